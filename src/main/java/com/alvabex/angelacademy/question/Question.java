package com.alvabex.angelacademy.question;

import android.content.Context;

import com.alvabex.angelacademy.api.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A quiz or mock test in progress, passed to the quiz screens as the Intent extra "question".
 * The lists are filled side by side, one entry per question: the text, the image link, options A
 * to E (E only for five-option exams) and the correct option number (1 to 5) in Answer. result
 * keeps the server's questions. All lists start empty, never null, and are ArrayLists, since the
 * screens cast them to ArrayList for Intent extras.
 */
public class Question implements Serializable {
    public List<Result> result = new ArrayList<>();
    public List<String> question = new ArrayList<>();
    public List<String> logo = new ArrayList<>();
    public List<String> optA = new ArrayList<>();
    public List<String> optB = new ArrayList<>();
    public List<String> optC = new ArrayList<>();
    public List<String> optD = new ArrayList<>();
    public List<String> optE = new ArrayList<>();
    public List<Integer> Answer = new ArrayList<>();

    public Question() {
    }

    /**
     * The context is not kept: this object is serialized into Intents, and a Context cannot be.
     */
    public Question(Context context) {
    }
}
