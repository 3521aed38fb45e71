package com.alvabex.angelacademy.prsr;

import java.util.List;

/**
 * Reply of quiz/getResultOfQuiz and exam/topScoreExamResultNew: result rows in "topscore", in
 * the order the screen ranks them. Values are text, since they go straight into TextViews.
 */
public class ScoreDataClass {
    private List<Topscore> topscore;

    public List<Topscore> getTopscore() { return topscore; }

    /**
     * One result: the student's name, the score, the number of questions and the date.
     */
    public static class Topscore {
        private String name;
        private String score;
        private String total_question;
        private String result_date;

        public String getName() { return name; }
        public String getScore() { return score; }
        public String getTotal_question() { return total_question; }
        public String getResult_date() { return result_date; }
    }
}
