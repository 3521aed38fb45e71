/*
 * Collects a delivery address for a purchased course and sends it to the server. onCreate reads
 * the login values, shows the course name, and asks getProfile to prefill the six fields. The save
 * button checks the fields and calls UpdateAddress with the course and the field texts. A reply
 * whose student id is not "0" returns to MainActivityNew and clears the screens above it; any
 * other reply leaves the form open for another try.
 */
package com.alvabex.angelacademy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.ApiClient;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.alvabex.angelacademy.prsr.ProfileDataClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * After a course is bought: the address its study material is sent to, filled from the profile and
 * saved with the course (extra "course") through student/UpdateAddress/.
 */
public class EditAddressDetails extends AppCompatActivity {
    EditText estate, edistrict, ecity, eadd1, eadd2, epincode;
    String suid, deviceid, token, scourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editaddressdetails);
        SharedPreferences sp = getSharedPreferences("ANGLAC", MODE_PRIVATE);
        suid = sp.getString("mobile1", "");
        deviceid = sp.getString("deviceid", "");
        token = sp.getString("token", "");
        scourse = getIntent().getStringExtra("course");
        ((TextView) findViewById(R.id.g6_course)).setText(scourse);
        estate = findViewById(R.id.g6_state);
        edistrict = findViewById(R.id.g6_district);
        ecity = findViewById(R.id.g6_city);
        eadd1 = findViewById(R.id.g6_address1);
        eadd2 = findViewById(R.id.g6_address2);
        epincode = findViewById(R.id.g6_pincode);
        final Api api = ApiClient.getClient().create(Api.class);
        api.getProfile(suid, deviceid, token).enqueue(new Callback<ProfileDataClass>() {
            @Override
            public void onResponse(Call<ProfileDataClass> call, Response<ProfileDataClass> response) {
                // A null body or user throws here and the exception is caught, so the fields stay
                // empty for the student to fill in.
                try {
                    ProfileDataClass.User user = response.body().getUser();
                    estate.setText(user.getState());
                    edistrict.setText(user.getDistrict());
                    ecity.setText(user.getCity());
                    eadd1.setText(user.getAddress1());
                    eadd2.setText(user.getAddress2());
                    epincode.setText(user.getPincode());
                } catch (Exception e) {
                }
            }

            // When the call fails, the form stays blank but can still be filled in by hand.
            @Override
            public void onFailure(Call<ProfileDataClass> call, Throwable t) {
            }
        });
        final Button bsave = findViewById(R.id.g6_save);
        bsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State, district, city and address 1 are required, while address 2 may stay
                // empty. The pincode must be longer than five characters, so 380001 passes and
                // 38000 fails; the text is not checked for digits here.
                if (TextUtils.isEmpty(estate.getText()) || TextUtils.isEmpty(edistrict.getText()) || TextUtils.isEmpty(ecity.getText())) {
                    toast("Please enter state, district and city");
                } else if (epincode.getText().toString().length() <= 5) {
                    toast("Please enter valid pincode");
                } else if (TextUtils.isEmpty(eadd1.getText())) {
                    toast("Please enter address 1");
                } else {
                    // Disabled until a reply or failure arrives, so a second tap cannot send the
                    // address twice.
                    bsave.setEnabled(false);
                    // The argument order is course, state, city, district, address 1, address 2,
                    // pincode; city comes before district here.
                    api.UpdateAddress(suid, deviceid, token, scourse, estate.getText().toString(), ecity.getText().toString(),
                            edistrict.getText().toString(), eadd1.getText().toString(), eadd2.getText().toString(),
                            epincode.getText().toString()).enqueue(new Callback<LogUserDataClass>() {
                        @Override
                        public void onResponse(Call<LogUserDataClass> call, Response<LogUserDataClass> response) {
                            bsave.setEnabled(true);
                            try {
                                LogUserDataClass.Student s = response.body().getStudent();
                                toast(s.getMessage());
                                // The server's message is shown in every case, and any id other
                                // than "0", including a null id, counts as saved.
                                if (!"0".equals(s.getId())) {
                                    Intent in = new Intent(getApplicationContext(), MainActivityNew.class);
                                    // CLEAR_TOP returns to an existing MainActivityNew and closes
                                    // the screens above it, instead of stacking another copy.
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(in);
                                    finish();
                                }
                            } catch (Exception e) {
                                // A null body or student ends up here, with the button already
                                // enabled again.
                                toast("Sorry ! Something went wrong");
                            }
                        }

                        @Override
                        public void onFailure(Call<LogUserDataClass> call, Throwable t) {
                            bsave.setEnabled(true);
                            toast("Sorry ! Something went wrong");
                        }
                    });
                }
            }
        });
    }

    private void toast(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
