/*
 * Lets the student put a name and, for some goals, a mark on a certificate image, then saves what
 * is on screen as a PNG. onCreate loads the image with Glide, fills the name from the saved
 * profile name, and hides the marks field and label unless is_marks is "1". The download button
 * checks the fields, copies them onto the certificate's text views, and saveCerti then draws the
 * lcerti view into a bitmap and writes it to a file.
 */
package com.alvabex.angelacademy;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvabex.angelacademy.mdl.TypefaceUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A goal picked in GoalImages made into the student's own certificate: the goal's "image" with the
 * student's name and, when "is_marks" is "1", the marks they aim for written on it. Download saves
 * it as a PNG in the app's pictures folder.
 */
public class DownloadCerti extends AppCompatActivity {
    ImageView imcerti;
    TextView tcname, tcmarks;
    EditText ename, emarks;
    Button bdownload;
    View lcerti;
    String image, is_marks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g2_downloadcerti);
        lcerti = findViewById(R.id.g2_lcerti);
        imcerti = (ImageView) findViewById(R.id.g2_imcerti);
        tcname = (TextView) findViewById(R.id.g2_tcname);
        tcmarks = (TextView) findViewById(R.id.g2_tcmarks);
        ename = (EditText) findViewById(R.id.g2_ename);
        emarks = (EditText) findViewById(R.id.g2_emarks);
        bdownload = (Button) findViewById(R.id.g2_bdownload);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));

        image = getIntent().getStringExtra("image");
        is_marks = getIntent().getStringExtra("is_marks");
        SharedPreferences pref = getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        ename.setText(pref.getString("name", ""));
        // Any value other than "1", null included, hides both marks views. This also skips the
        // marks check on download, because that check depends on emarks being visible.
        if (!"1".equals(is_marks)) {
            emarks.setVisibility(View.GONE);
            tcmarks.setVisibility(View.GONE);
        }
        Glide.with(this).load(image).apply(new RequestOptions().fitCenter()
                .placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round)).into(imcerti);

        bdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names made only of whitespace count as empty; the marks are required only while
                // their field is visible.
                if (ename.getText().toString().trim().length() <= 0) {
                    toast("Please enter your name");
                    ename.requestFocus();
                } else if (emarks.getVisibility() == View.VISIBLE && emarks.getText().toString().trim().length() <= 0) {
                    toast("Please enter your goal marks");
                    emarks.requestFocus();
                } else {
                    tcname.setText(ename.getText().toString().trim());
                    // Set even when the label is hidden; for example, 85 reads Goal : 85 Marks.
                    tcmarks.setText("Goal : " + emarks.getText().toString().trim() + " Marks");
                    // Drawn once the texts are laid out.
                    lcerti.post(new Runnable() {
                        @Override
                        public void run() {
                            saveCerti();
                        }
                    });
                }
            }
        });
    }

    private void saveCerti() {
        try {
            // The bitmap matches the view's current size in pixels, so the saved picture is
            // exactly what is drawn. A view with zero width or height makes createBitmap throw,
            // which lands in the catch.
            Bitmap bitmap = Bitmap.createBitmap(lcerti.getWidth(), lcerti.getHeight(), Bitmap.Config.ARGB_8888);
            lcerti.draw(new Canvas(bitmap));
            // The millisecond time keeps file names apart, so each save makes a new file rather
            // than replacing the last one.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "goal_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            toast("Certificate saved to " + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            toast("Sorry, the certificate could not be saved..!");
        }
    }

    private void toast(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Closes the screen with a slide back to the left.
     */
    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
