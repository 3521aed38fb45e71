package com.alvabex.angelacademy.prsr;

import java.util.List;

/**
 * Reply of student/timetable/: one row per day in "timetable".
 */
public class TimetableDataClass {
    private List<Timetable> timetable;

    public List<Timetable> getTimetable() { return timetable; }

    /**
     * One day of the timetable and what is planned for it.
     */
    public static class Timetable {
        private String day;
        private String remark;

        public String getDay() { return day; }
        public String getRemark() { return remark; }
    }
}
