/*
 * Restores the buttonclickborder background on DailyQuizBottom's four option views opA to opD,
 * leaving the option group's checked state untouched, unlike ClearSelectionRunnable.
 */
package com.alvabex.angelacademy;

class ResetOptionsRunnable implements Runnable {
    final DailyQuizBottom outer;
    ResetOptionsRunnable(DailyQuizBottom outer) {
        this.outer = outer;
    }
    @Override public void run() {
        outer.opA.setBackground(outer.getResources().getDrawable(R.drawable.buttonclickborder));
        outer.opB.setBackground(outer.getResources().getDrawable(R.drawable.buttonclickborder));
        outer.opC.setBackground(outer.getResources().getDrawable(R.drawable.buttonclickborder));
        outer.opD.setBackground(outer.getResources().getDrawable(R.drawable.buttonclickborder));
    }
}
