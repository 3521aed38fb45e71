/*
 * Finishes a password reset. The button's listener checks the code and both password fields,
 * starts the button's progress animation and calls changePass. changePass posts ChangePass with
 * the stored student id, the device's ANDROID_ID, the new password and the code. It stops the
 * animation on either outcome and passes the server's message and status to showAlert. Only status
 * "1" makes OK clear the reset preferences and return to LoginActivity; otherwise the dialog
 * closes and the form stays open for another try.
 */
package com.alvabex.angelacademy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.ApiClient;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second step of the password reset that ForgotPassword starts: the code sent by SMS and the new
 * password, sent with the student id that ForgotPassword stored in "ForgotmnoUser". Status "1"
 * means the password was changed; the user then logs in again.
 */
public class ForgotPasswordOTP extends AppCompatActivity {
    EditText eotp, epassnew, epassconf;
    CircularProgressButton bsubmit;
    String studentid, androidid;
    NiftyDialogBuilder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g1_forgot_password_otp);
        eotp = (EditText) findViewById(R.id.eotp);
        epassnew = (EditText) findViewById(R.id.epassnew);
        epassconf = (EditText) findViewById(R.id.epassconf);
        bsubmit = (CircularProgressButton) findViewById(R.id.cirRegisterButton);
        // Reads from the preferences file that ForgotPassword names, not ANGLAC; a missing id
        // gives "" and is still sent.
        SharedPreferences sharedpreferences = getSharedPreferences(ForgotPassword.MyPREFERENCES, Context.MODE_PRIVATE);
        studentid = sharedpreferences.getString(ForgotPassword.TRADEPARTNERID, "");
        // The platform's per-device ANDROID_ID is sent as the device identifier.
        androidid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        bsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = eotp.getText().toString().trim();
                String pass = epassnew.getText().toString().trim();
                // The code must be exactly six characters after trimming and is not checked for
                // digits. Passwords of up to 3 characters fail, so abcd is the shortest accepted.
                // Both password fields are trimmed before they are compared, and the trimmed text
                // is what is sent.
                if (otp.length() != 6) {
                    toast("Please enter valid OTP");
                    eotp.requestFocus();
                } else if (pass.length() <= 3) {
                    toast("New Password should contain minimum 4 characters..!");
                    epassnew.requestFocus();
                } else if (!pass.equals(epassconf.getText().toString().trim())) {
                    toast("Confirm password don't match..!");
                    epassconf.requestFocus();
                } else {
                    // The animation runs until a callback stops it; both callbacks do.
                    bsubmit.startAnimation();
                    changePass(otp, pass);
                }
            }
        });
    }

    private void changePass(String otp, String pass) {
        Api api = ApiClient.getClient().create(Api.class);
        api.ChangePass(studentid, androidid, pass, otp).enqueue(new Callback<LogUserDataClass>() {
            @Override
            public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                bsubmit.stopAnimation();
                // Returns the button to its normal state so it can be pressed again.
                bsubmit.revertAnimation();
                LogUserDataClass ludc = response.body();
                // A missing body or student shows a retry message instead of the dialog.
                if (ludc == null || ludc.getStudent() == null) {
                    toast("Something went wrong, please try again");
                    return;
                }
                // The message is shown whatever the status; only "1" counts as a changed password.
                showAlert(ludc.getStudent().getMessage(), "1".equals(ludc.getStudent().getStatus()));
            }

            @Override
            public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                bsubmit.stopAnimation();
                bsubmit.revertAnimation();
                toast("Please check your internet connection");
            }
        });
    }

    private void showAlert(String message, final boolean changed) {
        // Kept in a field so the OK listener can dismiss this same dialog.
        dialogBuilder = NiftyDialogBuilder.getInstance(ForgotPasswordOTP.this);
        // Taps outside the dialog cannot close it, so the student must press OK, which is the only
        // path to the login screen.
        dialogBuilder.withTitle("" + getResources().getString(R.string.app_name)).withTitleColor("#ffffff")
                .withDividerColor("#11000000").withMessage(message)
                .withMessageColor("#4e4e4e").isCancelableOnTouchOutside(false)
                .withDuration(700).withEffect(Effectstype.Fliph)
                .withButton2Text("OK")
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        if (changed) {
                            // commit writes synchronously, so the stored student id is gone before
                            // LoginActivity opens.
                            getSharedPreferences(ForgotPassword.MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
                            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                            // CLEAR_TOP brings back an existing LoginActivity and closes the
                            // screens above it.
                            login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(login);
                            finish();
                        }
                    }
                })
                .show();
    }

    private void toast(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Returns to the previous screen with a slide back to the left.
     */
    public void onLoginClick(View v) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
