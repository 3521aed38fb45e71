/*
 * Shows a static HTML page from the cntprtext string resource inside a WebView with a transparent
 * background. Each time the screen resumes without a connection, a centred toast warns the user.
 * Back and the close handler finish the screen with a slide-in transition.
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

public class ContactUsPay extends AppCompatActivity {
    String suid,token,deviceid,baseurl,userid;
    String result;
    String responseString = null;
    String dealerid = "";
    BackendUrl bu;
    HttpClient httpclient;
    HttpResponse response;
    HttpPost httppost;
    List<NameValuePair> nameValuePairs;
    Boolean isInternetPresent = false;
    WebView wb;
    ConnectionDetectorDealer cd;
    ProgressDialog dialog = null;
    NiftyDialogBuilder dialogBuilder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(),"SERIF","fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.contactuspay);
        // Installs a VmPolicy built with no detections or penalties, replacing any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = pref.getString("mobile1", null);
        token = pref.getString("token", "");
        deviceid = pref.getString("deviceid", "");
        bu=new BackendUrl();
        baseurl=bu.getBaseUrl();
        wb=(WebView)findViewById(R.id.webview);
        String response = getResources().getString(R.string.cntprtext);
        // Base64-encoding the HTML and passing "base64" to loadData keeps characters such as '#'
        // and '%' from being read as URL syntax; getBytes uses the platform default charset, which
        // is UTF-8 on Android.
        String fred = Base64.encodeToString(response.getBytes(), Base64.NO_PADDING);
        // JavaScript is enabled before the data is loaded, so scripts inside the resource HTML
        // run.
        wb.getSettings().setJavaScriptEnabled(true);
        wb.loadData(fred, "text/html", "base64");
        // Transparent so the layout behind the WebView shows through.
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
    /**
     * onResume runs after onCreate and after every return to the screen, so the offline toast
     * appears on first open and again whenever the user comes back without a connection; the check
     * in onCreate shows nothing by itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        cd = new ConnectionDetectorDealer(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Toast toast= Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
    /**
     * Takes a View, the signature a layout onClick handler needs; it closes the screen with a
     * slide-in-left exit instead of the default.
     */
    public void onLoginClickw(View v) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Set after finish so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
