package com.alvabex.angelacademy;

import static com.alvabex.angelacademy.CourseTest.login;
import static com.alvabex.angelacademy.CourseTest.row;
import static com.alvabex.angelacademy.CourseTest.rows;
import static com.alvabex.angelacademy.CourseTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvabex.angelacademy.prsr.VideoDataList;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** A topic's content (videos, images, PDFs), its viewers and the QR scanner, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    @Before
    public void setUp() throws Exception {
        Host.backend();
        login("9876543210", "angel123");
    }

    /** TopicsContent as the topic list opens it, for a topic of Mathematics. */
    static Activity content(String topicId, String topic) throws Exception {
        return Host.open(new Intent(RuntimeEnvironment.getApplication(), TopicsContent.class)
                .putExtra("id", topicId).putExtra("sub_id", "1").putExtra("subject", "Mathematics")
                .putExtra("slogo", "s").putExtra("tlogo", "t").putExtra("topic", topic));
    }

    @Test
    public void topicContentTabsOpenTheirViewers() throws Exception {
        Activity content = content("1", "Algebra");
        assertEquals("Algebra", ((TextView) content.findViewById(R.id.tsubname)).getText().toString());
        RecyclerView list = rows(content, 2);
        assertEquals("Video (2)", ((RadioButton) content.findViewById(R.id.rvideo)).getText().toString());
        assertEquals("Image (2)", ((RadioButton) content.findViewById(R.id.rimage)).getText().toString());
        assertEquals("PDF (1)", ((RadioButton) content.findViewById(R.id.rpdf)).getText().toString());
        assertTrue(texts(row(list, 1)).contains("Live At : Mon 10:00 AM"));

        row(list, 0).performClick();
        Intent youtube = Host.started();
        assertEquals(YoutubePlayer.class.getName(), youtube.getComponent().getClassName());
        assertEquals("AlgBasics01", youtube.getStringExtra("link"));
        assertEquals("Algebra Basics", youtube.getStringExtra("title"));

        row(list, 1).performClick();
        Intent video = Host.started();
        assertEquals(VideoViewOnline.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("video_url_view").endsWith("files/catalogue/lesson.m3u8"));
        assertEquals("castr", video.getStringExtra("playfrom"));
        assertEquals("subject", video.getStringExtra("from"));
        assertEquals("1", video.getStringExtra("topic_id"));
        assertEquals("yes", video.getStringExtra("is_fav"));

        ((RadioButton) content.findViewById(R.id.rpdf)).performClick();
        Host.waitFor(() -> texts(content.findViewById(R.id.recycler_view)).contains("Algebra Notes"));
        row(content.findViewById(R.id.recycler_view), 0).performClick();
        Intent pdf = Host.started();
        assertEquals(PdfViewer.class.getName(), pdf.getComponent().getClassName());
        assertEquals("Algebra Notes.pdf", pdf.getStringExtra("filename"));

        // Searching the images, then tapping the one found, opens the gallery on that image.
        ((RadioButton) content.findViewById(R.id.rimage)).performClick();
        Host.waitFor(() -> texts(content.findViewById(R.id.recycler_view)).contains("Quadratic Graph"));
        ((EditText) content.findViewById(R.id.search)).setText("quadratic");
        Host.waitFor(() -> ((RecyclerView) content.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        list = rows(content, 1);
        row(list, 0).performClick();
        Intent gallery = Host.started();
        assertEquals(ContentImageView.class.getName(), gallery.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<VideoDataList> images = (ArrayList<VideoDataList>) gallery.getSerializableExtra("list");
        assertEquals("Quadratic Graph", images.get(Integer.parseInt(gallery.getStringExtra("pos"))).getTitle());
    }

    @Test
    public void youtubeLessonsOutsideTheAppGoToYoutube() throws Exception {
        Activity content = content("2", "Geometry");
        RecyclerView list = rows(content, 1);
        row(list, 0).performClick();
        Intent youtube = Host.started();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("vnd.youtube:GeoIntro002", youtube.getDataString());
    }

    @Test
    public void galleryShowsEveryImageFromTheTappedOne() throws Exception {
        Activity content = content("1", "Algebra");
        rows(content, 2);
        ((RadioButton) content.findViewById(R.id.rimage)).performClick();
        Host.waitFor(() -> texts(content.findViewById(R.id.recycler_view)).contains("Quadratic Graph"));
        row(content.findViewById(R.id.recycler_view), 1).performClick();
        Activity gallery = Host.open(Host.started());
        assertEquals("Quadratic Graph", gallery.getTitle().toString());
        ScrollGalleryView view = gallery.findViewById(R.id.scroll_gallery_view);
        ViewPager pager = (ViewPager) view.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ViewGroup thumbnails = (ViewGroup) ((ViewGroup) view.getChildAt(1)).getChildAt(0);
        thumbnails.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void pdfIsDownloadedAndShownPageByPage() throws Exception {
        String url = Host.backend().baseUrl() + "files/catalogue/notes.pdf";
        Activity viewer = Host.open(new Intent(RuntimeEnvironment.getApplication(), PdfViewer.class)
                .putExtra("file", url).putExtra("filename", "Algebra Notes.pdf"));
        assertEquals("Algebra Notes.pdf", viewer.getTitle().toString());
        File saved = new File(viewer.getCacheDir(), "Algebra Notes.pdf");
        LinearLayout pages = viewer.findViewById(R.id.g3_pages);
        assertTrue(Host.waitFor(() -> pages.getChildCount() > 0 || viewer.findViewById(R.id.tempty).getVisibility() == View.VISIBLE));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF-"));
        assertEquals(2, pages.getChildCount());

        Activity missing = Host.open(new Intent(RuntimeEnvironment.getApplication(), PdfViewer.class)
                .putExtra("file", Host.backend().baseUrl() + "files/catalogue/none.pdf").putExtra("filename", "None.pdf"));
        assertTrue(Host.waitFor(() -> missing.findViewById(R.id.tempty).getVisibility() == View.VISIBLE));
        assertEquals("Sorry, This PDF Could Not Be Downloaded..!", ((TextView) missing.findViewById(R.id.tempty)).getText().toString());
    }

    @Test
    public void youtubePlayerShowsTheEmbeddedLesson() throws Exception {
        Activity player = Host.open(new Intent(RuntimeEnvironment.getApplication(), YoutubePlayer.class)
                .putExtra("link", "AlgBasics01").putExtra("title", "Algebra Basics").putExtra("description", "Variables."));
        WebView web = player.findViewById(R.id.g3_player);
        assertEquals("https://www.youtube.com/embed/AlgBasics01", shadowOf(web).getLastLoadedUrl());
        assertEquals("Algebra Basics", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals("Variables.", ((TextView) player.findViewById(R.id.g3_description)).getText().toString());
    }

    @Test
    public void scannedCodesOpenTheirPdfOrVideoWithinTheSubjectOrCourse() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PointF[] points = {new PointF(10, 10), new PointF(50, 10), new PointF(10, 50)};

        DecoderActivity scanner = Host.open(new Intent(RuntimeEnvironment.getApplication(), DecoderActivity.class)
                .putExtra("subject_id", "1").putExtra("activity", "subject"));
        // A code of another subject finds nothing there; the reader is armed again.
        scanner.onQRCodeRead("AA-PDF-11", points);
        assertTrue(Host.waitFor(() -> "Sorry, No Videos/PDF Found For This QR Code..!".equals(ShadowToast.getTextOfLatestToast())));
        scanner.onQRCodeRead("AA-PDF-5", points);
        Intent pdf = Host.started();
        assertEquals(PdfViewer.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("file").endsWith("files/catalogue/notes.pdf"));
        assertEquals("Algebra Notes.pdf", pdf.getStringExtra("filename"));
        assertTrue(scanner.isFinishing());

        DecoderActivity course = Host.open(new Intent(RuntimeEnvironment.getApplication(), DecoderActivity.class)
                .putExtra("subject_id", "1").putExtra("subname", "Competitive Exam Course").putExtra("activity", "course"));
        course.onQRCodeRead("AA-VID-2", points);
        Intent video = Host.started();
        assertEquals(VideoViewOnline.class.getName(), video.getComponent().getClassName());
        assertEquals("course", video.getStringExtra("from"));
        assertEquals("Competitive Exam Course", video.getStringExtra("course_name"));
        assertEquals("Algebra", video.getStringExtra("topic"));
    }
}
