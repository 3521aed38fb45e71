/*
 * Drives the lesson screen, VideoViewOnline, under Robolectric against a StubServer, after logging
 * in a fixed user before each test. Intents come either straight from lesson(), which fills every
 * extra a topic's content list sends, or from fromTopic, which opens TopicsContent and taps a
 * titled row. The tests check the media item and the ready state of the ExoPlayer, and chat
 * sending and filtering through the Firebase database. They also check the playback speed cycle,
 * the quality dialog capping the track selector, view and wish-list records in the server's lists,
 * recreation from saved state, the feedback intent, and exam solution videos. rowText and has are
 * shared readers of list rows and server JSON arrays.
 */
package com.alvabex.angelacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The lesson player (VideoViewOnline) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        Host.login("9876543210", "angel123");
    }

    /** The intent that a topic's content list sends for a video. */
    static Intent lesson(String id, String playfrom, String view, String from) {
        Bundle b = new Bundle();
        b.putString("video_url_view", view);
        b.putString("is_fav", "no");
        // The download URL is set to the same value as the view URL, so every lesson intent built
        // here plays and downloads one address.
        b.putString("video_url_download", view);
        b.putString("title", "Lesson " + id);
        b.putString("id", id);
        b.putString("playfrom", playfrom);
        b.putString("subject", "Mathematics");
        b.putString("sub_id", "1");
        b.putString("topic_id", "1");
        b.putString("topic", "Algebra");
        b.putString("slogo", "");
        b.putString("tlogo", "");
        b.putString("thumb", "");
        b.putString("from", from);
        b.putString("description", "About lesson " + id);
        // playfrom and from differ by test; "exam" as from, with playfrom removed, marks a Test's
        // solution video.
        b.putString("chargeable", "1");
        return new Intent(RuntimeEnvironment.getApplication(), VideoViewOnline.class).putExtras(b);
    }

    /** Opens a topic's content list as the topic list does, taps the video of this title and returns the intent it sends. */
    static Intent fromTopic(String topicId, String topic, String title) throws Exception {
        Activity content = Host.open(new Intent(RuntimeEnvironment.getApplication(), TopicsContent.class).putExtra("id", topicId)
                .putExtra("sub_id", "1").putExtra("subject", "Mathematics").putExtra("slogo", "").putExtra("tlogo", "").putExtra("topic", topic));
        RecyclerView list = content.findViewById(R.id.recycler_view);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        // Compares each row's title and clicks the first match, then expects the click to start
        // VideoViewOnline.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (title.equals(rowText(list, i, R.id.title))) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                Intent next = Host.started();
                assertEquals(VideoViewOnline.class.getName(), next.getComponent().getClassName());
                return next;
            }
        }
        // Reached only when no row carries the title, so a missing lesson fails the test instead
        // of playing another one.
        throw new AssertionError("no video " + title);
    }

    @Test
    public void liveLessonPlaysItsStreamAndChats() throws Exception {
        Intent intent = fromTopic("1", "Algebra", "Live Class: Linear Equations");
        VideoViewOnline screen = Host.open(intent);

        assertNotNull(screen.player);
        // A live lesson plays the exact URL from its video_url_view extra.
        assertEquals(intent.getStringExtra("video_url_view"), screen.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(Host.waitFor(() -> screen.player.getPlaybackState() == Player.STATE_READY));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chatcard).getVisibility());
        // The chat card shows and the cardlin panel is hidden for this live lesson, the reverse of
        // the recorded lesson below.
        assertEquals(View.GONE, screen.findViewById(R.id.cardlin).getVisibility());

        RecyclerView chat = screen.findViewById(R.id.chatlist);
        // Runs pending main-thread work first, so chat messages already loaded are counted before
        // the new one is sent.
        shadowOf(Looper.getMainLooper()).idle();
        int before = chat.getAdapter().getItemCount();
        ((EditText) screen.findViewById(R.id.msgedittext)).setText("Please repeat the last step");
        screen.findViewById(R.id.send_btn).performClick();
        assertTrue(Host.waitFor(() -> chat.getAdapter().getItemCount() == before + 1));
        assertEquals("Please repeat the last step", rowText(chat, before, R.id.g4_msg_text));
        // Sending clears the message box.
        assertEquals("", ((EditText) screen.findViewById(R.id.msgedittext)).getText().toString());
    }

    @Test
    public void chatStripsPhoneNumbersAndShowsOnlyOwnMessages() throws Exception {
        VideoViewOnline screen = Host.open(lesson("102", "castr", server.baseUrl() + "files/catalogue/lesson.m3u8", "subject"));
        RecyclerView chat = screen.findViewById(R.id.chatlist);
        // another student's message on the same live lesson
        java.util.Map<String, Object> other = new java.util.HashMap<>();
        // Written under the same lesson id, 102, as the screen, so the count of 2 below proves
        // another sender's message is left out of the list.
        other.put("chat/102/-0", message("9123456780", "Ravi", "Hello"));
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference().updateChildren(other, null);

        EditText box = screen.findViewById(R.id.msgedittext);
        box.setText("call me on 987654321 please");
        screen.findViewById(R.id.send_btn).performClick();
        box.setText("room 12345678");
        screen.findViewById(R.id.send_btn).performClick();
        assertTrue(Host.waitFor(() -> chat.getAdapter().getItemCount() == 2));
        // The nine-digit run is removed with its text, leaving two spaces between "on" and
        // "please".
        assertEquals("call me on  please", rowText(chat, 0, R.id.g4_msg_text));
        // An eight-digit run is kept, so only longer digit runs are stripped.
        assertEquals("room 12345678", rowText(chat, 1, R.id.g4_msg_text));
        // an empty box keeps the send button off
        box.setText("");
        // Emptying the box disables the send button.
        assertFalse(screen.findViewById(R.id.send_btn).isEnabled());
    }

    private static java.util.Map<String, Object> message(String sender, String name, String text) {
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        m.put("sender_id", sender);
        m.put("sender_name", name);
        m.put("text", text);
        m.put("type", "text");
        // Mirrors the fields of a stored chat message: sender id and name, text, type and a
        // day-first timestamp.
        m.put("timestamp", "01-01-2024 10:00:00");
        return m;
    }

    @Test
    public void speedCyclesThroughTheFiveRates() throws Exception {
        VideoViewOnline screen = Host.open(lesson("103", "castr", server.baseUrl() + "files/catalogue/lesson.m3u8", "subject"));
        TextView speed = screen.findViewById(R.id.tv_play_back_speed);
        // Starting from 1x, each tap moves to the next rate and the fifth wraps back to 1. The
        // label shows "2" and "1" without decimals, while the player speed is checked to within
        // 0.001.
        String[] cycle = {"1.25", "1.5", "1.75", "2", "1"};
        float[] rates = {1.25f, 1.5f, 1.75f, 2f, 1f};
        for (int i = 0; i < cycle.length; i++) {
            speed.performClick();
            assertEquals(cycle[i], speed.getText().toString());
            assertEquals(rates[i], screen.player.getPlaybackParameters().speed, 0.001);
        }
    }

    @Test
    public void recordedLessonPlaysItsHlsStreamInTheChosenQualityRecordsAViewAndTheHeartTogglesTheWishList() throws Exception {
        VideoViewOnline screen = Host.open(fromTopic("2", "Geometry", "Angles and Triangles"));
        // the HLS stream of the lesson's player config, answered by the stand-in
        assertTrue(Host.waitFor(() -> screen.player.getCurrentMediaItem() != null));
        // The played URL comes from the lesson's player config on the server, not from the
        // intent's video_url_view.
        assertEquals(server.baseUrl() + "files/catalogue/lesson.m3u8", screen.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // The stand-in's segment is real media: the player gets ready with mapped tracks, and a quality choice caps the selector.
        assertTrue(Host.waitFor(() -> screen.player.getPlaybackState() == Player.STATE_READY));
        assertNotNull(screen.trackSelector.getCurrentMappedTrackInfo());
        screen.findViewById(R.id.img_setting).performClick();
        Dialog quality = ShadowDialog.getLatestDialog();
        assertTrue(quality.isShowing());
        quality.findViewById(R.id.txt_540p).performClick();
        assertFalse(quality.isShowing());
        // Choosing 540p caps the selector at 960×540, a 16:9 frame 540 pixels high.
        assertEquals(960, screen.trackSelector.getParameters().maxVideoWidth);
        assertEquals(540, screen.trackSelector.getParameters().maxVideoHeight);
        // The screen records a view for content id 21, the catalogue id of this lesson, polled
        // because the request is asynchronous.
        assertTrue(Host.waitFor(() -> has(server.list("video", "views"), "video_id", "21")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardlin).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imwishlist).getVisibility());
        assertEquals("Add To Wish List", ((TextView) screen.findViewById(R.id.txtwishlist)).getText().toString());

        screen.findViewById(R.id.imwishlist).performClick();
        assertTrue(Host.waitFor(() -> "Video Added To Wish List Successfully".equals(ShadowToast.getTextOfLatestToast())));
        // Each tap on the heart flips the server's wish-list entry for content 21 and the button
        // label between add and remove.
        assertTrue(has(server.list("catalogue", "wishlist"), "content_id", "21"));
        assertEquals("Remove From Wish List", ((TextView) screen.findViewById(R.id.txtwishlist)).getText().toString());

        screen.findViewById(R.id.imwishlist).performClick();
        assertTrue(Host.waitFor(() -> "Video Removed From Wish List Successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(has(server.list("catalogue", "wishlist"), "content_id", "21"));
        assertEquals("Add To Wish List", ((TextView) screen.findViewById(R.id.txtwishlist)).getText().toString());
    }

    @Test
    public void aLessonScreenRecreatedFromItsSavedStatePlaysOn() throws Exception {
        ActivityController<VideoViewOnline> lesson = Robolectric.buildActivity(VideoViewOnline.class, fromTopic("2", "Geometry", "Angles and Triangles")).setup();
        assertTrue(Host.waitFor(() -> lesson.get().player.getPlaybackState() == Player.STATE_READY));
        // The system recreates the screen, as after a change of the phone's settings.
        lesson.recreate();
        VideoViewOnline again = lesson.get();
        // The new instance builds its own player, so both its existence and its ready state are
        // waited for.
        assertTrue(Host.waitFor(() -> again.player != null && again.player.getPlaybackState() == Player.STATE_READY));
        assertEquals(server.baseUrl() + "files/catalogue/lesson.m3u8", again.player.getCurrentMediaItem().playbackProperties.uri.toString());
        again.findViewById(R.id.img_setting).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.txt_540p));
    }

    @Test
    public void feedbackOpensContactUsAboutTheVideo() throws Exception {
        VideoViewOnline screen = Host.open(fromTopic("2", "Geometry", "Angles and Triangles"));
        // Drops activities already recorded while opening the lesson, so Host.started returns the
        // one that sendfeed starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        screen.findViewById(R.id.sendfeed).performClick();
        Intent next = Host.started();
        assertEquals(Contactus.class.getName(), next.getComponent().getClassName());
        // The feedback text names the topic and the video title and leaves the remark after
        // "Remark : " empty for the user.
        assertEquals("Hello\nTopic : Geometry\nVideo : Angles and Triangles\nRemark : ", next.getStringExtra("text"));
        assertEquals("Topic Video : Angles and Triangles", next.getStringExtra("topic"));
    }

    @Test
    public void examSolutionVideoWithoutSourceOpens() throws Exception {
        // the solution videos of Tests send no "playfrom", no subject and from=exam
        Intent intent = lesson("106", null, server.baseUrl() + "files/catalogue/lesson.m3u8", "exam");
        // Both extras are removed rather than set to null, so the screen sees them absent, as a
        // Test's solution video sends them.
        intent.removeExtra("playfrom");
        intent.removeExtra("subject");
        VideoViewOnline screen = Host.open(intent);
        assertNotNull(screen.player);
        assertFalse(screen.isFinishing());
        // Solution videos hide the wish-list heart and the chat card, and the screen stays open
        // without these extras.
        assertEquals(View.GONE, screen.findViewById(R.id.imwishlist).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.chatcard).getVisibility());
    }

    /** The text of a view in a row of a list, laid out tall enough to hold every row. */
    static String rowText(RecyclerView list, int position, int id) throws InterruptedException {
        return ((TextView) Host.row(list, position).findViewById(id)).getText().toString();
    }

    static boolean has(JsonArray list, String field, String value) {
        // Holds the array's monitor while iterating, so the scan does not overlap code that
        // synchronizes on the same array to add entries.
        synchronized (list) {
            for (JsonElement e : list) {
                JsonObject o = e.getAsJsonObject();
                // Objects without the field are skipped, and the first whose field reads as the
                // same string returns true.
                if (o.has(field) && value.equals(o.get(field).getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }
}
