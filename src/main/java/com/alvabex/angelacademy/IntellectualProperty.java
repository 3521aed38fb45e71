/*
 * Displays the intellectual-property text from a string resource in a WebView on a secure,
 * non-capturable window. onCreate reads the stored user values, base64-encodes the resource HTML
 * and loads it as inline data with a transparent background. onResume rechecks connectivity and
 * only shows a toast when offline; the page itself is local.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class IntellectualProperty extends AppCompatActivity {


    String responseString = null, baseurl, userid;
    WebView wb;
    String dealerid = "", suid, token;
    BackendUrl bu;
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent = false;
    NiftyDialogBuilder dialogBuilder;
    String result;
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    List<NameValuePair> nameValuePairs;
    ProgressDialog dialog = null;
    String deviceid;


    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        // Blocks screenshots and screen recording of the policy text.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.intellectual);
        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);

        // Unlike the token and device id, a missing mobile number yields null here.
        suid = sharedpreferences.getString("mobile1", null);
        token = sharedpreferences.getString("token", "");
        deviceid = sharedpreferences.getString("deviceid", "");
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        wb = (WebView) findViewById(R.id.webview);
        String mytext=getResources().getString(R.string.intlctext);
        // Base64 keeps characters such as '#' or '%' in the HTML from being read as URL syntax by
        // loadData; NO_PADDING drops the trailing '=' characters.
        String text = Base64.encodeToString(mytext.getBytes(), Base64.NO_PADDING);
        wb.getSettings().setJavaScriptEnabled(true);
        // The "base64" encoding argument tells the WebView to decode the data before rendering it
        // as HTML.
        wb.loadData(text,"text/html", "base64");
        // Transparent background lets the activity layout show behind the text.
        wb.setBackgroundColor(Color.TRANSPARENT);

        cd = new ConnectionDetectorDealer(getApplicationContext());

        isInternetPresent = cd.isConnectingToInternet();
        changeStatusBarColor();

    }

    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    @Override
    public void onResume() {
        super.onResume();
        cd = new ConnectionDetectorDealer(getApplicationContext());

        // onResume recomputes this, so the value from onCreate never reaches the toast decision.
        isInternetPresent = cd.isConnectingToInternet();

        // check for Internet status
        if (isInternetPresent) {
            // Internet Connection is Present

        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            Toast toast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }

    }

}
