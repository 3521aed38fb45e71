/*
 * Drives the login flow under Robolectric against a stub backend. Each test starts from the login
 * screen that the splash hands on to, types a mobile number and password, and checks which screen
 * is started next, what the saved preferences hold and what the stub server received. The helper
 * type fills both fields and then clicks, and invalidOtpShown reads the dialog that the OTP screen
 * raises. Host.started is read after each step, and a null from it is taken as proof that the step
 * started nothing.
 */
package com.alvabex.angelacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.alvabex.angelacademy.mdl.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // The backend is set up first. The splash launched next hands on to the login screen,
        // which is opened and kept in login for every test.
        server = Host.backend();
        Robolectric.buildActivity(Splashscreen.class).setup();
        login = Host.open(Host.started());
    }

    /**
     * Both fields are set before the click, so one call models one complete login attempt. An
     * empty string leaves that field blank.
     */
    private void type(String mobile, String password) {
        ((EditText) login.findViewById(R.id.emobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.epassword)).setText(password);
        login.findViewById(R.id.blogin).performClick();
    }

    @Test
    public void rightPasswordThenTheSmsCodeOpensHomeWithTheSessionSaved() throws Exception {
        type("+91 91234 56780", "ravi2024");
        Intent next = Host.started();
        assertEquals(login_otp_receive.class.getName(), next.getComponent().getClassName());
        // The typed "+91 91234 56780" reaches the OTP screen as "9123456780", with the country
        // code and spaces stripped before it is passed on.
        assertEquals("9123456780", next.getStringExtra("mobile1"));
        SharedPreferences prefs = login.getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        // The password was accepted, but the session stays logged out until the code is confirmed.
        assertFalse(new SessionManager(login).isLoggedIn());
        login_otp_receive otp = Host.open(next);

        // A wrong code: the server's error in a dialog, and still no session.
        ((EditText) otp.findViewById(R.id.eotp)).setText("000000".equals(Host.code("9123456780")) ? "111111" : "000000");
        otp.findViewById(R.id.cirRegisterButton).performClick();
        assertTrue(Host.waitFor(LoginTest::invalidOtpShown));
        assertNull(prefs.getString("userid", null));
        // Null here means the wrong code started no further screen.
        assertNull(Host.started());

        // The stand-in's SMS arrives through the SMS Retriever and is submitted without a tap.
        Host.sms("9123456780");
        next = Host.started();
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("2", prefs.getString("userid", null));
        assertEquals("9123456780", prefs.getString("mobile1", null));
        assertTrue(new SessionManager(login).isLoggedIn());
        // The session keeps the user id and mobile but has no entry under SessionManager.KEY_PASS.
        assertFalse(prefs.contains(SessionManager.KEY_PASS));
        assertNotNull(Host.open(next));
    }

    @Test
    public void aSecondLoginsSmsIsAnsweredOnlyByTheOpenOtpScreen() throws Exception {
        type("9123456780", "ravi2024");
        // The controller is kept so that the test can later take this first OTP screen through
        // pause, stop and destroy.
        ActivityController<login_otp_receive> first =
                Robolectric.buildActivity(login_otp_receive.class, Host.started(login_otp_receive.class)).setup();
        Host.sms("9123456780");
        MainActivityNew main = Host.open(Host.started(MainActivityNew.class));
        // The finished OTP screen is destroyed, as the system does, and the user logs out.
        first.pause().stop().destroy();
        Host.menu(main, "Logout");
        login = Host.open(Host.started(LoginActivity.class));

        type("9123456780", "ravi2024");
        Host.open(Host.started(login_otp_receive.class));
        Host.sms("9123456780");
        Host.started(MainActivityNew.class);
        // The destroyed first OTP screen must not react to the second login's SMS with an "Invalid
        // OTP" dialog. waitFor is expected to give false when its condition never holds.
        assertFalse(Host.waitFor(LoginTest::invalidOtpShown));
    }

    /** Whether the OTP screen's "Invalid OTP…" dialog is showing. */
    private static boolean invalidOtpShown() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        // The message view belongs to the niftymodaldialogeffects library, so its id comes from
        // that library's R class, not the app's.
        TextView message = dialog.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.message);
        return message != null && message.getText().toString().startsWith("Invalid OTP");
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        type("9123456780", "wrong");
        assertTrue(Host.waitFor(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast())));
        // The failed login starts no screen and leaves the login activity open.
        assertNull(Host.started());
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        int before = server.requests.get();
        type("9123456780", "");
        type("", "ravi2024");
        // This condition never holds, so waitFor runs out its wait. That gives any request sent by
        // the empty-field clicks time to reach the server before the count is compared.
        Host.waitFor(() -> false);
        assertEquals(before, server.requests.get());
        // The last attempt left the mobile blank, so the error is on the mobile field.
        assertNotNull(((EditText) login.findViewById(R.id.emobile)).getError());
    }
}
