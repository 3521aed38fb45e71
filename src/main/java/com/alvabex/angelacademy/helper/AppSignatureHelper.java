/*
 * Reads the signing signatures of the installed package from the package manager and turns each
 * one into a short hash string. getAppSignatures drives the loop, and the private hash method does
 * the digest, truncation and encoding. A signature whose hash fails is skipped, so one bad entry
 * does not empty the whole list.
 */
package com.alvabex.angelacademy.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the app hash that the SMS Retriever expects at the end of an OTP message: the first
 * 11 Base64 characters of SHA-256 over "package signature".
 */
public class AppSignatureHelper extends ContextWrapper {
    private static final String TAG = AppSignatureHelper.class.getSimpleName();
    /**
     * Nine bytes are 72 bits, which Base64 writes as exactly 12 characters; keeping 11 of them
     * leaves 66 bits.
     */
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * One hash for each signature the installed package has; empty when none can be read.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            // The package's signatures array can be null, and then the method returns an empty
            // list instead of throwing.
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    // The hashed text is the package name, a space, and the signature as
                    // toCharsString gives it.
                    String hash = hash(packageName, signature.toCharsString());
                    if (hash != null) {
                        appCodes.add(hash);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to find package to obtain hash.", e);
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            // Only the first 9 of SHA-256's 32 digest bytes are kept.
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            // NO_PADDING and NO_WRAP leave no "=" or newline in the string, so the substring cuts
            // only real characters.
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (Exception e) {
            Log.e(TAG, "hash:NoSuchAlgorithm", e);
            // A null return makes getAppSignatures skip this signature.
            return null;
        }
    }
}
