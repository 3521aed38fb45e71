/*
 * Stand-in for the BoomMenu library (com.nightonke.boommenu), which no registry serves: the click
 * on one of the menu's buttons, by its position.
 */
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
