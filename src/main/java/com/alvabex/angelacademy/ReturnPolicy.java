/*
 * Activity that shows a return-policy text from a string resource as HTML in a WebView, blocks
 * screenshots, tints the status bar and warns with a centered toast when no internet connection is
 * found. onCreate reads stored values from the "ANGLAC" preferences and the backend base URL into
 * fields. The back button and onLoginClickw both close the screen with the same slide animation.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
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
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public class ReturnPolicy extends AppCompatActivity {
    WebView webView;
    String responseString = null;
    ProgressDialog dialog=null;
    String result;
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    String baseurl;
    List<NameValuePair> nameValuePairs;
    String suid, dealerid = "", token, userid, deviceid;
    Boolean isInternetPresent = false;
    ConnectionDetectorDealer connectionDetector;
    BackendUrl extraUtil;
    NiftyDialogBuilder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        // Block screenshots and screen recording of this screen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.returnpolicy);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        SharedPreferences ServiceName = getApplicationContext()
                .getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = ServiceName.getString("mobile1", null);
        token = ServiceName.getString("token", "");
        deviceid = ServiceName.getString("deviceid", "");

        extraUtil = new BackendUrl();
        baseurl = extraUtil.getBaseUrl();

        webView = (WebView) findViewById(R.id.webview);

        String text = getResources().getString(R.string.rtnplcytext);
        // The HTML is Base64-encoded and loadData is told "base64", so characters such as '#' or
        // '%' in the text are not read as URL syntax. getBytes uses the platform default charset.
        String base64 = Base64.encodeToString(text.getBytes(), Base64.NO_PADDING);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadData(base64, "text/html", "base64");
        // Alpha of zero makes the page background transparent, so the layout's background shows
        // through.
        webView.setBackgroundColor(0x00000000);

        connectionDetector = new ConnectionDetectorDealer(getApplicationContext());
        // onResume runs after onCreate and repeats this check, so this result never decides the
        // toast on its own.
        isInternetPresent = connectionDetector.isConnectingToInternet();

        changeStatusBarColor();
    }

    private void changeStatusBarColor() {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor only takes effect once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set on the
        // window.
        window.setStatusBarColor(this.getResources().getColor(R.color.register_bk_color));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new check on every resume, for example after returning from turning on Wi-Fi, makes
        // the toast reflect the current connection.
        connectionDetector = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();
        if (isInternetPresent == false) {
            Toast toast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Public with a View parameter so it can serve as a click handler. It closes the screen the
     * same way as the back button.
     */
    public void onLoginClickw(View v) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The transition is set after finish so that it applies to this activity's exit.
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
