/*
 * Clears the checked option in DailyQuizBottom's optionsGroup and resets the four option views opA
 * to opD to the buttonclickborder background, reading them through the held outer reference.
 */
package com.alvabex.angelacademy;

class ClearSelectionRunnable implements Runnable {
    final DailyQuizBottom outer;
    ClearSelectionRunnable(DailyQuizBottom outer) {
        this.outer = outer;
    }
    @Override public void run() {
        outer.optionsGroup.clearCheck();
        outer.opA.setBackground(outer.getResources().getDrawable(R.drawable.buttonclickborder));
        outer.opB.setBackground(outer.getResources().getDrawable(R.drawable.buttonclickborder));
        outer.opC.setBackground(outer.getResources().getDrawable(R.drawable.buttonclickborder));
        outer.opD.setBackground(outer.getResources().getDrawable(R.drawable.buttonclickborder));
    }
}
