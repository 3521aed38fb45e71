/*
 * Shows the result of a finished quiz and lets the user share or save it. onCreate copies the
 * question text, option lists, two answer lists, image list and topic name from the launching
 * Intent into static fields and reads the count strings into instance fields. It then builds a
 * SimpleFragmentPagerAdapter for the tabbed pager, and the static getters expose the lists to code
 * that has no reference to this instance. The WhatsApp tile opens a prefilled share link built
 * from the counts. The save tile writes a PDF listing each question's correct option to the app's
 * external downloads folder. Because the lists are static, each new launch overwrites what an
 * earlier instance stored.
 */
package com.alvabex.angelacademy;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.solution.SimpleFragmentPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfDocumentInfo;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.canvas.draw.DottedLine;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.LineSeparator;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.property.TextAlignment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SolutionActivity extends AppCompatActivity {
    /**
     * Count strings from the Intent; each stays null if its extra is missing, and the share
     * message reads them again at click time.
     */
    String quesize, score, percentage, scorrect, skipp, inscore, dscore;
    /**
     * Static, so they outlive this instance until the process ends or the next launch replaces
     * them.
     */
    static ArrayList<Integer> Answer;
    static ArrayList<Integer> Answers;
    static ArrayList<String> Question;
    static ArrayList<String> logo;
    static ArrayList<String> optA;
    static ArrayList<String> optB;
    static ArrayList<String> optC;
    static ArrayList<String> optD;
    static String ssubname;
    LinearLayout imwhatsapp;
    String dest;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        setContentView(R.layout.activity_solution);
        ButterKnife.bind(this);
        changeStatusBarColor();
        Intent i = getIntent();
        // The names cross over here: the extra Answer goes into Answers, and the extra Answers
        // goes into Answer. createPdf treats Answer as the correct option, numbered 1 to 4 for A
        // to D.
        Answers = i.getIntegerArrayListExtra("Answer");
        Answer = i.getIntegerArrayListExtra("Answers");
        Question = i.getStringArrayListExtra("Question");
        logo = i.getStringArrayListExtra("logo");
        optA = i.getStringArrayListExtra("optA");
        optB = i.getStringArrayListExtra("optB");
        optC = i.getStringArrayListExtra("optC");
        optD = i.getStringArrayListExtra("optD");
        optD = i.getStringArrayListExtra("optD");
        ssubname = i.getStringExtra("ssubname");
        TextView tv = (TextView) findViewById(R.id.tv);
        TextView prcorrect = (TextView) findViewById(R.id.prcorrect);
        TextView princorrect = (TextView) findViewById(R.id.princorrect);
        TextView prskipped = (TextView) findViewById(R.id.prskipped);
        imwhatsapp = (LinearLayout) findViewById(R.id.imwhatsapp);
        // The listener reads dscore, quesize and the other counts when tapped, after the lines
        // below have filled them, so the message reflects this Intent.
        imwhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The whole message is URL-encoded as UTF-8 so line breaks and spaces survive
                    // in the text parameter. An encoding error, or no app able to open the link,
                    // ends in the toast below.
                    String url = "https://api.whatsapp.com/send?phone=+91" + "0000000000" + "&text=" + URLEncoder.encode("Sample Tutoring Hub\n\nHello\nTopic : " + ssubname + "\nI scored " + dscore + " out of " + quesize + " questions.\n\nTotal Que : " + quesize + "\nCorrect : " + scorrect + "\nIncorrect : " + inscore + "\nSkipped : " + skipp, "UTF-8");
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    try {
                        Toast toast = Toast.makeText(getApplicationContext(), "Sorry Something Went Wrong..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        // Saves the result as a PDF in the app's download folder.
        View savepdf = findViewById(R.id.g5_savepdf);
        savepdf.setVisibility(View.VISIBLE);
        savepdf.setOnClickListener(v -> {
            // getExternalFilesDir is an app-specific folder, so no storage permission is needed
            // and the file is removed with the app. The name is the topic plus result.pdf, for
            // example Algebra result.pdf.
            mDownloadDir = getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
            dest = new File(mDownloadDir, ssubname + " result.pdf").getPath();
            createPdf(dest);
        });

        try {
            quesize = getIntent().getStringExtra("quesize");
            score = getIntent().getStringExtra("score");
            percentage = getIntent().getStringExtra("percentage");
            scorrect = getIntent().getStringExtra("scorrect");
            skipp = getIntent().getStringExtra("skipp");
            inscore = getIntent().getStringExtra("inscore");
            String title = getIntent().getStringExtra("title");
            dscore = getIntent().getStringExtra("dscore");
            tv.setText("" + title);
            prcorrect.setText("" + scorrect);
            princorrect.setText("" + inscore);
            prskipped.setText("" + skipp);

        } catch (NullPointerException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The pager adapter is created only after the static lists are set, so anything it builds
        // that reads the getters sees this launch's data.
        SimpleFragmentPagerAdapter simpleFragmentPagerAdapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(simpleFragmentPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }


    /**
     * Writes the report in one pass: a header with the topic, a label and today's date, then for
     * each question a dotted separator, the correct-answer line and another separator.
     */
    public void createPdf(String dest) {

        // An older file with the same name is deleted first so the new report never mixes with it.
        if (new File(dest).exists()) {
            new File(dest).delete();
        }
        FileOutputStream out = null;
        boolean created = false;
        try {
            //create instance of pdfWriter

            out = new FileOutputStream(dest);
            PdfWriter writer = new PdfWriter(out);
            //Initialize pdf document
            PdfDocument pdfDocument = new PdfDocument(writer);
            //add meta data to document
            PdfDocumentInfo pdfDocumentInfo = pdfDocument.getDocumentInfo();
            pdfDocumentInfo.setTitle(ssubname + "");
            pdfDocumentInfo.setAuthor("Sample Tutoring Hub");
            pdfDocumentInfo.setSubject("Mock Test Result");
            pdfDocumentInfo.setKeywords("Sample Tutoring Hub");
            pdfDocumentInfo.setCreator("Example Creator");
            // The third argument turns on immediate flush, so content goes to the stream as it is
            // added instead of being held for relayout.
            Document document = new Document(pdfDocument, PageSize.A4, true);

            DeviceRgb logocolor = new DeviceRgb(153, 204, 255);
            DeviceRgb questioncolor = new DeviceRgb(0, 0, 0);
            // The font is embedded in the PDF, so the Unicode text renders in readers that lack
            // that font.
            PdfFont font = PdfFontFactory.createFont("assets/fonts/ArialUnicodeMS.ttf", "UTF-8", true);

            //create the style
            LineSeparator ls = new LineSeparator(new DottedLine());
            ls.setStrokeColor(new DeviceRgb(0, 0, 68));
            Text text = new Text(ssubname + "").setFont(font).setFontSize(26).setFontColor(questioncolor);
            Paragraph para = new Paragraph(text);
            para.setTextAlignment(TextAlignment.CENTER);
            document.add(para);
            text = new Text("Exam Date:").setFont(font).setFontSize(10).setFontColor(logocolor);
            document.add(new Paragraph(text));
            //get system date and time
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String formattedDate = df.format(c);
            text = new Text(formattedDate + "").setFont(font).setFontSize(16).setFontColor(questioncolor);
            document.add(new Paragraph(text));
            document.add(new Paragraph(""));
            document.add(ls);
            document.add(new Paragraph(""));
            // The loop runs over Question, so Answer and Answers need at least as many entries. A
            // shorter list throws IndexOutOfBoundsException, which the catches below do not handle
            // but the finally block still cleans up after.
            for (int i = 0; i < Question.size(); i++) {
                switch (Answers.get(i)) {
                    case 1:
                        String opta = optA.get(i);
                        break;
                    case 2:
                        String optb = optB.get(i);
                        break;
                    case 3:
                        String optc = optC.get(i);
                        break;
                    case 4:
                        String optd = optD.get(i);
                        break;
                }
                String orans = null;
                // Answer holds 1-based option numbers, so 3 produces "3." followed by the option C
                // text. Any other value leaves orans null, which prints as Correct Ans. : null.
                switch (Answer.get(i)) {
                    case 1:
                        orans = 1 + ". " + optA.get(i);
                        break;
                    case 2:
                        orans = 2 + ". " + optB.get(i);
                        break;
                    case 3:
                        orans = 3 + ". " + optC.get(i);
                        break;
                    case 4:
                        orans = 4 + ". " + optD.get(i);
                        break;
                }
                document.add(new Paragraph(""));
                document.add(ls);
                text = new Text("Correct Ans. : " + orans).setFont(font).setFontSize(16).setFontColor(questioncolor);
                document.add(new Paragraph(text));
                document.add(new Paragraph(""));
                document.add(ls);
                document.add(new Paragraph(""));

            }
            // Closing the document completes the PDF structure, and only after that is the file
            // marked created.
            document.close();
            created = true;
            Toast.makeText(getApplicationContext(), "Created... :)", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Sorry Something Went Wrong..!", Toast.LENGTH_LONG).show();
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "No application found to open this file.", Toast.LENGTH_SHORT).show();
        } finally {
            // Any exception thrown before created is set, caught or not, leads to the partial file
            // being deleted here, so no broken PDF remains.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!created) {
                new File(dest).delete();
            }
        }
    }

    /**
     * Reports whether a package with the given name is installed by asking PackageManager for its
     * info; NameNotFoundException means it is not.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Set on each save tap from getExternalFilesDir, just before createPdf uses it.
     */
    private File mDownloadDir;


    /**
     * getAnswer returns Answers and getAnswers returns Answer, so each getter hands back the list
     * whose extra carries its own name.
     */
    public static ArrayList<Integer> getAnswer() {
        return Answers;
    }

    public static ArrayList<Integer> getAnswers() {
        return Answer;
    }

    /**
     * These return the static lists as stored, so every reader shares one list. Each is null until
     * an instance has run onCreate with those extras.
     */
    public static ArrayList<String> getQuestion() {
        return Question;
    }

    public static ArrayList<String> getLogo() {
        return logo;
    }

    public static ArrayList<String> getOptA() {
        return optA;
    }

    public static ArrayList<String> getOptB() {
        return optB;
    }

    public static ArrayList<String> getOptC() {
        return optC;
    }

    public static ArrayList<String> getOptD() {
        return optD;
    }

    /**
     * Returns the topic name taken from the ssubname extra.
     */
    public static String getTopic() {
        return ssubname;
    }


    /**
     * Closes the screen with the left-slide transition also used for back.
     */
    public void onLoginClickw(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);

    }



    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be added for setStatusBarColor to take effect.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
    }


}
