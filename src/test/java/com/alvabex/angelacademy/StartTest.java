/*
 * Checks where the splash screen sends the user, and when it sends them nowhere. Without a saved
 * session it goes to the login screen, and once SessionManager holds a login it goes to the home
 * screen. With no active network, or on a build tagged test-keys, it starts no screen and only
 * shows a titled dialog. Each test first gets a fresh backend from Host.backend(), and dialogTitle
 * reads the title of the dialog currently showing.
 */
package com.alvabex.angelacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.alvabex.angelacademy.mdl.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Host.backend();
    }

    @Test
    public void withoutSessionSplashRoutesToLogin() throws Exception {
        Robolectric.buildActivity(Splashscreen.class).setup();
        Intent next = Host.started();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withSessionSplashRoutesToHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Saving a login session before the splash is built is what moves its target from
        // LoginActivity to MainActivityNew.
        new SessionManager(app).createLoginSession("9876543210", "angel123");
        Robolectric.buildActivity(Splashscreen.class).setup();
        Intent next = Host.started();
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutNetworkOrOnRootedPhoneSplashOnlyShowsItsDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the second half, where only the build-tag check
        // should stop the splash.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Splashscreen.class).setup();
        assertEquals("No Internet ...!!", dialogTitle());
        assertNull(Host.started());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With Build.TAGS reporting test-keys, the splash must show its invalid-device dialog.
        // That dialog is polled for with Host.waitFor, unlike the no-network one, which is read
        // right after setup.
        ShadowBuild.setTags("test-keys");
        Robolectric.buildActivity(Splashscreen.class).setup();
        assertTrue(Host.waitFor(() -> "Invalid Device...!!".equals(dialogTitle())));
        assertNull(Host.started());
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog was shown or the latest one is closed, so a dismissed dialog
        // never passes for one that is showing.
        TextView title = dialog == null || !dialog.isShowing() ? null
                : dialog.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }
}
