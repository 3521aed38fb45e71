package com.alvabex.angelacademy.prsr;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of student/currentaffairs/ for one month: the entries in "currentaffairs".
 */
public class CurrentAffairsDataClass {
    private List<Currentaffairs> currentaffairs;

    public List<Currentaffairs> getCurrentaffairs() { return currentaffairs; }

    /**
     * One entry: an image link, its text and its date. Serializable because the list travels to
     * the CurrentAffairs fragment as a Bundle argument.
     */
    public static class Currentaffairs implements Serializable {
        private String image;
        private String content;
        private String date;

        public String getImage() { return image; }
        public String getContent() { return content; }
        public String getDate() { return date; }
    }
}
