package com.alvabex.angelacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.prsr.MyNotifications;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Register, forgot and change password, profile, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
    }

    /**
     * Finds the saved account whose mobile1 equals the given digits. Tests pass the bare ten
     * digits, the form the app sends.
     */
    private JsonObject user(String mobile) {
        return StubServer.find(server.list("account", "users"), "mobile1", mobile);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The open Nifty dialog's message, after waiting for it. */
    private static String dialogMessage() throws InterruptedException {
        // The dialog can open after an asynchronous server reply, so this waits until it is
        // showing before reading its message view.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.message)).getText().toString();
    }

    private static void dialogOk() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Tapping button2 closes the dialog and lets the screen go on, as the later checks on
        // started screens and cleared fields show.
        d.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2).performClick();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // Fixes the device id that registration should send; the deviceid check on the new account
        // confirms it reached the server.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.g1_bregister).performClick();
        // Host.started takes the intent the Register button started, and Host.open builds that
        // screen.
        RegisterActivity reg = Host.open(Host.started(RegisterActivity.class));

        // An empty name is refused on the phone: nothing reaches the server.
        int before = server.list("account", "users").size();
        reg.findViewById(R.id.cirRegisterButton).performClick();
        assertEquals("Please Enter Your Name..!", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.editTextName, "Dev Kumar");
        type(reg, R.id.editTextEmail, "dev@example.com");
        // The number is typed with the country code and spaces, yet the account is found under the
        // bare ten digits, so the app strips both before sending.
        type(reg, R.id.editTextMobile, "+91 92222 00001");
        type(reg, R.id.editTextPassword, "dev12345");
        reg.findViewById(R.id.cirRegisterButton).performClick();
        assertTrue(dialogMessage().startsWith("Registration successful"));
        assertEquals(before + 1, server.list("account", "users").size());
        assertEquals("Dev Kumar", user("9222200001").get("name").getAsString());
        assertEquals("5f2b9c0d1e3a4b67", user("9222200001").get("deviceid").getAsString());
        // Dismissing the success dialog starts the login screen and finishes the register screen.
        dialogOk();
        Host.started(LoginActivity.class);
        assertTrue(reg.isFinishing());

        // Logging in with the new credentials shows the stored account is usable.
        Host.login("9222200001", "dev12345");
        assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void registerTakenNumberShowsServerMessageAndClearsForm() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.editTextName, "Someone Else");
        type(reg, R.id.editTextEmail, "else@example.com");
        type(reg, R.id.editTextMobile, "9123456780");
        type(reg, R.id.editTextPassword, "else1234");
        reg.findViewById(R.id.cirRegisterButton).performClick();
        assertTrue(dialogMessage().contains("already registered"));
        dialogOk();
        // After the dialog, the mobile field is emptied and no screen is started.
        assertEquals("", ((EditText) reg.findViewById(R.id.editTextMobile)).getText().toString());
        assertNull(Host.started());
        // The existing account keeps its name, so the refused registration did not overwrite it.
        assertEquals("Ravi Shah", user("9123456780").get("name").getAsString());
    }

    @Test
    public void forgotPasswordByOtp() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.g1_bforgot).performClick();
        ForgotPassword fp = Host.open(Host.started(ForgotPassword.class));
        View submit = fp.findViewById(R.id.cirRegisterButton);

        // Too short a number: a message, and the button stays usable for the corrected one.
        type(fp, R.id.emobno, "90000");
        submit.performClick();
        assertEquals("Please Enter Valid Mobile No..!", ShadowToast.getTextOfLatestToast());
        type(fp, R.id.emobno, "+919000000004");
        submit.performClick();
        ForgotPasswordOTP reset = Host.open(Host.started(ForgotPasswordOTP.class));

        type(reset, R.id.eotp, "000000".equals(Host.code("9000000004")) ? "111111" : "000000");
        type(reset, R.id.epassnew, "karan999");
        type(reset, R.id.epassconf, "karan999");
        reset.findViewById(R.id.cirRegisterButton).performClick();
        assertTrue(dialogMessage().startsWith("Invalid OTP"));
        dialogOk();
        // The stored password is unchanged after the wrong code.
        assertEquals("karan123", user("9000000004").get("password").getAsString());

        type(reset, R.id.eotp, Host.code("9000000004"));
        reset.findViewById(R.id.cirRegisterButton).performClick();
        assertTrue(dialogMessage().contains("password has been changed"));
        dialogOk();
        Host.started(LoginActivity.class);
        assertEquals("karan999", user("9000000004").get("password").getAsString());
    }

    @Test
    public void profileEditWithPickers() throws Exception {
        Intent edit = editFromProfile("9000000005", "nisha123", "Nisha Rao");
        // The edit intent carries the profile's current fields, here the city.
        assertEquals("Sanand", edit.getStringExtra("city"));
        EditProfile ep = Host.open(edit);

        ListView states = ep.findViewById(R.id.liststate);
        ListView districts = ep.findViewById(R.id.listdis);
        ListView cities = ep.findViewById(R.id.listcity);
        // States, then the districts of Gujarat and the cities of Ahmedabad, as the profile names them.
        assertTrue(Host.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3));
        assertEquals(3, states.getAdapter().getCount());
        assertEquals(4, districts.getAdapter().getCount());

        // Tapping the district field brings up its list. layout then gives the ListView row views,
        // which getChildAt needs for performItemClick.
        ep.findViewById(R.id.cudistrict).performClick();
        layout(districts);
        districts.performItemClick(districts.getChildAt(1), 1, 1);
        assertEquals("Surat", ((EditText) ep.findViewById(R.id.cudistrict)).getText().toString());
        // Choosing a district reloads the cities: two for Surat, with Surat first.
        assertTrue(Host.waitFor(() -> cities.getAdapter().getCount() == 2 && "Surat".equals(cities.getAdapter().getItem(0))));
        ep.findViewById(R.id.cucity).performClick();
        layout(cities);
        // Row 1 of the new city list is the city the server is expected to store.
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        type(ep, R.id.cuname, "Nisha R. Rao");
        type(ep, R.id.eadd2, "Opposite Bus Stand");
        // Saving sends the edited name, district, city and second address line, all checked on the
        // stored account below.
        ep.findViewById(R.id.cusubmit).performClick();
        assertEquals("Profile updated successfully", dialogMessage());
        JsonObject u = user("9000000005");
        assertEquals("Nisha R. Rao", u.get("name").getAsString());
        assertEquals("Surat", u.get("district").getAsString());
        assertEquals("Bardoli", u.get("city").getAsString());
        assertEquals("Opposite Bus Stand", u.get("address2").getAsString());
    }

    @Test
    public void anotherStateAsksForItsDistrictBeforeSaving() throws Exception {
        EditProfile ep = Host.open(editFromProfile("9000000004", "karan123", "Karan Mehta"));
        ListView states = ep.findViewById(R.id.liststate);
        ListView districts = ep.findViewById(R.id.listdis);
        // Waits until this profile's own state has loaded its two districts.
        assertTrue(Host.waitFor(() -> states.getAdapter() != null && districts.getAdapter() != null && districts.getAdapter().getCount() == 2));
        ep.findViewById(R.id.custate).performClick();
        layout(states);
        // Choosing state row 0 clears the district and city fields and loads that state's four
        // districts.
        states.performItemClick(states.getChildAt(0), 0, 0);
        assertEquals("", ((EditText) ep.findViewById(R.id.cudistrict)).getText().toString());
        assertEquals("", ((EditText) ep.findViewById(R.id.cucity)).getText().toString());
        assertTrue(Host.waitFor(() -> districts.getAdapter().getCount() == 4 && "Ahmedabad".equals(districts.getAdapter().getItem(0))));
        ep.findViewById(R.id.cusubmit).performClick();
        // Saving without a district is refused on the phone, and the stored state stays the old
        // one.
        assertEquals("Please select district", ShadowToast.getTextOfLatestToast());
        assertEquals("Maharashtra", user("9000000004").get("state").getAsString());
    }

    /** Logs in, opens the profile, waits for the name and taps Edit; returns the intent that it sends. */
    private static Intent editFromProfile(String mobile, String password, String shownName) throws Exception {
        Host.login(mobile, password);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.g1_pname);
        // Waiting for the shown name makes sure the profile reply has arrived, so the edit intent
        // carries the loaded values.
        assertTrue(Host.waitFor(() -> shownName.contentEquals(name.getText())));
        profile.findViewById(R.id.g1_bedit).performClick();
        return Host.started(EditProfile.class);
    }

    private static void layout(ListView list) {
        // A fixed 480 by 800 size lets the list measure and lay out its rows, so performItemClick
        // has a child view to use.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void changePasswordFromProfile() throws Exception {
        Host.login("9000000003", "meera123");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.g1_bchange).performClick();
        ChangePassword cp = Host.open(Host.started(ChangePassword.class));
        View submit = cp.findViewById(R.id.cirRegisterButton);

        type(cp, R.id.epassold, "meera123");
        type(cp, R.id.epassnew, "1234");
        type(cp, R.id.epassconf, "1234");
        submit.performClick();
        // 1234 is refused on the phone by a toast, before any request.
        assertEquals("Please don't use 1234 as your new password", ShadowToast.getTextOfLatestToast());

        type(cp, R.id.epassold, "wrong-one");
        type(cp, R.id.epassnew, "meera456");
        type(cp, R.id.epassconf, "meera456");
        submit.performClick();
        // A wrong old password reaches the server, which refuses it in a dialog; the stored
        // password stays.
        assertEquals("Old password is incorrect", dialogMessage());
        dialogOk();
        assertEquals("meera123", user("9000000003").get("password").getAsString());

        type(cp, R.id.epassold, "meera123");
        type(cp, R.id.epassnew, "meera456");
        type(cp, R.id.epassconf, "meera456");
        submit.performClick();
        assertEquals("Password changed successfully", dialogMessage());
        assertEquals("meera456", user("9000000003").get("password").getAsString());
    }

    @Test
    public void logoutFromMenuClearsSession() throws Exception {
        MainActivityNew main = Host.login("9876543210", "angel123");
        Context app = RuntimeEnvironment.getApplication();
        // A stored notification lets the test show that logout empties the notification table.
        new DatabaseHandler(app).addNotification(new MyNotifications("Welcome", "", "", "", "", "", "", "", "", ""));
        Host.menu(main, "Logout");
        Intent next = Host.started(LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK drops the logged-in screens from the back stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(new SessionManager(app).isLoggedIn());
        // Logout also removes mobile1 from the ANGLAC preferences.
        assertNull(app.getSharedPreferences("ANGLAC", Context.MODE_PRIVATE).getString("mobile1", null));
        assertEquals(0, new DatabaseHandler(app).getNotificationCount());
        assertTrue(main.isFinishing());
    }
}
