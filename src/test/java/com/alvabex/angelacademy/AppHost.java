package com.alvabex.angelacademy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command's host (README): starts the backend stand-in and the app from its launcher
 * activity as a tap on its icon would, follows it from screen to screen, prints each screen's class
 * and visible texts, and saves a PNG of the last one. With -Dlogin.mobile and -Dlogin.password it
 * types them into the login screen and taps Login, and then does the phone's part: the stand-in's
 * SMS to that number arrives through the SMS Retriever on the OTP screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() throws Exception {
        StubServer server = Host.backend();
        System.out.println("backend stand-in on " + server.baseUrl());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.alvabex.angelacademy", Splashscreen.class.getName());
        Activity screen = Robolectric.buildActivity(Splashscreen.class, launch).setup().get();
        show(screen);
        String mobile = System.getProperty("login.mobile");
        String sms = mobile == null ? null : mobile.replace("+91", "").replace(" ", "");
        for (Intent next; (next = Host.started()) != null; ) {
            screen = Host.open(next);
            show(screen);
            if (screen instanceof LoginActivity && mobile != null) {
                ((EditText) screen.findViewById(R.id.emobile)).setText(mobile);
                ((EditText) screen.findViewById(R.id.epassword)).setText(System.getProperty("login.password", ""));
                screen.findViewById(R.id.blogin).performClick();
                mobile = null;
            } else if (screen instanceof login_otp_receive && sms != null) {
                Host.sms(sms);
                sms = null;
            }
        }
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("app.shot", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot of " + screen.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }

    private static void show(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("screen " + screen.getClass().getName() + " (" + screen.getTitle() + "):" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 || text.getHint() == null ? text.getText() : text.getHint();
            if (shown.length() > 0) {
                texts.append(" [").append(shown).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
