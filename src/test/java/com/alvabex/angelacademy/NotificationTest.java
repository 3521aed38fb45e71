/*
 * Checks how pushes reach the app and where they lead. FCM messages are passed straight to
 * MyFirebaseMessagingService.onMessageReceived, and OneSignal taps to the application's
 * NotificationExtenderExample. Both are checked in the local DatabaseHandler store and in the
 * notifications posted to the shadow NotificationManager. Taps and shared links go through
 * Splashscreen, and CheckNotification decides whether a subject or exam opens or offers a
 * purchase. The route helper launches the splash with an intent and asserts that it starts exactly
 * one screen of the expected class.
 */
package com.alvabex.angelacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.MyFirebaseMessagingService;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.prsr.MyNotifications;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Push notifications, their history, the tap and shared-link routing, the unlock check. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the FCM data map with the full set of keys. Fields a test does not care about are
     * empty strings, and the title and timestamp are fixed.
     */
    private static Map<String, String> payload(String message, String type, String subject, String subjectId, String topicId) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Angel Academy");
        data.put("message", message);
        data.put("type", type);
        data.put("course", "");
        data.put("course_id", "");
        data.put("subject", subject);
        data.put("subject_id", subjectId);
        data.put("topic", "");
        data.put("topic_id", topicId);
        data.put("image", "");
        data.put("timestamp", "2024-02-01 10:00:00");
        return data;
    }

    private void push(Map<String, String> data) {
        // The service is created through Robolectric so that it has a context, and
        // onMessageReceived is called directly instead of through FCM delivery.
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("100000000000@fcm.googleapis.com").setData(data).build());
    }

    private List<Notification> posted() {
        // Reads every notification posted so far from the shadow NotificationManager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Opens Splashscreen with the intent and returns the one screen it hands on to. */
    private Intent route(Intent launch, Class<?> expected) throws Exception {
        Robolectric.buildActivity(Splashscreen.class, launch).setup();
        Intent target = Host.started(expected);
        // A second started activity would mean the splash routed the same intent twice.
        assertNull("routed more than once", shadowOf(app).getNextStartedActivity());
        return target;
    }

    private static String b64(String s) {
        // NO_WRAP keeps the encoding on one line, as it must be inside a URL path or an extra.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void pushIsStoredShownAndItsTapOpensUnlockedTopic() throws Exception {
        Host.login("9876543210", "angel123");
        push(payload("New video in Algebra", "topic", "Mathematics", "1", "1"));

        List<MyNotifications> stored = new DatabaseHandler(app).getAllNotifications();
        assertEquals(1, stored.size());
        assertEquals("New video in Algebra", stored.get(0).get_name());
        assertEquals(1, posted().size());
        // The posted notification's PendingIntent is read through its shadow to get the intent
        // that a tap would send. That intent targets the splash.
        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals(Splashscreen.class.getName(), tap.getComponent().getClassName());

        Intent check = route(tap, CheckNotification.class);
        assertEquals("1", check.getStringExtra("subject_id"));
        assertEquals("topic", check.getStringExtra("type"));
        // CheckNotification runs with the intent the splash handed on, and for this unlocked topic
        // it starts Topics.
        Robolectric.buildActivity(CheckNotification.class, check).setup();
        Intent topics = Host.started(Topics.class);
        assertEquals("1", topics.getStringExtra("id"));
        assertEquals("Splashscreen", topics.getStringExtra("from"));
        assertEquals(server.baseUrl() + "files/catalogue/subject1.png", topics.getStringExtra("logo"));
        // Topics receives the subject's logo URL, built on the server's base URL, and its video
        // count, although the push payload carried neither.
        assertEquals("9", topics.getStringExtra("vid_count"));

        // A free subject opens as on the home list, without a subscription.
        Robolectric.buildActivity(CheckNotification.class, new Intent(app, CheckNotification.class).putExtra("type", "topic")
                .putExtra("subject", "Current Events").putExtra("subject_id", "4").putExtra("topic_id", "")).setup();
        assertEquals("4", Host.started(Topics.class).getStringExtra("id"));
        // So does a free exam's test (GPSC Class 3 has no plan).
        Robolectric.buildActivity(CheckNotification.class, new Intent(app, CheckNotification.class).putExtra("type", "mocktest")
                .putExtra("subject", "GPSC Class 3 Mock Tests").putExtra("subject_id", "3").putExtra("topic_id", "")).setup();
        Host.started(Tests.class);
    }

    @Test
    public void lockedContentOffersThePurchase() throws Exception {
        Host.login("9876543210", "angel123");
        Intent subject = new Intent(app, CheckNotification.class).putExtra("type", "topic")
                .putExtra("subject", "Reasoning").putExtra("subject_id", "3").putExtra("topic_id", "5");
        Robolectric.buildActivity(CheckNotification.class, subject).setup();
        // The test waits for a showing dialog, the purchase prompt. Its button2 leads to the
        // purchase.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2).performClick();
        Intent plans = Host.started(SubscriptionPlanActivity.class);
        assertEquals("3", plans.getStringExtra("course_id"));
        assertEquals("subject", plans.getStringExtra("type"));

        // The exam's name is read from the server's exam list, so the intent carries the name the
        // server holds for id 2.
        JsonObject exam = StubServer.find(server.list("exams", "exams"), "id", "2");
        Intent test = new Intent(app, CheckNotification.class).putExtra("type", "mocktest")
                .putExtra("subject", "" + exam.get("name_eng").getAsString()).putExtra("subject_id", "2").putExtra("topic_id", "");
        // The subject's prompt is still the latest dialog, so it is kept to tell the exam's new
        // prompt apart from it.
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(CheckNotification.class, test).setup();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2).performClick();
        Intent buy = Host.started(SubscriptionBuy.class);
        assertEquals("exam", buy.getStringExtra("type"));
        assertEquals("2", buy.getStringExtra("subscription_id"));
    }

    @Test
    public void remoteLogoutAndUpdateApp() throws Exception {
        Host.login("9123456780", "ravi2024");
        push(payload("Update App: version 2 is out", "", "", "", ""));
        assertEquals(1, posted().size());
        // Tapping the update push opens the store page for this package rather than a screen of
        // the app.
        Intent store = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.alvabex.angelacademy"), store.getData());

        push(payload("Please logout, your account was opened elsewhere", "", "", "", ""));
        // A logout push ends the session and sends the user to LoginActivity.
        Host.started(LoginActivity.class);
        assertFalse(new SessionManager(app).isLoggedIn());
        // Logging out also empties the stored notification history.
        assertEquals(0, new DatabaseHandler(app).getNotificationCount());
        // The logout push posts nothing, so the tray still holds only the update notification.
        assertEquals(1, posted().size());
    }

    @Test
    public void newTokenIsSentWithTheNextLogin() throws Exception {
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The token arrives before any login. The assertion below shows it is sent with the next
        // login and stored on the user's record.
        fcm.onNewToken("fcm-token-ravi");
        Host.login("9123456780", "ravi2024");
        JsonObject user = StubServer.find(server.list("account", "users"), "mobile1", "9123456780");
        assertEquals("fcm-token-ravi", user.get("token").getAsString());
    }

    @Test
    public void oneSignalTapIsStoredAndRoutedToTheEBook() throws Exception {
        JSONObject data = new JSONObject().put("message", "New e-book: Gujarat GK").put("type", "EBooks")
                .put("topic_id", "2").put("image", "").put("timestamp", "2024-02-02 08:00:00");
        tapOneSignal(data);

        assertEquals("EBooks", new DatabaseHandler(app).getAllNotifications().get(0).getType());
        // The tap starts the splash, which routes type EBooks to EBookBuyDetails with topic_id as
        // its id.
        Intent splash = Host.started(Splashscreen.class);
        Intent ebook = route(splash, EBookBuyDetails.class);
        assertEquals("2", ebook.getStringExtra("id"));
        assertEquals("Splashscreen", ebook.getStringExtra("from"));
    }

    /** The tap on a OneSignal notification whose additional data is this. */
    private void tapOneSignal(JSONObject data) throws Exception {
        // The additional data is placed under "a" inside "custom", which is itself a JSON string,
        // so the OSNotification built below carries it.
        JSONObject payload = new JSONObject().put("alert", data.getString("message"))
                .put("custom", new JSONObject().put("i", "n-1").put("a", data).toString());
        // The JSONObject constructor of OSNotification is looked up by reflection and made
        // accessible, so that the test can build one from a raw payload.
        Constructor<OSNotification> c = OSNotification.class.getDeclaredConstructor(JSONObject.class);
        c.setAccessible(true);
        OSNotificationOpenedResult opened = new OSNotificationOpenedResult(c.newInstance(payload),
                new OSNotificationAction(OSNotificationAction.ActionType.Opened, null));
        AngelAcademy application = (AngelAcademy) app;
        // NotificationExtenderExample is an inner class, so it needs the application instance and
        // is created with application.new.
        application.new NotificationExtenderExample().notificationOpened(opened);
    }

    @Test
    public void pushesWithoutATimestampAreStoredAndOpenedAtTheirArrival() throws Exception {
        Host.login("9876543210", "angel123");
        Map<String, String> data = payload("Live class at 5 pm", "", "", "", "");
        // Even without a timestamp, the push must still be stored and posted.
        data.remove("timestamp");
        push(data);
        assertEquals("Live class at 5 pm", new DatabaseHandler(app).getAllNotifications().get(0).get_name());
        assertEquals(1, posted().size());

        tapOneSignal(new JSONObject().put("message", "New e-book: Gujarat GK").put("type", "EBooks").put("topic_id", "2").put("image", ""));
        // Both the FCM push and the OneSignal tap are stored, giving two entries.
        assertEquals(2, new DatabaseHandler(app).getNotificationCount());
        // The splash receives the tapped notification's message as an extra.
        assertEquals("New e-book: Gujarat GK", Host.started(Splashscreen.class).getStringExtra("message"));
    }

    @Test
    public void sharedLinksOpenTheirScreens() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://learning.example/share.php/" + b64("exam") + "/" + b64("1")));
        // A share path of b64("exam") and b64("1") opens the subscription purchase for exam 1.
        Intent exam = route(link, SubscriptionBuy.class);
        assertEquals("1", exam.getStringExtra("subscription_id"));
        assertEquals("exam", exam.getStringExtra("type"));

        // With no data URI, the id and type arrive as Base64 extras beside Chrome's referrer
        // extra. Type "subject" leads to the plan screen with course_id 3.
        Intent chrome = new Intent(Intent.ACTION_VIEW).putExtra("com.android.browser.application_id", "com.android.chrome")
                .putExtra("id", b64("3")).putExtra("type", b64("subject"));
        Intent plan = route(chrome, SubscriptionPlanActivity.class);
        assertEquals("3", plan.getStringExtra("course_id"));
        assertEquals("subject", plan.getStringExtra("type"));

        // A link opened in Chrome carries Chrome's referrer extra, and its path still decides.
        Intent chromeLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://learning.example/share.php/" + b64("book") + "/" + b64("1")))
                .putExtra("com.android.browser.application_id", "com.android.chrome");
        assertEquals("1", route(chromeLink, BookBuyDetails.class).getStringExtra("id"));
    }

    @Test
    public void aTrayTapOpensItsTargetOnceWhetherTheSplashStartsOrAlreadyShows() throws Exception {
        // A tap from the system tray carries FCM's own extras beside the payload; the first key
        // that the splash meets is google.sent_time, a number.
        Intent tray = new Intent(app, Splashscreen.class).putExtra("google.sent_time", 1706781600000L)
                .putExtra("type", "Books").putExtra("topic_id", "1").putExtra("message", "Book offer: 20% off");
        // The numeric google.sent_time extra must not stop the routing. Type "Books" opens
        // BookBuyDetails with topic_id as its id.
        assertEquals("1", route(tray, BookBuyDetails.class).getStringExtra("id"));

        // The same tap reaches a splash that the launcher opened and that still shows.
        ActivityController<Splashscreen> splash = Robolectric.buildActivity(Splashscreen.class).setup();
        // newIntent hands the tap to a splash that is already showing.
        splash.newIntent(tray);
        assertEquals("1", Host.started(BookBuyDetails.class).getStringExtra("id"));
        // Five seconds of idling let any delayed start queued by the splash run, and none of them
        // may start a second screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("routed more than once", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notificationHistoryFromTheMenu() throws Exception {
        MainActivityNew main = Host.login("9876543210", "angel123");
        push(payload("Mock test 2 is live", "mocktest", "Weekly Test", "2", ""));
        push(payload("Book offer: 20% off", "Books", "", "", "1"));
        Host.menu(main, "My Notifications");
        mynotifications_list history = Host.open(Host.started(mynotifications_list.class));
        // Opening the history leaves no posted notifications in the tray.
        assertTrue(posted().isEmpty());
        ListView list = history.findViewById(R.id.mynotilist);
        assertEquals(2, list.getAdapter().getCount());
        // The newer push is listed first.
        assertEquals("Book offer: 20% off", ((MyNotifications) list.getAdapter().getItem(0)).get_name());
        // A ListView creates its child rows only after measure and layout, so without these two
        // calls getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Tapping the Books entry opens BookBuyDetails with the push's topic_id "1" as its id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent book = Host.started(BookBuyDetails.class);
        assertEquals("1", book.getStringExtra("id"));
    }
}
