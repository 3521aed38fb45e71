/*
 * Offers AES/CBC/PKCS5Padding encryption and decryption through the "BC" provider, using the same
 * zero-filled IV in both directions so that decode reverses encode. A 256-bit key is created
 * lazily and kept Base64-encoded through PrefUtils. getInstance must run before saveSecretKey or
 * getSecretKey, because it fills the static prefUtils they use.
 */
package com.alvabex.angelacademy.mdl;

import android.content.Context;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDecryptUtils {
    private static PrefUtils prefUtils;

    public static EncryptDecryptUtils instance;

    public static EncryptDecryptUtils getInstance(Context ctx) {
        if (instance == null) {
            instance = new EncryptDecryptUtils();
        }
        if (prefUtils == null) {
            prefUtils = PrefUtils.getInstance(ctx);
        }
        return instance;
    }

    /**
     * Re-wraps the key's encoded bytes as an AES key spec. Padding rounds the output up to the
     * next 16-byte block, for example 20 bytes of input become 32.
     */
    public static byte[] encode(final SecretKey secret, final byte[] content) throws Exception {

        final byte[] keyBytes = secret.getEncoded();
        final SecretKeySpec key = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[cipher.getBlockSize()]));

        return cipher.doFinal(content);
    }

    public static byte[] decode(final SecretKey secret, final byte[] content) throws Exception {
        final Cipher cihper = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
        cihper.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(new byte[cihper.getBlockSize()]));
        return cihper.doFinal(content);
    }

    public void saveSecretKey(SecretKey secretKey) {
        String skString;
        //Converting Key to String from SecretKey
        skString = Base64.encodeToString(secretKey.getEncoded(), Base64.NO_WRAP);
        prefUtils.saveSecretKey(skString);
    }

    /**
     * When nothing is stored, a key is generated from SecureRandom and saved immediately. Later
     * calls then rebuild that same key by decoding the stored Base64 string.
     */
    public SecretKey getSecretKey() {
        String skString;
        //retrieving Key from SharedPreferences and converting it to String
        skString = prefUtils.getSecretKey();
        if (skString == null || skString.isEmpty()) {
            //generate a key if secretKey is not found from SharedPreferences
            SecretKey secretKey = null;
            final SecureRandom random = new SecureRandom();
            KeyGenerator keyGen = null;
            try {
                keyGen = KeyGenerator.getInstance("AES");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            keyGen.init(256, random);
            secretKey = keyGen.generateKey();
            saveSecretKey(secretKey);
            return secretKey;
        }
        //Converting string to key and return
        byte[] key = Base64.decode(skString, Base64.NO_WRAP);
        return new SecretKeySpec(key, 0, key.length, "AES");
    }

}
