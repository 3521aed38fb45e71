package com.alvabex.angelacademy.mdl;

/**
 * Names of the values that mdl keeps in the default shared preferences.
 */
public class Constants {
    /** The AES key of EncryptDecryptUtils, Base64. */
    public static final String SECRET_KEY = "secret_key";
}
