package com.alvabex.angelacademy.api;

import java.util.List;

/**
 * Reply of the question calls (quiz/list/, quiz/coursequiz/, exam/getQuestions/,
 * Student/dailyquiz/): responseCode 0 means success, and the questions are in "result".
 */
public class QuizQuestions {
    private int responseCode;
    private List<Result> result;

    public int getResponseCode() { return responseCode; }
    public List<Result> getResult() { return result; }
}
