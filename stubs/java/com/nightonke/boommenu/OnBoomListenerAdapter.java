/*
 * Stand-in for the BoomMenu library (com.nightonke.boommenu), which no registry serves: an
 * OnBoomListener that does nothing, for owners to override.
 */
package com.nightonke.boommenu;

public class OnBoomListenerAdapter implements OnBoomListener {
    @Override
    public void onBoomWillShow() {
    }
}
