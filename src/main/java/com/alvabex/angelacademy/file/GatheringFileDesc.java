/*
 * Background task that reads an encrypted file and decodes it with the key from
 * EncryptDecryptUtils. It turns the plain bytes into a temporary file descriptor via FileUtils and
 * wraps that in an ExoPlayer media source. doInBackground sets mediaSource only when every step
 * succeeds. onPostExecute then runs on the main thread and passes that source to the callback, or
 * reports false.
 */
package com.alvabex.angelacademy.file;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.alvabex.angelacademy.mdl.EncryptDecryptUtils;
import com.alvabex.angelacademy.mdl.FileUtils;
import com.alvabex.angelacademy.player.MediaFileCallbackNew;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GatheringFileDesc extends AsyncTask<Void,Void,Void> {

    File chunkFileDir;
    MediaSource mediaSource;
    Context context;
    private Cipher mCipher;
    private MediaFileCallbackNew mediaFileCallback;
    private SecretKeySpec mSecretKeySpec;
    private IvParameterSpec mIvParameterSpec;

    public GatheringFileDesc(Context context, File chunkFileDir,
            MediaFileCallbackNew mediaFileCallback) {
        this.chunkFileDir = chunkFileDir;
        this.context = context;
        this.mediaFileCallback = mediaFileCallback;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        String tempFileDescriptor = null;

        try {
            // String.valueOf on the File yields its path; decrypt returns null on any failure, and
            // that null goes straight to getTempFileDescriptor.
            tempFileDescriptor = FileUtils.getTempFileDescriptor(context, decrypt(String.valueOf(chunkFileDir)));
        } catch (IOException e) {
            e.printStackTrace();

        }
        if (tempFileDescriptor != null) {
            mediaSource = buildMediaSource(Uri.parse(tempFileDescriptor));
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // mediaSource stays null when no descriptor came back or an IOException was thrown, so the
        // callback then receives false instead of a source.
        if(mediaSource!=null){
            mediaFileCallback.onMediaFileRecieve(mediaSource);
        }
        else {
            mediaFileCallback.onMediaFileRecieve(false);
        }
    }

    private MediaSource buildMediaSource(Uri uri) {

        // The string ua is passed as the user agent, and the two nulls attach no event handler or
        // listener.
        return new ExtractorMediaSource(uri, new DefaultDataSourceFactory(context, "ua"), new DefaultExtractorsFactory(), null, null);
    }

    private byte[] decrypt(String filename) {

        byte[] bytes = null;

        try {
            bytes= FileUtils.readFile(filename);
            // Any read or decode exception is swallowed and turned into a null return.
            return EncryptDecryptUtils.decode(EncryptDecryptUtils.getInstance(context).getSecretKey(), bytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gson-mapped record whose fields are filled from the JSON keys named in the SerializedName
     * annotations; for example, part_count fills fileCount.
     */
    public class PropertyData {

        @SerializedName("f_key")
        public String filekey = "";

        @SerializedName("f_ext")
        public String extention;
        @SerializedName("part_count")
        public int fileCount;

        @SerializedName("v_length")
        public Long videoLength;

        @SerializedName("file_name")
        public String fileName;
    }


}
