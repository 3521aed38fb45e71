/*
 * Shows a PDF in two stages. A worker thread downloads the URL into a cache file while a progress
 * dialog is shown. Back on the UI thread, render turns each page into a screen-wide bitmap inside
 * its own ImageView, stacked in the pages layout. A failed download, or a PDF that produces no
 * pages, shows a message in tempty instead. The window is marked secure.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a PDF: downloads the URL of the extra "file" into the cache directory under the name of
 * the extra "filename" (also the title), then draws every page with PdfRenderer, one below the
 * other, to the screen's width.
 */
public class PdfViewer extends AppCompatActivity {

    LinearLayout pages;
    TextView tempty;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE blocks screenshots and shows the window blank in the recent-apps list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g3_pdf_viewer);
        pages = findViewById(R.id.g3_pages);
        tempty = findViewById(R.id.tempty);
        final String url = getIntent().getStringExtra("file");
        // The file name comes from the intent, and FileOutputStream truncates any existing file,
        // so a later download with the same name replaces it.
        final File file = new File(getCacheDir(), getIntent().getStringExtra("filename"));
        setTitle(file.getName());

        dialog = MyCustomProgressDialog.ctor(this);
        dialog.show();
        // Android does not allow network calls on the main thread, so the blocking OkHttp execute
        // runs here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean loaded = false;
                // Try-with-resources closes the response and releases its connection on every
                // path.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx status leaves loaded false, which leads to the download message.
                    if (response.isSuccessful()) {
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            // Copies in 8 KB chunks and stops when read returns -1 at the end of
                            // the stream.
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                        }
                        // This is reached only after both streams closed without an exception, so
                        // a download that broke partway counts as a failure.
                        loaded = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = loaded;
                // Views may only be touched on the UI thread, so the dialog and the result are
                // handled there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (ok) {
                            render(file);
                        } else {
                            showEmpty("Sorry, This PDF Could Not Be Downloaded..!");
                        }
                    }
                });
            }
        }).start();
    }

    void render(File file) {
        // Each page is scaled to the full screen width in pixels.
        int width = getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // The page is closed before the next one opens, because PdfRenderer allows only
                // one open page at a time.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio using integer maths: a 612x792 page
                    // at width 1080 gives 1080*792/612 = 1397. The multiplication comes first so
                    // the quotient is not truncated to zero.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // A new bitmap is transparent, so filling it with white gives pages without a
                    // painted background a white ground.
                    bitmap.eraseColor(Color.WHITE);
                    // With no clip rectangle and no transform, the whole page is scaled to fill
                    // the bitmap.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The count is zero when opening failed before the first page or when the PDF has no
        // pages; pages added before a later exception stay on screen.
        if (pages.getChildCount() == 0) {
            showEmpty("Sorry, This PDF Could Not Be Opened..!");
        }
    }

    void showEmpty(String message) {
        tempty.setText(message);
        tempty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the window when the activity is
        // destroyed during a download.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
