/*
 * Renders the HTML held in the trmstext string resource inside a transparent WebView. When
 * created, it loads the ANGLAC preference values for mobile number, token and device id, gets the
 * base URL and checks connectivity. Every resume repeats the connectivity check and shows a
 * centered toast when offline. Leaving by back or through onLoginClickw finishes the activity with
 * a slide animation.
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

public class TermnConditions extends AppCompatActivity {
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
        // Marking the window secure blocks screenshots and display on non-secure screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termsnconditions);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("ANGLAC",
                Context.MODE_PRIVATE);
        // Unlike token and device id, which fall back to empty strings, a missing mobile number
        // stays null.
        suid = prefs.getString("mobile1",null);
        token = prefs.getString("token","");
        deviceid = prefs.getString("deviceid","");
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        wb = (WebView) findViewById(R.id.webview);
        // The resource text is Base64-encoded because loadData given the "base64" encoding decodes
        // it as-is, whereas raw text would need '#', '%' and similar characters escaped.
        String encodedHtml = Base64.encodeToString(getResources().getString(R.string.trmstext).getBytes(), Base64.NO_PADDING);
        WebSettings webSettings = wb.getSettings();
        // Scripts embedded in the terms HTML may run because JavaScript is turned on.
        webSettings.setJavaScriptEnabled(true);
        wb.loadData(encodedHtml, "text/html", "base64");
        // This ARGB value has zero alpha, leaving the WebView see-through over the layout's
        // background.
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
        // The page needs no network, so a lost connection only triggers the warning toast and
        // nothing is reloaded.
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
     * Its View parameter lets it be wired as a click handler; it closes this screen and slides it
     * out to the right.
     */
    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {

        // The default back handling already finishes the activity; the extra call leaves that
        // unchanged, and the transition override sets the exit animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
