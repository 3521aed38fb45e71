package com.alvabex.angelacademy.prsr;

/**
 * Topic list type that Topics and CourseTopics still declare a field of; they now read topics
 * from SubjectDataClass and the local table instead, so no call returns it.
 */
public class TopicsDataClass {

    /**
     * Element type of that unused field. Nothing reads it.
     */
    public static class Topics {
    }
}
