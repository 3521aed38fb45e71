package com.alvabex.angelacademy.prsr;

import java.util.List;

/**
 * Reply of test/ for one exam: its mock tests in "tests".
 */
public class TestsDataClass {
    private List<Tests> tests;

    public List<Tests> getTests() { return tests; }

    /**
     * One mock test. duration is in minutes as text; show_solution is a flag as text; file is an
     * optional solution PDF link and url an optional solution video, played on YouTube when
     * vid_from is "youtube". Empty, null or "null" means none.
     */
    public static class Tests {
        private String id;
        private String name_eng;
        private String name_guj;
        private String duration;
        private String show_solution;
        private String file;
        private String url;
        private String vid_from;

        public String getId() { return id; }
        public String getName_eng() { return name_eng; }
        public String getName_guj() { return name_guj; }
        public String getDuration() { return duration; }
        public String getShow_solution() { return show_solution; }
        public String getFile() { return file; }
        public String getUrl() { return url; }
        public String getVid_from() { return vid_from; }
    }
}
