package com.alvabex.angelacademy;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.alvabex.angelacademy.mdl.SeSMD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        new SeSMD(app).createLoginSession("9876543210", "angel123");
        Robolectric.buildActivity(Splashscreen.class).setup();
        Intent next = Host.started();
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
    }
}
