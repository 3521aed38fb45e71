package com.alvabex.angelacademy.prsr;

/**
 * Reply type of student/faq/. No screen in the app calls FAQ or reads its reply, so it has no
 * members; Gson fills nothing and ignores whatever keys the reply carries.
 */
public class FaqDataClass {
}
