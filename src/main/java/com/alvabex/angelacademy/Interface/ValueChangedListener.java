package com.alvabex.angelacademy.Interface;

import com.alvabex.angelacademy.Enums.ActionEnum;

/**
 * Told the new value each time a NumberPicker's user changes it.
 */
public interface ValueChangedListener {
    void valueChanged(int value, ActionEnum action);
}
