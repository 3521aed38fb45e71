package com.alvabex.angelacademy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvabex.angelacademy.api.ApiClient;
import com.alvabex.angelacademy.mdl.u_extra_u;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part, shared by the tests and the start command: the backend stand-in on a free port
 * of this machine with the app's settings (the backend and Vimeo's player) pointed at it, a plain
 * unrooted phone (a phone's VM name and release build tags), and waiting for the app's answers from
 * the network.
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
            System.setProperty(u_extra_u.BASE_URL_SETTING, server.baseUrl());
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

    /** Creates and resumes the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
