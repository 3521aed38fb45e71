package com.alvabex.angelacademy.encryption;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The salt, the counter start (IV) and the key derivation shared by the file encryption.
 */
public class CipherCommon {
    static final byte[] salt = {0x41, 0x6e, 0x67, 0x65, 0x6c, 0x2d, 0x41, 0x63, 0x61, 0x64, 0x65, 0x6d, 0x79, 0x2d, 0x56, 0x44};
    static final byte[] iv = {0x13, 0x57, 0x2a, 0x6f, 0x01, 0x44, 0x7c, 0x3e, 0x5b, 0x02, 0x66, 0x19, 0x70, 0x2d, 0x48, 0x35};

    /** A 256-bit AES key from the password (PBKDF2 with HMAC-SHA1, 1000 rounds), or null when it cannot be made. */
    static byte[] PBKDF2(char[] password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password, salt, 1000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            return null;
        }
    }
}
