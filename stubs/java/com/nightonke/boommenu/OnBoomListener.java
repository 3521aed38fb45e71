/*
 * Stand-in for the BoomMenu library (com.nightonke.boommenu), which no registry serves: what the
 * menu tells its owner.
 */
package com.nightonke.boommenu;

public interface OnBoomListener {
    /** Called just before the menu's buttons are shown. */
    void onBoomWillShow();
}
