/*
 * Shows a disclaimer by loading an HTML string resource into a WebView, and blocks screenshots of
 * the window. On create it reads three stored values from the "ANGLAC" shared preferences and the
 * backend base URL into fields, and it checks connectivity through ConnectionDetectorDealer. Each
 * resume repeats the check and shows a centred toast while offline. Both the close handler and the
 * back key finish the screen with a slide animation.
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

public class Disclaimer extends AppCompatActivity {


    WebView wb;
    String responseString = null;
    String dealerid = "";
    Boolean isInternetPresent = false;
    ProgressDialog dialog = null;
    ConnectionDetectorDealer cd;

    String suid, token, baseurl, deviceid;
    BackendUrl bu;
    public HttpClient httpclient;
    public HttpPost httppost;
    public HttpResponse response;
    public List<NameValuePair> nameValuePairs;
    String result, userid;
    NiftyDialogBuilder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // This runs before super.onCreate and setContentView, so the font override is applied
        // before the layout is inflated.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                             WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.disclaimer);

        // A VmPolicy built with no detections set replaces any earlier VM policy with one that
        // checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        SharedPreferences sptoken = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = sptoken.getString("mobile1", null);
        token = sptoken.getString("token", "");
        deviceid = sptoken.getString("deviceid", "");

        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();

        wb = (WebView) findViewById(R.id.webview);

        String text = getResources().getString(R.string.dsclmtext);

        //encode the data before sending it to the WebView:
        String base64 = Base64.encodeToString(text.getBytes(), Base64.NO_PADDING);
        wb.getSettings().setJavaScriptEnabled(true);

        // Passing base64 with the "base64" encoding stops characters such as '#' or '%' in the
        // HTML from being read as URL syntax.
        wb.loadData(base64, "text/html", "base64");

        // A fully transparent colour lets the layout's background show through the WebView.
        wb.setBackgroundColor(0x00000000);
        cd = new ConnectionDetectorDealer(getApplicationContext());
        // The result is only stored here; the toast is decided in onResume, which runs after
        // onCreate.
        isInternetPresent = cd.isConnectingToInternet();
        changeStatusBarColor();

    }

    private void changeStatusBarColor() {
        Window window = this.getWindow();
        // The status bar colour set on the next line only takes effect while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    @Override
    public void onResume() {
        super.onResume();

        // This repeats on every resume, so a user who comes back from settings with the network on
        // gets no toast.
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        if (!isInternetPresent) {


            Toast toast = Toast.makeText(getApplicationContext(),
                                         "Please Turn On Internet Connection..!",
                                         Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }

    }


    /**
     * Closes the screen with the same slide-out animation as the back key.
     */
    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish so this slide replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
