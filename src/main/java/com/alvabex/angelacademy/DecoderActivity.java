/*
 * Scans a QR code with the camera and opens the PDF or video linked to it. onCreate reads the
 * session values from preferences and the subject and source extras from the intent, then builds
 * the scanner at once if camera permission is held or after the grant arrives in
 * onRequestPermissionsResult. onQRCodeRead uses the reader's activated flag as a gate so only one
 * lookup runs at a time: it clears the flag and calls fetchQRVideo. That method picks the course
 * or subject endpoint, then starts PdfViewer or VideoViewOnline for the first returned item and
 * finishes, or re-arms the reader when nothing is found or the call fails. onResume rechecks
 * connectivity and re-arms the reader, and onPause stops the camera.
 */
package com.alvabex.angelacademy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.PointsOverlayView;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.VideoListDataClass;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DecoderActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_REQUEST_CAMERA = 0;

    private ViewGroup mainLayout;

    private TextView resultTextView;
    private QRCodeReaderView qrCodeReaderView;
    private PointsOverlayView pointsOverlayView;
    private ImageButton flashlightCheckBox;
    /**
     * Tracks whether the torch is on; the flashlight button flips it and starts from off.
     */
    boolean torche = false;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "ANGLAC";

    SessionManager session;
    String token;
    String suid;
    String deviceid="";
    String subject_id="";
    /**
     * Last decoded text, sent to the server as the code to look up.
     */
    String qrcode="";
    /**
     * Chooses the lookup endpoint in fetchQRVideo and is passed on as "from"; onCreate overwrites
     * it from the "activity" extra.
     */
    String sactivity="course";
    String subject="";
    /**
     * Set in onResume; onQRCodeRead only sends a lookup while it is true.
     */
    Boolean isInternetPresent = false;
    ConnectionDetectorDealer cd;
    List <VideoListDataClass.VideoList> rowListItemV;
    String baseurl;
    BackendUrl bu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_decoder);
        mainLayout = findViewById(R.id.main_layout);
        session=new SessionManager(getApplicationContext());

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        suid = sharedpreferences.getString("mobile1", "");
        deviceid=sharedpreferences.getString("deviceid","");
        token = sharedpreferences.getString("token", "");

        changeStatusBarColor();

        bu=new BackendUrl();
        baseurl=bu.getBaseUrl();

        // Check for camera permission
        int permission = ActivityCompat.checkSelfPermission(this,  Manifest.permission.CAMERA);
        // With permission the scanner is built now; otherwise it is built later in
        // onRequestPermissionsResult once the grant arrives.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            initQRCodeReaderView();
        } else {
            requestCameraPermission();
        }

        try {
            // subject_id is sent with every lookup and must be non-empty for a scan to trigger
            // one.
            subject_id= getIntent().getStringExtra("subject_id");
        } catch (NullPointerException e) {
            subject_id="";
        } catch (Exception e) {
            subject_id="";
        }

        try {
            sactivity= getIntent().getStringExtra("activity");
        } catch (NullPointerException e) {
            sactivity="";
        } catch (Exception e) {
            sactivity="";
        }

        try {
            // The "subname" extra is forwarded to the video screen as course_name.
            subject= getIntent().getStringExtra("subname");
        } catch (NullPointerException e) {
            subject="";
        } catch (Exception e) {
            subject="";
        }
    }

    private void changeStatusBarColor() {

        Window window = this.getWindow();

        // let the window draw the status bar background:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }

    public void fetchQRVideo()
    {
        // A dedicated client with two-minute connect, read and write timeouts, used only for this
        // lookup against Api.BASE_URL with Gson parsing.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);

        Call<VideoListDataClass> call = null;
        // Case-insensitive match: "course" calls scanqrcodecourse and "subject" calls
        // scanqrcodesubject, both with the same session, subject and code values.
        if(sactivity.equalsIgnoreCase("course"))
        {
            call = api.scanqrcodecourse(suid, deviceid,token, subject_id, qrcode);
        }
        else if(sactivity.equalsIgnoreCase("subject"))
        {
            call = api.scanqrcodesubject(suid, deviceid,token, subject_id, qrcode);
        }
        call.enqueue(new Callback<VideoListDataClass>() {
            @Override
            public void onResponse(Call<VideoListDataClass> call, Response<VideoListDataClass> response) {
                // A null body, a null list or a null field met while building the intent lands in
                // the catch blocks below, which show the not-found toast and re-arm the reader.
                try {
                    VideoListDataClass vldc = response.body();
                    rowListItemV = vldc.getVideoList();
                if(rowListItemV.size()>0)
                    {
                        // Only the first returned item is used; type "file" opens PdfViewer with
                        // the stored filename and the title plus ".pdf", type "video" opens the
                        // online player.
                        if(rowListItemV.get(0).getType().equalsIgnoreCase("file"))
                            {
                                Intent intent = new Intent(getApplicationContext(), PdfViewer.class);
                                intent.putExtra("file", "" + rowListItemV.get(0).getFilename());
                                intent.putExtra("filename", rowListItemV.get(0).getTitle() + ".pdf");
                                startActivity(intent);
                                overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);
                                // Finishing removes the scanner from the back stack, so returning
                                // from the viewer does not land here.
                                finish();
                            }
                        else if(rowListItemV.get(0).getType().equalsIgnoreCase("video"))
                            {
                                Intent intent = new Intent(getApplicationContext(), VideoViewOnline.class);
                                Bundle bundle = new Bundle();
                                // Each value is prefixed with "" so a null getter result becomes
                                // the text "null" rather than a missing extra.
                                bundle.putString("video_url_view", "" + rowListItemV.get(0).getVideo_url_view());
                                bundle.putString("is_fav", "" + rowListItemV.get(0).getIs_fav());
                                bundle.putString("video_url_download", "" + rowListItemV.get(0).getVideo_url_download());
                                bundle.putString("title", "" + rowListItemV.get(0).getTitle());
                                bundle.putString("id", "" + rowListItemV.get(0).getId());
                                bundle.putString("subject", "" + rowListItemV.get(0).getSubject());
                                bundle.putString("playfrom", "" + rowListItemV.get(0).getVid_from());
                                bundle.putString("sub_id", "" + subject_id);
                                bundle.putString("topic_id", "" + rowListItemV.get(0).getTopic_id());
                                bundle.putString("topic", "" + rowListItemV.get(0).getTopic());
                                bundle.putString("slogo", "" + rowListItemV.get(0).getSubjectlogo());
                                bundle.putString("tlogo", "" + rowListItemV.get(0).getTopic_logo_url());
                                bundle.putString("course_name", "" + subject);
                                // Spaces in the thumbnail URL are encoded, so "my thumb.jpg"
                                // becomes "my%20thumb.jpg"; a null URL throws here and falls into
                                // the catch.
                                bundle.putString("thumb", "" + rowListItemV.get(0).getThumb_url().replaceAll(" ", "%20"));
                                bundle.putString("from", "" + sactivity);
                                bundle.putString("description", "" + rowListItemV.get(0).getDescription());
                                bundle.putString("chargeable", "" + rowListItemV.get(0).getChargeable());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                overridePendingTransition(R.anim.stay, android.R.anim.slide_in_left);
                                finish();
                            }
                    } else  {

                        Toast toast = Toast.makeText(getApplicationContext(), "Sorry, No Videos/PDF Found For This QR Code..!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Re-arming the reader lets the next decoded frame start a new lookup.
                        qrCodeReaderView.setActivated(true);
                    }
                }
                catch (NullPointerException e) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Sorry, No Videos/PDF Found For This QR Code..!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    qrCodeReaderView.setActivated(true);
                } catch (Exception e) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Sorry, No Videos/PDF Found For This QR Code..!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    qrCodeReaderView.setActivated(true);
                }
            }

            @Override
            public void onFailure(Call<VideoListDataClass> call, Throwable t) {

                t.printStackTrace();
                // A failed call also re-arms the reader so the user can scan again.
                qrCodeReaderView.setActivated(true);
                Toast toast = Toast.makeText(getApplicationContext(), "Sorry, No Videos/PDF Found For This QR Code..!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connectivity is checked on every resume, and the result gates whether scans send
        // lookups.
        cd = new ConnectionDetectorDealer(getApplicationContext());
       isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Toast toast = Toast.makeText(getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // The reader exists only after permission was granted; resuming also re-arms it, which
        // reopens a gate left closed by an earlier scan.
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
            qrCodeReaderView.setActivated(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode != MY_PERMISSION_REQUEST_CAMERA) {
            return;
        }
        // One permission is requested, so exactly one granted result is expected; an empty result,
        // as on a cancelled request, counts as denied.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(mainLayout, "Camera permission was granted.", Snackbar.LENGTH_SHORT).show();

            initQRCodeReaderView();

        } else {
            Snackbar.make(mainLayout, "Camera permission request was denied.", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // The decoded text is shown for every read, even when no lookup is sent.
        resultTextView.setText(text);
        qrcode=text;
        try
        {
            // The first read clears the flag, so frames decoded while a lookup is pending send
            // nothing more; when the code, subject_id or connectivity check fails the flag stays
            // cleared until the reader is re-armed.
            if(qrCodeReaderView.isActivated())
            {
                qrCodeReaderView.setActivated(false);
                if(qrcode.length()>0 && subject_id.length()>0 && isInternetPresent == true)
                {
                    fetchQRVideo();
                }
            }
        } catch(Exception e) {

        }
        // The overlay is redrawn with the detected points on every read.
        pointsOverlayView.setPoints(points);
    }

    private void requestCameraPermission() {
        // When a rationale is due, an indefinite snackbar asks first and its OK action requests
        // the permission; otherwise the request is made at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Snackbar.make(mainLayout, "Camera access is required to display the camera preview.",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(DecoderActivity.this, new String[]{
                            Manifest.permission.CAMERA
                    }, MY_PERMISSION_REQUEST_CAMERA);
                }
            }).show();
        } else {
            Snackbar.make(mainLayout, "Permission is not available. Requesting camera permission.",
                    Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_REQUEST_CAMERA);
        }
    }

    private void initQRCodeReaderView() {
        // Inflated with attachToRoot true, so the returned view is mainLayout and the scanner
        // views are found inside it.
        View content = getLayoutInflater().inflate(R.layout.content_decoder, mainLayout, true);

        qrCodeReaderView = (QRCodeReaderView) content.findViewById(R.id.qrdecoderview);
        resultTextView = (TextView) content.findViewById(R.id.result_text_view);
        flashlightCheckBox = (ImageButton) content.findViewById(R.id.flashlight_checkbox);
        pointsOverlayView = (PointsOverlayView) content.findViewById(R.id.points_overlay_view);

        // Refocuses every 2000 ms and uses the rear camera.
        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setBackCamera();

        flashlightCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Turning the torch on shows the ic_flash_off icon and turning it off shows
                // ic_flash_on, with torche kept in step.
                if(torche==false)
                {
                    qrCodeReaderView.setTorchEnabled(true);
                    flashlightCheckBox.setImageResource(R.drawable.ic_flash_off_black_24dp);

                    torche=true;
                }
                else
                {
                    qrCodeReaderView.setTorchEnabled(false);
                    flashlightCheckBox.setImageResource(R.drawable.ic_flash_on_black_24dp);

                    torche=false;
                }
            }
        });

        // The camera is started here because onResume may already have run while the reader did
        // not yet exist.
        qrCodeReaderView.startCamera();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Finishing with a slide-out-right transition after the default back handling.
        this.overridePendingTransition(R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

}
