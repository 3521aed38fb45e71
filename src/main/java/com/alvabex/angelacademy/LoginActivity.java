/*
 * Collects the mobile number and password, checks that neither is empty, and sends them to
 * Api.login together with the device id, the device's maker and model, and the stored push token.
 * The login button stays disabled while the request runs, and both callbacks turn it back on. A
 * reply whose student message is "success" (in any case) starts login_otp_receive with the cleaned
 * mobile number, the password, the token and the device id, then finishes this screen. Any other
 * reply shows a toast.
 */
package com.alvabex.angelacademy;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.ApiClient;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.prsr.LogUserDataClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login with mobile number and password, the first of two steps. A "success" answer opens
 * login_otp_receive with what the second step needs (it checks the SMS code, saves the session and
 * opens MainActivityNew); any other answer shows the server's message.
 */
public class LoginActivity extends AppCompatActivity {
    EditText emobile, epassword;
    Button blogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        setContentView(R.layout.activity_login);
        emobile = findViewById(R.id.emobile);
        epassword = findViewById(R.id.epassword);
        blogin = findViewById(R.id.blogin);
        blogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every "+91" and every space is removed, so "+91 98765 43210" becomes
                // "9876543210"; an input of only "+91" ends up empty and fails the check below.
                String mobile = emobile.getText().toString().replace("+91", "").replaceAll(" ", "");
                String password = epassword.getText().toString();
                // The mobile number is checked first, so at most one field shows an error and
                // takes focus on a tap.
                if (TextUtils.isEmpty(mobile)) {
                    emobile.setError("Please enter mobile number");
                    emobile.requestFocus();
                } else if (TextUtils.isEmpty(password)) {
                    epassword.setError("Please enter password");
                    epassword.requestFocus();
                } else {
                    login(mobile, password);
                }
            }
        });
        findViewById(R.id.g1_bregister).setOnClickListener(v -> startActivity(new Intent(this, RegisterActivity.class)));
        findViewById(R.id.g1_bforgot).setOnClickListener(v -> startActivity(new Intent(this, ForgotPassword.class)));
    }

    private void login(final String mobile, final String password) {
        // The same ANDROID_ID value goes both to the login call and, as an extra, to the next
        // step.
        final String deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The push token, as the messaging services store it; empty until one has arrived.
        final String token = getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", "");
        // Disabling the button stops a second tap from sending a second request while one is
        // pending.
        blogin.setEnabled(false);
        Api api = ApiClient.getClient().create(Api.class);
        // The two empty strings are sent as they are; the device name joins maker and model with a
        // space, so "Acme" and "X1" give "Acme X1".
        api.login(mobile, password, deviceid, "", "", Build.MANUFACTURER + " " + Build.MODEL, token)
                .enqueue(new Callback<LogUserDataClass>() {
                    @Override
                    public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                        blogin.setEnabled(true);
                        LogUserDataClass ludc = response.body();
                        // Retrofit gives a null body for non-2xx replies, so HTTP errors also end
                        // up here.
                        if (ludc == null || ludc.getStudent() == null) {
                            Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                            return;
                        }
                        LogUserDataClass.Student student = ludc.getStudent();
                        // The comparison ignores case, so "Success" also passes; a null message
                        // fails it.
                        if (!"success".equalsIgnoreCase(student.getMessage())) {
                            Toast.makeText(getApplicationContext(), student.getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The mobile extra is the cleaned number rather than what was typed, and
                        // it is stored under the key "mobile1".
                        startActivity(new Intent(getApplicationContext(), login_otp_receive.class)
                                .putExtra("name", student.getName())
                                .putExtra("mobile1", mobile)
                                .putExtra("email", student.getEmail())
                                .putExtra("token", token)
                                .putExtra("dlpass", password)
                                .putExtra("deviceid", deviceid));
                        // Finishing here means Back from the next screen skips over this login
                        // form.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                        // The button is turned back on so the user can try again once the network
                        // is back.
                        blogin.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
