/*
 * Robolectric tests of offline lessons. A download runs through DownloadService into an encrypted
 * zip under files/AngelVD plus a DatabaseHandler row, which the downloads screens then list and
 * the offline player unpacks into the cache. setUp keeps the server from Host.backend and logs in
 * the first user before every test. A started service does not run on its own, so after starting a
 * download a test calls runStartedService, which takes the next started service intent and runs
 * it. Other tests write zips and database rows directly to check subscription expiry, search and
 * delete, the zip key setting, and decryption through EncryptDecryptUtils and GatheringFileDesc.
 */
package com.alvabex.angelacademy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.angelacademy.file.GatheringFileDesc;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.DownloadService;
import com.alvabex.angelacademy.mdl.EncryptDecryptUtils;
import com.alvabex.angelacademy.mdl.bclass;
import com.alvabex.angelacademy.player.MediaFileCallbackNew;
import com.alvabex.angelacademy.prsr.VDAddDatalist;
import com.google.android.exoplayer2.source.MediaSource;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Offline downloads: the download service, the downloads screens, offline playback and the file encryption. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        app = RuntimeEnvironment.getApplication();
        Host.login("9876543210", "angel123");
    }

    /** Runs the service that the app started, as the system would. */
    private static void runStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Fails if no service was started, since intent is then null, or if another service was
        // started; startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    private File downloads() {
        // Each zip path below is built inside this folder as the lesson's name plus ".zip".
        return new File(app.getFilesDir(), "AngelVD");
    }

    @Test
    public void downloadedLessonIsZippedListedAndPlayedOffline() throws Exception {
        Intent open = VideoTest.fromTopic("2", "Geometry", "Angles and Triangles");
        VideoViewOnline lesson = Host.open(open);
        // the first tap asks for the storage permissions; once granted and the player config
        // (Vimeo's, here the stand-in's) has answered, a tap offers the lesson's qualities
        lesson.findViewById(R.id.imdownload).performClick();
        // 451 is the request code the download button's permission request uses.
        assertEquals(451, shadowOf(lesson).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(com.alvabex.angelacademy.mdl.PermissionsUtil.permissions());
        assertTrue(Host.waitFor(() -> lesson.player.getCurrentMediaItem() != null));
        // The click is repeated inside the wait until a dialog with the 720p option exists;
        // performClick returns true only when a click listener ran.
        assertTrue(Host.waitFor(() -> lesson.findViewById(R.id.imdownload).performClick() && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_720p) != null));
        Dialog qualities = ShadowDialog.getLatestDialog();
        qualities.findViewById(R.id.txt_720p).performClick();
        // This lesson has no 720p download, so only a toast appears and the dialog stays open.
        assertEquals("Sorry Download Not Available In This Quality, Please Choose Another Quality Option..!", ShadowToast.getTextOfLatestToast());
        assertTrue(qualities.isShowing());
        qualities.findViewById(R.id.txt_360p).performClick();
        // A quality that exists closes the dialog and shows the progress container before the
        // service has run.
        assertFalse(qualities.isShowing());
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.rl_download_container).getVisibility());
        runStartedService();

        // The zip takes the video_url_view extra as its name; the wait also needs the plain .mp4
        // gone and exactly one saved row for topic 2.
        File zip = new File(downloads(), open.getStringExtra("video_url_view") + ".zip");
        assertTrue(Host.waitFor(() -> zip.isFile() && !new File(downloads(), open.getStringExtra("video_url_view") + ".mp4").exists()
                && new DatabaseHandler(app).getAllDownTopicsVideo("2", "subject").size() == 1));
        assertEquals(View.GONE, lesson.findViewById(R.id.rl_download_container).getVisibility());
        assertTrue(new ZipFile(zip).isEncrypted());
        // The first notification posted is the finished download's, and tapping it opens the
        // offline player.
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(DecryptedExoPlayerActivityOf.class.getName(), shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());

        // My Downloads, from the home screen's menu: Subjects, the subject, its topic, the video
        MainActivityNew home = Host.open(new Intent(app, MainActivityNew.class));
        MyDownloads downloadsScreen = Host.open(home, "My Downloads");
        downloadsScreen.findViewById(R.id.rpdf).performClick();
        RecyclerView subjects = downloadsScreen.findViewById(R.id.recycler_view);
        // Rows become children only after measure and layout, so layout runs before each
        // getChildAt below.
        layout(subjects);
        assertEquals("Mathematics", ((TextView) subjects.getChildAt(0).findViewById(R.id.subjecttitle)).getText().toString());
        subjects.getChildAt(0).performClick();
        MyTopicDownload topics = Host.open(Host.started());
        RecyclerView topicList = topics.findViewById(R.id.recycler_view);
        layout(topicList);
        assertEquals("Geometry", ((TextView) topicList.getChildAt(0).findViewById(R.id.subjecttitle)).getText().toString());
        topicList.getChildAt(0).performClick();
        DownTopicsContent videos = Host.open(Host.started());
        RecyclerView videoList = videos.findViewById(R.id.recycler_view);
        layout(videoList);
        assertEquals("Angles and Triangles", ((TextView) videoList.getChildAt(0).findViewById(R.id.title)).getText().toString());
        videoList.getChildAt(0).findViewById(R.id.relmain).performClick();
        Intent play = Host.started();
        // The offline player is handed the zip's path, not an unpacked file.
        assertEquals(zip, new File(play.getStringExtra("file_dir")));

        DecryptedExoPlayerActivityOf player = Host.open(play);
        File original = new File("stubs/server/data/files/g4_lesson1.mp4");
        // The player unpacks into the cache directory under the same name with ".mp4", and the
        // bytes must equal the file the server sent.
        File unpacked = new File(app.getCacheDir(), open.getStringExtra("video_url_view") + ".mp4");
        com.google.android.exoplayer2.ui.PlayerView view = player.findViewById(R.id.g4_offline_player);
        assertTrue(Host.waitFor(() -> unpacked.isFile() && view.getPlayer() != null));
        assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(unpacked.toPath()));
        // The offline player gets ready on the unpacked lesson and shows its length.
        com.google.android.exoplayer2.Player offline = view.getPlayer();
        assertTrue(Host.waitFor(() -> offline.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_READY));
        // The length of 2000 ms is shown as 00:02.
        assertEquals(2000, offline.getDuration());
        assertTrue(Host.waitFor(() -> "00:02".equals(((TextView) player.findViewById(com.google.android.exoplayer2.ui.R.id.exo_duration)).getText().toString())));
    }

    private static void layout(RecyclerView list) {
        // A fixed 480 by 800 pixel size is enough for the rows under test to be laid out as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void zipOpensOnlyWithTheKeyOfTheSetting() throws Exception {
        // The zip's name is built from the full view URL, as in the first test.
        String view = server.baseUrl() + "files/catalogue/lesson.m3u8";
        VideoViewOnline lesson = Host.open(VideoTest.lesson("202", "castr", view, "subject"));
        // startDownload is called directly with the file URL, which skips the permission request
        // and the quality dialog.
        lesson.startDownload(server.baseUrl() + "files/g4_lesson1.mp4");
        runStartedService();
        File zip = new File(downloads(), view + ".zip");
        assertTrue(Host.waitFor(() -> zip.isFile() && !new File(downloads(), view + ".mp4").exists()));
        try {
            new ZipFile(zip, "not the key".toCharArray()).extractAll(app.getCacheDir().getPath() + "/wrong");
            // zip4j must throw ZipException on the wrong password, so reaching this line fails the
            // test.
            throw new AssertionError("opened with a wrong password");
        } catch (ZipException expected) {
            // wrong password
        }
        // The key comes from the system property named by bclass.ZIP_KEY_SETTING. Changing it
        // before opening the player must make unpacking fail, which shows the zip is bound to the
        // key set when it was written. The old value is saved so the finally block restores it, or
        // clears it if it was unset.
        String key = System.getProperty(bclass.ZIP_KEY_SETTING);
        System.setProperty(bclass.ZIP_KEY_SETTING, "another key");
        try {
            DecryptedExoPlayerActivityOf player = Host.open(new Intent(app, DecryptedExoPlayerActivityOf.class)
                    .putExtra("title", "Lesson 202").putExtra("vidid", view).putExtra("file_dir", zip.getPath()));
            assertTrue(Host.waitFor(() -> "Sorry, This Video Can't be Played!".equals(ShadowToast.getTextOfLatestToast())));
            // When unpacking fails, no player is attached to the view.
            assertNull(((com.google.android.exoplayer2.ui.PlayerView) player.findViewById(R.id.g4_offline_player)).getPlayer());
        } finally {
            if (key == null) {
                System.clearProperty(bclass.ZIP_KEY_SETTING);
            } else {
                System.setProperty(bclass.ZIP_KEY_SETTING, key);
            }
        }
    }

    @Test
    public void failedDownloadHidesTheProgress() throws Exception {
        VideoViewOnline lesson = Host.open(VideoTest.lesson("203", "castr", server.baseUrl() + "files/catalogue/lesson.m3u8", "subject"));
        // The server has no file at this URL, so the download fails.
        lesson.startDownload(server.baseUrl() + "files/g4_no_such_video.mp4");
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.rl_download_container).getVisibility());
        runStartedService();
        assertTrue(Host.waitFor(() -> lesson.findViewById(R.id.rl_download_container).getVisibility() == View.GONE));
        assertEquals("Download Failed, Please Choose Another Video Quality For Download", ShadowToast.getTextOfLatestToast());
        // No downloaded row carries this lesson's id 203.
        assertTrue(new DatabaseHandler(app).getAllDownTopicsVideo("1", "subject").stream().noneMatch(v -> "203".equals(v.getId())));
    }

    /** A downloaded video of subject "2", whose subscription has ended. */
    private File offlineVideo(String dvid) throws Exception {
        // Writes three bytes as the zip and adds a download row tying dvid to subject id 2 with
        // type "subject".
        File zip = new File(downloads(), dvid + ".zip");
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), new byte[]{1, 2, 3});
        new DatabaseHandler(app).addVContent(new VDAddDatalist("301", "Science", "2", "Physics", "3", "Motion", "", "", "", "subject", dvid));
        return zip;
    }

    @Test
    public void expiredSubscriptionWipesTheOfflineVideos() throws Exception {
        File zip = offlineVideo("g4-expired-video");
        MyTopicDownload topics = Host.open(new Intent(app, MyTopicDownload.class)
                .putExtra("subject", "Science").putExtra("id", "2").putExtra("type", "subject"));
        // Opening the subject's downloads checks its subscription; for subject 2 it has ended, so
        // both the zip and the rows are removed.
        assertTrue(Host.waitFor(() -> !zip.exists()));
        assertTrue(new DatabaseHandler(app).getAllDownTopics("2", "subject").isEmpty());
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The notice's button2 closes the screen.
        ShadowDialog.getLatestDialog().findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2).performClick();
        assertTrue(topics.isFinishing());
    }

    @Test
    public void runningSubscriptionKeepsTheOfflineVideos() throws Exception {
        File zip = new File(downloads(), "g4-kept-video.zip");
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), new byte[]{1, 2, 3});
        new DatabaseHandler(app).addVContent(new VDAddDatalist("302", "Mathematics", "1", "Geometry", "2", "Angles", "", "", "", "subject", "g4-kept-video"));
        MyTopicDownload topics = Host.open(new Intent(app, MyTopicDownload.class).putExtra("subject", "Mathematics").putExtra("id", "1").putExtra("type", "subject"));
        // The check's progress dialog must close, and then the zip is still there and the row is
        // still listed under id 2.
        assertTrue(Host.waitFor(() -> !topics.dialog.isShowing()));
        assertTrue(zip.exists());
        assertEquals(1, new DatabaseHandler(app).getAllDownTopicsVideo("2", "subject").size());
    }

    @Test
    public void searchFiltersAndDeleteRemovesTheVideo() throws Exception {
        downloads().mkdirs();
        // Two videos in one topic (id 9), each with a one-byte zip and its own row.
        for (String[] v : new String[][]{{"401", "Vectors", "g4-vectors"}, {"402", "Matrices", "g4-matrices"}}) {
            Files.write(new File(downloads(), v[2] + ".zip").toPath(), new byte[]{1});
            new DatabaseHandler(app).addVContent(new VDAddDatalist(v[0], "Mathematics", "1", "Linear Algebra", "9", v[1], "", "", "", "subject", v[2]));
        }
        DownTopicsContent screen = Host.open(new Intent(app, DownTopicsContent.class).putExtra("id", "9").putExtra("type", "subject").putExtra("topic", "Linear Algebra"));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.search)).setText("matr");
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // Layout makes the filtered row a child so that its delete icon can be clicked.
        layout(list);
        list.getChildAt(0).findViewById(R.id.imtype).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // button1 confirms the delete, which removes the zip, the database row and the list row,
        // leaving Vectors.
        ShadowDialog.getLatestDialog().findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1).performClick();
        assertFalse(new File(downloads(), "g4-matrices.zip").exists());
        List<VDAddDatalist> left = new DatabaseHandler(app).getAllDownTopicsVideo("9", "subject");
        assertEquals(1, left.size());
        assertEquals("Vectors", left.get(0).getName());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void encryptedFileDecryptsIntoAPlayableSource() throws Exception {
        byte[] video = Files.readAllBytes(new File("stubs/server/data/files/g4_lesson1.mp4").toPath());
        File encrypted = new File(app.getFilesDir(), "g4-encrypted.bin");
        // The video is encrypted with the app's own secret key, so the written bytes must differ
        // from the original.
        Files.write(encrypted.toPath(), EncryptDecryptUtils.encode(EncryptDecryptUtils.getInstance(app).getSecretKey(), video));
        assertFalse(java.util.Arrays.equals(video, Files.readAllBytes(encrypted.toPath())));
        assertNotNull(answer(encrypted));
        // a file that was not encrypted with the app's key gives no source
        assertEquals(Boolean.FALSE, answer(new File("stubs/server/data/files/g4_lesson1.mp4")));
    }

    /** The answer of GatheringFileDesc for a file: its MediaSource, or FALSE. */
    private Object answer(File file) throws InterruptedException {
        // The callback may arrive on another thread, so the answer is held in an AtomicReference
        // and polled; null means no answer yet, and the assert fails if none comes.
        AtomicReference<Object> result = new AtomicReference<>();
        // Either callback sets the result: the MediaSource on success, or the boolean flag
        // otherwise.
        new GatheringFileDesc(app, file, new MediaFileCallbackNew() {
            @Override
            public void onMediaFileRecieve(MediaSource mediaSource) {
                result.set(mediaSource);
            }

            @Override
            public void onMediaFileRecieve(boolean isSuccess) {
                result.set(isSuccess);
            }
        }).execute();
        assertTrue(Host.waitFor(() -> result.get() != null));
        return result.get();
    }
}
