package com.alvabex.angelacademy.api;

import java.io.Serializable;
import java.util.List;

/**
 * One quiz or exam question of a QuizQuestions reply: its text, an optional image link (empty
 * for none), the correct answer and the wrong ones (at least three; four for five-option exams).
 * Answers may be URL-encoded, since callers URL-decode them. Serializable because the list travels
 * inside Question through an Intent.
 */
public class Result implements Serializable {
    private String question;
    private String logo;
    private String correctAnswer;
    private List<String> incorrectAnswers;

    public String getQuestion() { return question; }
    public String getLogo() { return logo; }
    public String getCorrectAnswer() { return correctAnswer; }
    public List<String> getIncorrectAnswers() { return incorrectAnswers; }
}
