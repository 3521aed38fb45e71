/*
 * Loads HTML from the string resource given by text() into a WebView inside the layout given by
 * layout(); both can be overridden so a subclass can show other text. The status bar is tinted,
 * and a toast warns on each resume when there is no connection. Both closing paths finish with a
 * slide-from-left transition.
 */
package com.alvabex.angelacademy;

import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.TypefaceUtil;

/**
 * Shows the privacy policy text from the g2_prvcytext string resource in a WebView, with a
 * connectivity warning on resume (opened from LegalMain, like its sibling pages).
 */
public class PrivacyPolicy extends AppCompatActivity {
    WebView wb;
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE blocks screenshots of the policy screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(layout());
        wb = (WebView) findViewById(R.id.webview);
        // Encoding as base64 lets characters such as # or % reach the page unchanged, which
        // loadData with "base64" expects. The bytes come from the platform's default charset.
        String encodedHtml = Base64.encodeToString(getResources().getString(text()).getBytes(), Base64.NO_PADDING);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.loadData(encodedHtml, "text/html", "base64");
        // A zero colour is fully transparent, so the layout's own background shows through the
        // page.
        wb.setBackgroundColor(0x00000000);
        changeStatusBarColor();
    }

    /** The page's layout; ProcessFlow shows its own. */
    protected int layout() {
        return R.layout.g2_privacypolicy;
    }

    /** The page's text; ProcessFlow shows its own. */
    protected int text() {
        return R.string.g2_prvcytext;
    }

    private void changeStatusBarColor() {
        Window window = getWindow();
        // setStatusBarColor has an effect only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so returning after the network is turned on shows no
        // warning.
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Toast toast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // The transition override after finishing replaces the default exit animation with a
        // slide.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
