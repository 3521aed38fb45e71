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

import com.alvabex.angelacademy.mdl.SeSMD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        Robolectric.buildActivity(Splashscreen.class).setup();
        login = Host.open(Host.started());
    }

    private void type(String mobile, String password) {
        ((EditText) login.findViewById(R.id.emobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.epassword)).setText(password);
        login.findViewById(R.id.blogin).performClick();
    }

    @Test
    public void rightPasswordOpensHomeWithTheSessionSaved() throws Exception {
        type("9123456780", "ravi2024");
        Intent next = Host.started();
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = login.getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        assertEquals("2", prefs.getString("userid", null));
        assertEquals("9123456780", prefs.getString("mobile1", null));
        assertTrue(new SeSMD(login).isLoggedIn());
        assertNotNull(Host.open(next));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        type("9123456780", "wrong");
        assertTrue(Host.waitFor(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(Host.started());
        assertFalse(login.isFinishing());
        assertFalse(new SeSMD(login).isLoggedIn());
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        int before = server.requests.get();
        type("9123456780", "");
        type("", "ravi2024");
        Host.waitFor(() -> false);
        assertEquals(before, server.requests.get());
        assertNotNull(((EditText) login.findViewById(R.id.emobile)).getError());
    }
}
