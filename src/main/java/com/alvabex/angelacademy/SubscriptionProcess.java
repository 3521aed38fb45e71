/*
 * Displays a fixed HTML text, taken from the subprtext string resource, in a WebView with a
 * transparent background. onCreate also reads the stored mobile number, token and device id, gets
 * the backend base URL and checks connectivity. onResume checks again and shows a centered toast
 * when offline. The back key and onLoginClickw both close the screen with a slide animation.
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
import android.webkit.WebSettings;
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

public class SubscriptionProcess extends AppCompatActivity {
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    String result, responseString = null;
    List<NameValuePair> nameValuePairs;
    String deviceid,token;
    NiftyDialogBuilder dialogBuilder;
    String userid;
    WebView wb;
    BackendUrl bu;
    String dealerid = "";
    String suid;
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent = false;
    String baseurl;
    ProgressDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscriptionprocess);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("ANGLAC",
                Context.MODE_PRIVATE);
        // The mobile number defaults to null here, while token and device id default to empty
        // strings.
        suid = prefs.getString("mobile1",null);
        token = prefs.getString("token","");
        deviceid = prefs.getString("deviceid","");
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        wb = (WebView) findViewById(R.id.webview);
        // Passing Base64 text with the "base64" encoding lets loadData take characters such as '#'
        // and '%' literally; plain data would need them percent-escaped.
        String encodedHtml = Base64.encodeToString(getResources().getString(R.string.subprtext).getBytes(), Base64.NO_PADDING);
        WebSettings webSettings = wb.getSettings();
        // JavaScript is enabled for any script inside the loaded HTML.
        webSettings.setJavaScriptEnabled(true);
        wb.loadData(encodedHtml, "text/html", "base64");
        // Alpha 0 in this ARGB value makes the WebView transparent, so the layout's background
        // shows through.
        wb.setBackgroundColor(0x00000000);
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        changeStatusBarColor();
    }
    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }
    @Override
    public void onResume() {
        // Each resume re-checks connectivity and only warns; nothing is reloaded, since the page
        // content is local.
        super.onResume();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Context context = getApplicationContext();
            CharSequence text = "Please Turn On Internet Connection..!";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it just finishes with a slide-out to the
     * right.
     */
    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed already finishes by default; the transition call replaces the
        // default exit animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
