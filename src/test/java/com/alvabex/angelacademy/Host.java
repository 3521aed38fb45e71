package com.alvabex.angelacademy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.angelacademy.api.ApiClient;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * The host's part, shared by the tests and the start command: the backend stand-in on a free port
 * of this machine with the app's settings (the backend and Vimeo's player) pointed at it, a plain
 * unrooted phone (a phone's VM name and release build tags) that receives the stand-in's SMS, and
 * waiting for the app's answers from the network.
 */
public final class Host {
    private static StubServer server;

    private Host() {
    }

    /** Starts the backend stand-in once per run and makes the emulated phone look like a device. */
    public static synchronized StubServer backend() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        ShadowBuild.setTags("release-keys");
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty(BackendUrl.BASE_URL_SETTING, server.baseUrl());
            System.setProperty(ApiClient.VIMEO_PLAYER_SETTING, server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper, with the clock, until the condition holds or 15 s have passed on it. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(40);
        }
        return false;
    }

    /** Waits for the next activity that the app starts, and returns its intent, or null. */
    public static Intent started() throws InterruptedException {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Waits for the next activity that the app starts, which must be of this class; returns its intent. */
    public static Intent started(Class<?> expected) throws InterruptedException {
        Intent next = started();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", got " + next);
        }
        return next;
    }

    /** Taps the entry of a screen's options menu with this title, as the user would. */
    public static void menu(Activity screen, String title) {
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                screen.onOptionsItemSelected(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** Taps a menu entry of a screen and opens the screen that it starts. */
    public static <T extends Activity> T open(Activity screen, String menuEntry) throws Exception {
        menu(screen, menuEntry);
        return open(started());
    }

    /** The row of a list at a position, scrolled into view once the list has it. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        require(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position));
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        require(waitFor(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null));
        return holder[0].itemView;
    }

    private static void require(boolean condition) {
        if (!condition) {
            throw new AssertionError("the list did not show the row in time");
        }
    }

    /** Creates and resumes the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The last SMS that the stand-in sent to a number, or "". */
    public static String lastSms(String mobile) {
        String text = "";
        for (JsonElement e : server.list("account", "sms")) {
            if (e.getAsJsonObject().get("mobile1").getAsString().equals(mobile)) {
                text = e.getAsJsonObject().get("message").getAsString();
            }
        }
        return text;
    }

    /** The code in the last SMS that the stand-in sent to a number, or null. */
    public static String code(String mobile) {
        Matcher m = Pattern.compile("\\d{6}").matcher(lastSms(mobile));
        return m.find() ? m.group() : null;
    }

    /** The phone's part: the stand-in's last SMS to the number arrives through the SMS Retriever. */
    public static void sms(String mobile) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, lastSms(mobile)));
    }

    /** Logs in as a user would, with the password and then the SMS code; returns the main screen. */
    public static MainActivityNew login(String mobile, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.emobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.epassword)).setText(password);
        login.findViewById(R.id.blogin).performClick();
        open(started(login_otp_receive.class));
        sms(mobile);
        return open(started(MainActivityNew.class));
    }
}
