/*
 * Shows the user's profile as returned by Api.getProfile, which is called again in each onResume
 * with the mobile number, device id and token read from the ANGLAC preferences. A successful reply
 * fills the text views and is kept in user. The edit button turns user into extras for
 * EditProfile, and the change button opens ChangePassword.
 */
package com.alvabex.angelacademy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.ApiClient;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.prsr.ProfileDataClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The logged-in user's profile as the server holds it (student/profile/), read again each time the
 * screen comes back, with the ways to EditProfile (given the profile as its extras) and
 * ChangePassword.
 */
public class ProfileActivity extends AppCompatActivity {
    TextView tname, tmobile, temail, taddress, tplace, tpincode;
    Button bedit, bchange;
    /**
     * Null until the first profile reply arrives; the edit button ignores taps until then.
     */
    ProfileDataClass.User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g1_profile);
        setTitle("My Profile");
        tname = findViewById(R.id.g1_pname);
        tmobile = findViewById(R.id.g1_pmobile);
        temail = findViewById(R.id.g1_pemail);
        taddress = findViewById(R.id.g1_paddress);
        tplace = findViewById(R.id.g1_pplace);
        tpincode = findViewById(R.id.g1_ppincode);
        bedit = findViewById(R.id.g1_bedit);
        bchange = findViewById(R.id.g1_bchange);
        bedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    return;
                }
                Intent i = new Intent(getApplicationContext(), EditProfile.class);
                i.putExtra("name", user.getName());
                i.putExtra("mobileno", user.getMobile1());
                i.putExtra("email", user.getEmail());
                i.putExtra("address1", user.getAddress1());
                i.putExtra("address2", user.getAddress2());
                i.putExtra("state", user.getState());
                i.putExtra("district", user.getDistrict());
                i.putExtra("city", user.getCity());
                i.putExtra("pincode", user.getPincode());
                startActivity(i);
            }
        });
        bchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ChangePassword.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences pref = getSharedPreferences("ANGLAC", MODE_PRIVATE);
        Api api = ApiClient.getClient().create(Api.class);
        // Any preference that is missing is sent as an empty string.
        api.getProfile(pref.getString("mobile1", ""), pref.getString("deviceid", ""), pref.getString("token", ""))
                .enqueue(new Callback<ProfileDataClass>() {
                    @Override
                    public void onResponse(Call<ProfileDataClass> call, Response<ProfileDataClass> response) {
                        ProfileDataClass pdc = response.body();
                        // A non-2xx reply gives a null body, so it shows the same "not found"
                        // toast as a reply without a user.
                        if (pdc == null || pdc.getUser() == null) {
                            Toast.makeText(getApplicationContext(), "Profile not found", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Kept so the edit button can pass the latest values on to EditProfile.
                        user = pdc.getUser();
                        tname.setText(user.getName());
                        tmobile.setText(user.getMobile1());
                        temail.setText(user.getEmail());
                        // Empty parts are left out, so address lines "12 Main St" and "" give "12
                        // Main St".
                        taddress.setText(join(user.getAddress1(), user.getAddress2()));
                        tplace.setText(join(user.getCity(), user.getDistrict(), user.getState()));
                        tpincode.setText(user.getPincode());
                    }

                    @Override
                    public void onFailure(Call<ProfileDataClass> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Joins the non-null, non-empty parts with ", " between them; ("Town", null, "State") gives
     * "Town, State", and no usable parts give "".
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p != null && !p.isEmpty()) {
                sb.append(sb.length() > 0 ? ", " : "").append(p);
            }
        }
        return sb.toString();
    }
}
