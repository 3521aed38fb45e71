/*
 * Moves DailyQuizBottom to its next question by incrementing ques and then calling goNext.
 */
package com.alvabex.angelacademy;

class NextQuestionRunnable implements Runnable {
    final DailyQuizBottom outer;
    NextQuestionRunnable(DailyQuizBottom outer) {
        this.outer = outer;
    }
    @Override public void run() {
        outer.ques++;   // advance question index directly on outer
        outer.goNext();
    }
}
