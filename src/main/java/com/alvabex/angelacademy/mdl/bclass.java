package com.alvabex.angelacademy.mdl;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's hidden-string helper. The first commit hides some of its own strings
 * here (decrypt2 of a literal, decryptn of the video links that arrive encoded, getNativeKey1 for
 * the offline zip password); this project decodes none of them and has no decoder: decrypt2 and
 * decryptn hand their input back unchanged (the backend stand-in sends video links in plain form),
 * and the zip password comes from the setting angelacademy.zip_key.
 */
public class bclass {
    public static final String ZIP_KEY_SETTING = "angelacademy.zip_key";

    /** The input, unchanged. */
    public byte[] decrypt2(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The input, unchanged. */
    public byte[] decryptn(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The offline zip password: the setting angelacademy.zip_key (this stand-in's default when unset). */
    public String getNativeKey1() {
        return System.getProperty(ZIP_KEY_SETTING, "angelacademy-offline");
    }
}
