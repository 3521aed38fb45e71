package com.alvabex.angelacademy.mdl;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * File helpers of the offline player: reading a whole file, and writing decrypted bytes to a
 * temporary file in the cache directory that the player can open.
 */
public class FileUtils {
    public static byte[] readFile(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    /** Writes the bytes to a new temporary .mp4 file in the cache directory and returns its path. */
    public static String getTempFileDescriptor(Context context, byte[] bytes) throws IOException {
        if (bytes == null) {
            throw new IOException("nothing to write");
        }
        File file = File.createTempFile("video", ".mp4", context.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file.getAbsolutePath();
    }
}
