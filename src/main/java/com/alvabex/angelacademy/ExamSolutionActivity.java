/*
 * Shows the result of a finished exam, all taken from the launching Intent: counts of correct,
 * incorrect, option-E and skipped answers, plus a tabbed pager. onCreate copies the question,
 * option, logo and answer lists into static fields. Static getters hand these lists to code that
 * has no reference to the activity, so they return null until onCreate has run. A share button
 * builds a text summary from the score strings and opens it as a WhatsApp send link. Back and the
 * home handler both return to MainActivityNew.
 */
package com.alvabex.angelacademy;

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
import com.alvabex.angelacademy.solution.ExSimpleFragmentPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ExamSolutionActivity extends AppCompatActivity {

	@BindView(R.id.viewpager)
	ViewPager viewPager;
	@BindView(R.id.sliding_tabs)
	TabLayout tabLayout;
	/**
	 * Answer holds the "Answers" extra and Answers holds the "Answer" extra; the getters swap them
	 * back, so getAnswer returns the "Answer" extra and getAnswers returns the "Answers" extra.
	 */
	static ArrayList<Integer> Answer;
	static ArrayList<Integer> Answers;
	static ArrayList<String> Question,optA,optB,optC,optD,optE,logo;
	LinearLayout imwhatsapp;
	/**
	 * These are static, so the values outlive this activity instance and are replaced by the next
	 * onCreate.
	 */
	static String ssubname;

	/**
	 * The score values arrive as strings and are shown as received, with no arithmetic done here.
	 */
	String percentage,scorrect,skipp,inscore,dscore,quesize,score;
	String optskipp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

		setContentView(R.layout.activity_solution);

		ButterKnife.bind(this);
		changeStatusBarColor();

		Answers = getIntent().getIntegerArrayListExtra("Answer");
		Answer = getIntent().getIntegerArrayListExtra("Answers");
		Question = getIntent().getStringArrayListExtra("Question");
		logo = getIntent().getStringArrayListExtra("logo");
		optA = getIntent().getStringArrayListExtra("optA");
		optB = getIntent().getStringArrayListExtra("optB");
		optC = getIntent().getStringArrayListExtra("optC");
		optD = getIntent().getStringArrayListExtra("optD");
		optE = getIntent().getStringArrayListExtra("optE");
		ssubname = getIntent().getStringExtra("ssubname");

		TextView tsubname = (TextView) findViewById(R.id.tv);

		TextView txt_correct = (TextView) findViewById(R.id.prcorrect);
		TextView txt_incorrect = (TextView) findViewById(R.id.princorrect);
		TextView txt_skip = (TextView) findViewById(R.id.prskipped);
		TextView txt_skip_e = (TextView) findViewById(R.id.prskippede);

		LinearLayout le = (LinearLayout) findViewById(R.id.linopte);
		// The option E row is always shown on this screen.
		le.setVisibility(View.VISIBLE);

		imwhatsapp = (LinearLayout)findViewById(R.id.imwhatsapp);
		imwhatsapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Share the result summary through WhatsApp
				try{
					String stext = "" +
							"Bright Tutors Digital Class"+
							"\n\nHello"+
							"\nTest : "+ssubname+""+
							"\n\nI scored "+dscore+" out of "+quesize+" questions."+
							"\n\nTotal Que : "+quesize+""+
							"\nCorrect : "+scorrect+""+
							"\nIncorrect : "+inscore+""+
							"\nOption(E) : "+optskipp+""+
							"\nSkipped : "+skipp+"";

					// UTF-8 URL encoding keeps the summary's spaces and newlines intact in the
					// query string.
					String url = "https://api.whatsapp.com/send?phone="+ "+910000000000" +"&text=" + URLEncoder.encode(stext, "UTF-8");
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_VIEW);
					sendIntent.setData(Uri.parse(url));
					startActivity(sendIntent);

				}catch (Exception e){
					// A failed share, such as no app that can open the link, ends in this toast; a
					// failure to show the toast is only logged.
					try {

						Toast toast = Toast.makeText(getApplicationContext(),"Sorry Something Went Wrong..!",Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}catch (Exception e1){
						e1.printStackTrace();
					}
				}

			}
		});

		// Missing extras give null, which the "" prefixes show as the text "null"; the catch only
		// guards these lookups and setText calls.
		try {
			quesize = getIntent().getStringExtra("quesize");
			score = getIntent().getStringExtra("score");
			percentage = getIntent().getStringExtra("percentage");
			scorrect = getIntent().getStringExtra("scorrect");
			skipp = getIntent().getStringExtra("skipp");

			inscore = getIntent().getStringExtra("inscore");

			String title = getIntent().getStringExtra("title");

			// dscore appears only in the share text, not on screen.
			dscore = getIntent().getStringExtra("dscore");

			optskipp = getIntent().getStringExtra("optskipp");
			txt_skip_e.setText(""+ optskipp);

			tsubname.setText(""+title);
			txt_correct.setText("" + scorrect);
			txt_incorrect.setText("" + inscore);
			txt_skip.setText("" + skipp);

		}catch (NullPointerException e){
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}

		// The pager is set up after the static lists above have been filled.
		ExSimpleFragmentPagerAdapter adapter = new ExSimpleFragmentPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		tabLayout.setupWithViewPager(viewPager);

	}

	/**
	 * Returns true when the package manager finds the given package name, and false on
	 * NameNotFoundException.
	 */
	private boolean whatsappInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Returns the list from the "Answer" extra of the latest onCreate, or null if onCreate has not
	 * run.
	 */
	public static ArrayList<Integer> getAnswer() {
		return Answers;
	}

	public static ArrayList<Integer> getAnswers() {
		return Answer;
	}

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

	public static ArrayList<String> getOptE() {
		return optE;
	}

	public static String getTopic() {
		return ssubname;
	}

	/**
	 * Returns to MainActivityNew with CLEAR_TOP, which clears any activities above an existing
	 * instance, and finishes this screen.
	 */
	public void onLoginClickw(View view) {

		Intent myIntent = new Intent(getApplicationContext(), MainActivityNew.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * super.onBackPressed normally finishes this activity already; the intent then brings
	 * MainActivityNew forward with CLEAR_TOP.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Intent ini = new Intent(getApplicationContext(), MainActivityNew.class);
		ini.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(ini);
		finish();
		overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);

	}

	private void changeStatusBarColor() {
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
	}

}
