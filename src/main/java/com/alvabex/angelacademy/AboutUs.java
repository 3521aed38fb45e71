/*
 * Shows the app's about page: onCreate reads stored credentials and the backend address, then
 * renders an HTML string resource in a WebView with JavaScript enabled. Connectivity is checked on
 * create and again on every resume, and only the resume check shows anything to the user, a
 * centred toast when offline. Leaving the screen, by the back key or by a view's click handler,
 * finishes the activity with a slide-in-from-left animation.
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

public class AboutUs extends AppCompatActivity {


    BackendUrl bu;
    String baseurl;
    String suid;
    HttpClient httpclient;
    HttpPost httppost;
    String responseString = null;
    String deviceid;
    String token;
    HttpResponse response;
    String userid;
    String result;
    List<NameValuePair> nameValuePairs;
    WebView wb;
    String dealerid = "";
    Boolean isInternetPresent = false;
    //Internet Connection detector
    ConnectionDetectorDealer cd;
    ProgressDialog dialog = null;
    NiftyDialogBuilder dialogBuilder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the window content from appearing in screenshots or on non-secure
        // displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.aboutus);
        // A VmPolicy built with no detections enabled replaces whatever VM policy was active
        // before, so no VM-level StrictMode checks apply.
        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "ANGLAC", Context.MODE_PRIVATE);
        suid = pref.getString("mobile1", null);
        token = pref.getString("token", "");
        deviceid = pref.getString("deviceid", "");
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        wb = (WebView) findViewById(R.id.webview);
        String data = getResources().getString(R.string.abtus);
        // The HTML is base64-encoded so that loadData with the "base64" encoding receives it
        // intact; characters such as '#' or '%' in raw HTML would otherwise be read as URL syntax.
        data = Base64.encodeToString(data.getBytes(), Base64.NO_PADDING);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.loadData(data, "text/html", "base64");
        // An all-zero ARGB value is fully transparent, so the layout's background shows through
        // the page.
        wb.setBackgroundColor(0x00000000);
        cd  = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        changeStatusBarColor();

    }

    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    public void onResume() {
        super.onResume();
        // The detector is rebuilt on each resume, so connectivity that changed while the screen
        // was in the background is picked up.
        cd  = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

        } else {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Takes a View and returns void, the shape of a handler that a layout names with
     * android:onClick; it leaves the screen with the same animation as the back key.
     */
    public void onLoginClickw(View view)
    {
        finish();
        overridePendingTransition(R.anim.slide_in_left,android.R.anim.slide_out_right);
    }
    @Override
    public void onBackPressed() {
        // super already finishes the activity; the explicit finish is harmless, and the override
        // is what swaps in the slide animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

}
