/*
 * Encrypts a file into a sibling file with an added .enc suffix, using AES in CTR mode without
 * padding. The key comes from passing a password and CipherCommon.salt to CipherCommon.PBKDF2, and
 * CipherCommon.iv is the IV. The password is HelperUtils' secret token, plus the parent folder
 * name when not logging in. The input is streamed through a CipherOutputStream, and the method
 * returns true only if the whole read, write and close sequence finishes without an exception.
 */
package com.alvabex.angelacademy.encryption;

import android.content.Context;

import com.alvabex.angelacademy.mdl.HelperUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherEncryption {

    public static boolean Encrypt(File inFile,Context context,boolean isLogin){

        boolean encResult=false;

        String path=inFile.getAbsolutePath();
        FileOutputStream outStream=null;
        FileInputStream inStream=null;
        CipherOutputStream cout=null;

        String pass;

        // The key is derived from the secret token, salted with the parent folder name unless logging in
        if(isLogin){
            pass=HelperUtils.getInstance().secretToken(context);
        }
        else {
            // Spaces are stripped from the folder name, so a folder named Lesson 1 appends Lesson1
            // to the token, giving each folder its own key.
            pass=HelperUtils.getInstance().secretToken(context) +
                    inFile.getParentFile().getName().replaceAll(" ", "");
        }
        char[] password = pass.toCharArray();
        byte[] bytes = CipherCommon.PBKDF2(password, CipherCommon.salt);

        SecretKeySpec key;
        key = new SecretKeySpec(bytes, "AES");
        IvParameterSpec ivSpec=new IvParameterSpec(CipherCommon.iv);

        Cipher cipher=null;
        try {
            // CTR without padding makes the encrypted output exactly as long as the input.
            cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key,ivSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            inStream=new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // The output stream opens in truncate mode, so an existing a.mp4.enc next to a.mp4 is
            // overwritten, and the source file is left in place.
            outStream=new FileOutputStream(path+".enc");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        cout=new CipherOutputStream(outStream,cipher);

        int read;

        byte[] buffer=new byte[1024*1024];

        try {
            while ((read = inStream.read(buffer)) != -1) {
                cout.write(buffer, 0, read);

            }
            inStream.close();
            // Closing the cipher stream finishes the cipher and closes the underlying file stream;
            // encResult turns true only after this succeeds.
            cout.close();
            encResult=true;
        } catch (Exception e) {
            encResult=false;
            e.printStackTrace();
        } finally {
            try { if (inStream != null) inStream.close(); } catch (Exception e) { }
            try { cout.close(); } catch (Exception e) { }
            try { if (outStream != null) outStream.close(); } catch (Exception e) { }
        }

        return encResult;
    }
}
