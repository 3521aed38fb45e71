/*
 * Presents a menu of legal and information pages. Each of the eight rows launches its own activity
 * with the same slide-in-from-the-right transition. The back key and onLoginClickw close the menu
 * with the reverse slide.
 */
package com.alvabex.angelacademy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.angelacademy.mdl.TypefaceUtil;

public class LegalMain extends AppCompatActivity {

    LinearLayout ldisclaimer,lintellectual,lterms,lreturnpolicy,lprivacy,lsubproc,lcontact,lprocessflow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        // FLAG_SECURE is set even before super.onCreate, so the window is protected from its first
        // frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legalmain);
        changeStatusBarColor();
        lsubproc=(LinearLayout)findViewById(R.id.lsubscriptionp);
        lprivacy=(LinearLayout)findViewById(R.id.lprivacy);
        // The return-policy row uses the layout id lreprivacy; it opens ReturnPolicy, not
        // PrivacyPolicy.
        lreturnpolicy=(LinearLayout)findViewById(R.id.lreprivacy);
        lterms=(LinearLayout)findViewById(R.id.lterms);
        lintellectual=(LinearLayout)findViewById(R.id.lintellectual);
        ldisclaimer=(LinearLayout)findViewById(R.id.ldisclaimer);
        lprocessflow=(LinearLayout)findViewById(R.id.lprocessflow);
        lcontact =(LinearLayout)findViewById(R.id.lcontact);
        // Every row listener follows one pattern: start the target screen, then animate; this menu
        // stays on the back stack, so returning from any page shows it again.
        lsubproc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), SubscriptionProcess.class);
                startActivity(i);
                // The first animation applies to the incoming screen, the second to this one as it
                // is covered.
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            }
        });
        lcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ContactUsPay.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            }
        });
        lprivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), PrivacyPolicy.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            }
        });
        lreturnpolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ReturnPolicy.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            }
        });
        lterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), TermnConditions.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            }
        });
        lintellectual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen that renders the intellectual-property text in a WebView.
                Intent i = new Intent(getApplicationContext(), IntellectualProperty.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            }
        });
        ldisclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Disclaimer.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            }
        });
        lprocessflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ProcessFlow.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            }
        });
    }
    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }
    /**
     * Closes the menu with a slide-in from the left, the same transition as onBackPressed.
     */
    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    @Override
    public void onBackPressed(){
        // The super call already closes the activity; the override's purpose is the custom
        // left-to-right exit animation that follows.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
