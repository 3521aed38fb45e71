/*
 * Advances DailyQuizBottom's question index ques by one, then calls its goNext to move on.
 */
package com.alvabex.angelacademy;

class NextQuestionDelayedRunnable implements Runnable {
    final DailyQuizBottom outer;
    NextQuestionDelayedRunnable(DailyQuizBottom outer) {
        this.outer = outer;
    }
    @Override public void run() {
        outer.ques++;   // advance question index directly on outer
        outer.goNext();
    }
}
