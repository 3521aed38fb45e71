package com.alvabex.angelacademy;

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
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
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
        Host.login("9876543210", "angel123");
    }

    /** TopicsContent as the topic list opens it, for a topic of Mathematics. */
    static Activity content(String topicId, String topic) throws Exception {
        // The subject, its id and the logos stay fixed; only the topic id and name change between
        // tests.
        return Host.open(new Intent(RuntimeEnvironment.getApplication(), TopicsContent.class)
                .putExtra("id", topicId).putExtra("sub_id", "1").putExtra("subject", "Mathematics")
                .putExtra("slogo", "s").putExtra("tlogo", "t").putExtra("topic", topic));
    }

    @Test
    public void topicContentTabsOpenTheirViewers() throws Exception {
        Activity content = content("1", "Algebra");
        assertEquals("Algebra", ((TextView) content.findViewById(R.id.tsubname)).getText().toString());
        // rows, shared with CourseTest, returns the list once it shows two rows of the video tab.
        RecyclerView list = rows(content, 2);
        // The tab labels carry the counts of each kind in the topic's content.
        assertEquals("Video (2)", ((RadioButton) content.findViewById(R.id.rvideo)).getText().toString());
        assertEquals("Image (2)", ((RadioButton) content.findViewById(R.id.rimage)).getText().toString());
        assertEquals("PDF (1)", ((RadioButton) content.findViewById(R.id.rpdf)).getText().toString());
        // The second video is scheduled, so its row shows the live time.
        assertTrue(texts(Host.row(list, 1)).contains("Live At : Mon 10:00 AM"));

        // Row 0 is played in the app's YouTube player; its intent carries only the video id as
        // link.
        Host.row(list, 0).performClick();
        Intent youtube = Host.started();
        assertEquals(YoutubePlayer.class.getName(), youtube.getComponent().getClassName());
        assertEquals("AlgBasics01", youtube.getStringExtra("link"));
        assertEquals("Algebra Basics", youtube.getStringExtra("title"));

        // Row 1 goes to VideoViewOnline with the stream link, the player name castr, the source
        // screen, the topic id and the favourite flag.
        Host.row(list, 1).performClick();
        Intent video = Host.started();
        assertEquals(VideoViewOnline.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("video_url_view").endsWith("files/catalogue/lesson.m3u8"));
        assertEquals("castr", video.getStringExtra("playfrom"));
        assertEquals("subject", video.getStringExtra("from"));
        assertEquals("1", video.getStringExtra("topic_id"));
        assertEquals("yes", video.getStringExtra("is_fav"));

        ((RadioButton) content.findViewById(R.id.rpdf)).performClick();
        // Switching tabs reloads the list, so the test waits for a PDF title before tapping.
        Host.waitFor(() -> texts(content.findViewById(R.id.recycler_view)).contains("Algebra Notes"));
        Host.row(content.findViewById(R.id.recycler_view), 0).performClick();
        Intent pdf = Host.started();
        assertEquals(PdfViewer.class.getName(), pdf.getComponent().getClassName());
        assertEquals("Algebra Notes.pdf", pdf.getStringExtra("filename"));

        // Searching the images, then tapping the one found, opens the gallery on that image.
        ((RadioButton) content.findViewById(R.id.rimage)).performClick();
        Host.waitFor(() -> texts(content.findViewById(R.id.recycler_view)).contains("Quadratic Graph"));
        ((EditText) content.findViewById(R.id.search)).setText("quadratic");
        // Search filters as the text changes; lower-case quadratic still matches the image title,
        // leaving one row.
        Host.waitFor(() -> ((RecyclerView) content.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        list = rows(content, 1);
        Host.row(list, 0).performClick();
        Intent gallery = Host.started();
        assertEquals(ContentImageView.class.getName(), gallery.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<VideoDataList> images = (ArrayList<VideoDataList>) gallery.getSerializableExtra("list");
        // pos is the index, as text, of the tapped image within the list extra.
        assertEquals("Quadratic Graph", images.get(Integer.parseInt(gallery.getStringExtra("pos"))).getTitle());
    }

    @Test
    public void youtubeLessonsOutsideTheAppGoToYoutube() throws Exception {
        Activity content = content("2", "Geometry");
        RecyclerView list = rows(content, 1);
        Host.row(list, 0).performClick();
        Intent youtube = Host.started();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        // For this topic's video the app hands off to YouTube with ACTION_VIEW on the vnd.youtube
        // scheme instead of its own player.
        assertEquals("vnd.youtube:GeoIntro002", youtube.getDataString());
    }

    @Test
    public void galleryShowsEveryImageFromTheTappedOne() throws Exception {
        Activity content = content("1", "Algebra");
        rows(content, 2);
        ((RadioButton) content.findViewById(R.id.rimage)).performClick();
        Host.waitFor(() -> texts(content.findViewById(R.id.recycler_view)).contains("Quadratic Graph"));
        // Row 1 is the second image, so the gallery opens on page 1 with both images in the pager.
        Host.row(content.findViewById(R.id.recycler_view), 1).performClick();
        Activity gallery = Host.open(Host.started());
        assertEquals("Quadratic Graph", gallery.getTitle().toString());
        ScrollGalleryView view = gallery.findViewById(R.id.scroll_gallery_view);
        // The ScrollGalleryView holds the pager as its first child and, wrapped once, the
        // thumbnail strip as its second.
        ViewPager pager = (ViewPager) view.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ViewGroup thumbnails = (ViewGroup) ((ViewGroup) view.getChildAt(1)).getChildAt(0);
        // Tapping the first thumbnail moves the pager back to page 0.
        thumbnails.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    /** PdfViewer as the content list opens it; the host's renderer is HostPdfRenderer. */
    static Activity pdf(String file, String name) throws Exception {
        return Host.open(new Intent(RuntimeEnvironment.getApplication(), PdfViewer.class)
                .putExtra("file", Host.backend().baseUrl() + "files/catalogue/" + file).putExtra("filename", name));
    }

    @Test
    @Config(shadows = {HostPdfRenderer.class, HostPdfPage.class})
    public void pdfIsDownloadedAndShownPageByPage() throws Exception {
        Activity viewer = pdf("notes.pdf", "Algebra Notes.pdf");
        assertEquals("Algebra Notes.pdf", viewer.getTitle().toString());
        LinearLayout pages = viewer.findViewById(R.id.g3_pages);
        // Waits for either outcome, so a failed download shows up in the assertions that follow.
        assertTrue(Host.waitFor(() -> pages.getChildCount() > 0 || viewer.findViewById(R.id.tempty).getVisibility() == View.VISIBLE));
        File saved = new File(viewer.getCacheDir(), "Algebra Notes.pdf");
        // The download is kept in the cache under the given name, and its bytes must begin with
        // the PDF header.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF-"));
        assertEquals(2, pages.getChildCount());
        Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(1)).getDrawable()).getBitmap();
        // Pages are drawn at the view's width with the page's height ratio. These are A4 pages of
        // 595 by 842 points, so a width of 1080 gives 1080*842/595 = 1528 in integer division.
        assertEquals(page.getWidth() * 842 / 595, page.getHeight());

        // A missing file ends with the download-failure message.
        Activity missing = pdf("none.pdf", "None.pdf");
        assertTrue(Host.waitFor(() -> missing.findViewById(R.id.tempty).getVisibility() == View.VISIBLE));
        assertEquals("Sorry, This PDF Could Not Be Downloaded..!", ((TextView) missing.findViewById(R.id.tempty)).getText().toString());
        // The PNG downloads but is no PDF, so the renderer's constructor throws and the
        // open-failure message shows.
        Activity broken = pdf("thumb.png", "Thumb.pdf");
        assertTrue(Host.waitFor(() -> broken.findViewById(R.id.tempty).getVisibility() == View.VISIBLE));
        assertEquals("Sorry, This PDF Could Not Be Opened..!", ((TextView) broken.findViewById(R.id.tempty)).getText().toString());
    }

    /**
     * The host's PDF renderer: Robolectric has no pdfium, so this stand-in reads the page count and
     * page sizes of the file with OpenPDF and draws the pages blank.
     */
    @Implements(PdfRenderer.class)
    public static class HostPdfRenderer {
        /**
         * Page sizes by zero-based index. They are read once in the constructor and reach
         * HostPdfPage through Shadow.extract.
         */
        final List<Rectangle> sizes = new ArrayList<>();
        @RealObject
        PdfRenderer real;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // OpenPDF numbers pages from 1, so page i lands at index i-1.
            PdfReader reader = new PdfReader(new FileInputStream(input.getFileDescriptor()));
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                sizes.add(reader.getPageSize(i));
            }
        }

        @Implementation
        protected int getPageCount() {
            return sizes.size();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Builds a real Page through its hidden constructor, so HostPdfPage's constructor runs
            // with this renderer and index.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ReflectionHelpers.ClassParameter.from(PdfRenderer.class, real), ReflectionHelpers.ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class HostPdfPage {
        /**
         * Whole points, truncated from OpenPDF's float sizes.
         */
        int width, height;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            Rectangle size = ((HostPdfRenderer) Shadow.extract(renderer)).sizes.get(index);
            width = (int) size.getWidth();
            height = (int) size.getHeight();
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        /**
         * Leaves the bitmap blank; the test checks page sizes, not content.
         */
        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }

    @Test
    public void youtubePlayerShowsTheEmbeddedLesson() throws Exception {
        Activity player = Host.open(new Intent(RuntimeEnvironment.getApplication(), YoutubePlayer.class)
                .putExtra("link", "AlgBasics01").putExtra("title", "Algebra Basics").putExtra("description", "Variables."));
        WebView web = player.findViewById(R.id.g3_player);
        // The WebView loads YouTube's embed page for the given id.
        assertEquals("https://www.youtube.com/embed/AlgBasics01", shadowOf(web).getLastLoadedUrl());
        assertEquals("Algebra Basics", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals("Variables.", ((TextView) player.findViewById(R.id.g3_description)).getText().toString());
    }

    @Test
    public void scannedCodesOpenTheirPdfOrVideoWithinTheSubjectOrCourse() throws Exception {
        // A back camera, the camera feature and the CAMERA permission let DecoderActivity start
        // its reader under Robolectric.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Corner points passed as the reader would pass them along with the decoded text.
        PointF[] points = {new PointF(10, 10), new PointF(50, 10), new PointF(10, 50)};

        DecoderActivity scanner = Host.open(new Intent(RuntimeEnvironment.getApplication(), DecoderActivity.class)
                .putExtra("subject_id", "1").putExtra("activity", "subject"));
        // A code of another subject finds nothing there; the reader is armed again.
        scanner.onQRCodeRead("AA-PDF-11", points);
        // The lookup reply is asynchronous, so the test waits for the toast.
        assertTrue(Host.waitFor(() -> "Sorry, No Videos/PDF Found For This QR Code..!".equals(ShadowToast.getTextOfLatestToast())));
        // A code of this subject opens PdfViewer on the item's file and finishes the scanner.
        scanner.onQRCodeRead("AA-PDF-5", points);
        Intent pdf = Host.started();
        assertEquals(PdfViewer.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("file").endsWith("files/catalogue/notes.pdf"));
        assertEquals("Algebra Notes.pdf", pdf.getStringExtra("filename"));
        assertTrue(scanner.isFinishing());

        // In course mode the scanner searches within the course and passes the course name and the
        // topic on to the video player.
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
