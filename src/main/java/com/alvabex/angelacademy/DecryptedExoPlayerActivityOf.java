/*
 * Prepares a downloaded video on a background thread, then plays it with ExoPlayer on the main
 * thread. open either returns the plain file or unpacks the zip's first entry into the cache
 * directory and keeps it in unpacked. A main-thread runnable then calls play or shows an error.
 * The destroyed flag and unpacked are shared between the two threads' steps, so the unpacked copy
 * is deleted whether the screen closes before or after unpacking ends.
 */
package com.alvabex.angelacademy;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.angelacademy.mdl.bclass;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;

/**
 * Plays a downloaded video offline. Extras: title, vidid (the download's name) and file_dir, the
 * path of the download: a zip packed by DownloadService, opened with the zip password and
 * unpacked into the cache directory for the time of playing, or a plain .mp4.
 */
public class DecryptedExoPlayerActivityOf extends AppCompatActivity {
    private PlayerView playerView;
    private ProgressBar loading;
    private SimpleExoPlayer player;
    private File unpacked;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.g4_activity_offline_player);
        playerView = findViewById(R.id.g4_offline_player);
        loading = findViewById(R.id.g4_offline_loading);
        ((TextView) findViewById(R.id.g4_offline_title)).setText(getIntent().getStringExtra("title"));
        final String fileDir = getIntent().getStringExtra("file_dir");
        final Handler main = new Handler(Looper.getMainLooper());
        // Unpacking can take long, so it runs off the main thread. Any exception from open, such
        // as a wrong password or a zip with no entries, becomes a null file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File video;
                try {
                    video = open(fileDir);
                } catch (Exception e) {
                    video = null;
                }
                final File playable = video;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy may already have run before the file was unpacked, so the copy
                        // is deleted here instead of being played.
                        if (destroyed) {
                            if (unpacked != null) {
                                unpacked.delete();
                            }
                            return;
                        }
                        if (playable == null) {
                            loading.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Sorry, This Video Can't be Played!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        play(playable);
                    }
                });
            }
        }).start();
    }

    /** The playable file of the download: a .zip is unpacked with the password into the cache directory. */
    private File open(String fileDir) throws Exception {
        File file = new File(fileDir);
        // Only the name's ending decides. A non-zip path must be an existing regular file, or the
        // null result leads to the error toast.
        if (!file.getName().endsWith(".zip")) {
            return file.isFile() ? file : null;
        }
        ZipFile zip = new ZipFile(file, new bclass().getNativeKey1().toCharArray());
        // Only the first entry is used, whatever else the zip holds.
        FileHeader entry = zip.getFileHeaders().get(0);
        zip.extractFile(entry, getCacheDir().getPath());
        // Kept in the field so that onDestroy or the late runnable can delete it.
        unpacked = new File(getCacheDir(), entry.getFileName());
        return unpacked;
    }

    private void play(File video) {
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(video)));
        player.prepare();
        player.setPlayWhenReady(true);
        loading.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Pauses playback but keeps the player; it is released only in onDestroy.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Set first so that a background unpack finishing after this point cleans up after itself.
        destroyed = true;
        if (player != null) {
            player.release();
            player = null;
        }
        if (unpacked != null) {
            unpacked.delete();
        }
        super.onDestroy();
    }
}
