package com.alvabex.angelacademy.Enums;

/**
 * Which button of a NumberPicker changed its value.
 */
public enum ActionEnum {
    INCREMENT,
    DECREMENT
}
