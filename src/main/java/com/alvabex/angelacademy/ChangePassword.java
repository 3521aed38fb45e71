/*
 * Runs a screen where a signed-in user changes their password. Three masked fields are checked on
 * the device, then the old and new values are posted through a Retrofit call together with the
 * stored mobile number, device id and token. onResume attaches the submit listener; a valid click
 * starts the button's spinner, removes the listener and calls changePassword. Every callback path
 * of that call clears the fields, shows the result in an alert and attaches an identical listener
 * again. The requestInFlight flag, shared by onResume and the callbacks, keeps onResume from
 * re-enabling submission while a request is pending.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.LogUserDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChangePassword extends AppCompatActivity {
	/**
	 * The three password inputs: onCreate masks all of them, every listener validates them, and
	 * each callback path empties them.
	 */
	TextInputEditText newpass,confpass,oldpass;
	/**
	 * suid comes from the "mobile1" preference and may be null; message receives the server's text
	 * on success or a fixed failure text otherwise, and showAlert displays it.
	 */
	String responseString=null,result,deviceid,suid,id,dealerid="";
	String baseurl ;
	HttpResponse response;
	HttpPost httppost;
	/**
	 * Set in onCreate and onResume; only the warning toast at the end of onResume reads it.
	 */
	Boolean isInternetPresent = false;
	ProgressDialog dialog=null;
	BackendUrl extraUtil;		// get Base_url
	ConnectionDetectorDealer connectionDetector;
	HttpClient httpclient;
	List<NameValuePair> nameValuePairs;
	/**
	 * While a request runs this button has no click listener, so the listener's presence acts as
	 * its enabled state.
	 */
	CircularProgressButton bsubmit;
	/**
	 * Kept in a field so the OK handler built inside showAlert can dismiss the same dialog.
	 */
	NiftyDialogBuilder dialogBuilder;
	String token;
	String userid;
	String message;
	/**
	 * True from just before enqueue until the first statement of either callback; onResume reads
	 * it to decide whether to attach the submit listener.
	 */
	boolean requestInFlight = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, so the override is in place before the
		// layout's views are built.
		TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays
		// while passwords are being typed.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.changepassword);

		// A builder with no detect calls yields a policy that checks nothing, so this replaces any
		// VM policy set earlier in the process.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		// Absent keys fall back to defaults: suid to null, token and deviceid to empty strings.
		// changePassword sends these values as they are.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
		suid = pref.getString("mobile1", null);
		token = pref.getString("token", "");
		deviceid = pref.getString("deviceid", "");

		// baseurl is set here and again below, but changePassword builds its Retrofit from
		// Api.BASE_URL rather than from this field.
		extraUtil = new BackendUrl();			baseurl = extraUtil.getBaseUrl();								//	Get Base_url Link

		newpass = (TextInputEditText)findViewById(R.id.epassnew);
		confpass = (TextInputEditText)findViewById(R.id.epassconf);
		oldpass = (TextInputEditText)findViewById(R.id.epassold);
		bsubmit = (CircularProgressButton)findViewById(R.id.cirRegisterButton);
		// Each field gets its own Typeface loaded from the same asset plus a
		// PasswordTransformationMethod, so the three inputs look alike and show masked text.
		Typeface newtypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		newpass.setTypeface(newtypeface);
		newpass.setTransformationMethod(new PasswordTransformationMethod());
		Typeface conftypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		confpass.setTypeface(conftypeface);
		confpass.setTransformationMethod(new PasswordTransformationMethod());
		Typeface oldtypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		oldpass.setTypeface(oldtypeface);
		oldpass.setTransformationMethod(new PasswordTransformationMethod());

		extraUtil = new BackendUrl();			baseurl = extraUtil.getBaseUrl();								//	Get Base_url Link
		connectionDetector = new ConnectionDetectorDealer(getApplicationContext());                             //Check for Internet Connection
		// Only a first reading. onResume checks again.
		isInternetPresent = connectionDetector.isConnectingToInternet();                                              //true: Connected to Internet
		changeStatusBarColor();   //for status bar coloring
	}

	public void changePassword() {

		// A new client and Retrofit instance are built on every submit. The two-minute connect,
		// read and write timeouts bound how long the spinner can run before a timeout reaches
		// onFailure.
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(2, TimeUnit.MINUTES)
				.readTimeout(2, TimeUnit.MINUTES)
				.writeTimeout(2, TimeUnit.MINUTES)
				.build();
		Retrofit adapter = new Retrofit.Builder()
				.baseUrl(Api.BASE_URL)
				.client(client)
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		Api api = adapter.create(Api.class);
		// Set before enqueue so that if the activity pauses and resumes while waiting, onResume
		// leaves the button without a listener.
		requestInFlight = true;
		// Only the old and new values are sent, each trimmed; the confirm field is checked only on
		// the device. The length checks run on untrimmed text, so "  ab  " passes the
		// four-character rule but is sent as "ab".
		Call<LogUserDataClass> call = api.AppChangePass(suid, deviceid, token, newpass.getText().toString().trim(), oldpass.getText().toString().trim());
		// enqueue returns at once. On Android, Retrofit delivers both callbacks on the main
		// thread, which the widget calls inside them rely on.
		call.enqueue(new Callback<LogUserDataClass>() {
			@Override
			public void onResponse(Call<LogUserDataClass> call,  Response<LogUserDataClass> response) {
				// Cleared first so the flag is already false if reading the body below throws and
				// control jumps to a catch block.
				requestInFlight = false;
				try {
					// body() is null for non-2xx responses, and getStudent() may be null too.
					// Either case throws here and ends up in the catch blocks below, which reset
					// the form the same way and set message to a failure text.
					final LogUserDataClass myemp = response.body();
					id = myemp.getStudent().getId();
					message = myemp.getStudent().getMessage();
					// stopAnimation followed by revertAnimation takes the button from its spinner
					// back to its normal form, and the label is restored to Submit.
					bsubmit.stopAnimation();
					bsubmit.setText("Submit");
					bsubmit.revertAnimation();
					// The fields are emptied and unfocused whatever the outcome, so a retry always
					// starts from blank input.
					oldpass.setText("");
					newpass.setText("");
					confpass.setText("");
					oldpass.clearFocus();
					confpass.clearFocus();
					newpass.clearFocus();
					// showAlert reads message only when its Runnable runs, so message must be set
					// before this call, as it is on every path.
					showAlert();
					try {
						// Re-attaches the same validation listener that onResume installs,
						// re-enabling submission now that requestInFlight is false.
						bsubmit.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								View view = ChangePassword.this.getCurrentFocus();
								if (view != null) {
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									// Hides the soft keyboard for whichever view holds focus;
									// getCurrentFocus returns null when no view has focus, hence
									// the check.
									imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
								}
								// Checks run in order and only the first failure is reported. With
								// old "abcd", new "1234" and confirm "1234", the first two checks
								// pass and the third shows its toast.
								if (oldpass.getText().toString().length() <= 3) {
									Toast toast = Toast.makeText(getApplicationContext(), "Please Enter Valid Old Password..!", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									oldpass.requestFocus();
								} else if (newpass.getText().toString().length() <= 3) {
									Toast toast = Toast.makeText(getApplicationContext(), "New Password should contain minimum 4 characters..!", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									newpass.requestFocus();
								} else if (newpass.getText().toString().equalsIgnoreCase("1234")) {
									Toast toast = Toast.makeText(getApplicationContext(), "Please don't use 1234 as your new password", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									newpass.requestFocus();
								} else if (!confpass.getText().toString().equals(newpass.getText().toString())) {
									Toast toast = Toast.makeText(getApplicationContext(), "Confirm password don't match..!", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									confpass.requestFocus();
								} else if (newpass.getText().toString().equals(oldpass.getText().toString())) {
									Toast toast = Toast.makeText(getApplicationContext(), "New Password should not be same as old password", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									newpass.requestFocus();
								} else {
									// The listener is dropped before the call so further taps
									// cannot enqueue a second request; every callback path puts it
									// back.
									bsubmit.startAnimation();
									bsubmit.setOnClickListener(null);
									changePassword();

								}

							}
						});
					} catch (NullPointerException e) {
						System.out.println("" + e.toString());
					} catch (Exception e) {
						System.out.println("" + e.toString());
					}
				}catch (NullPointerException e){
					e.printStackTrace();
					message = "Password could not be changed. Please try again..!";
					bsubmit.stopAnimation();
					bsubmit.setText("Submit");
					bsubmit.revertAnimation();
					oldpass.setText("");
					newpass.setText("");
					confpass.setText("");
					oldpass.clearFocus();
					confpass.clearFocus();
					newpass.clearFocus();
					showAlert();
					try {
						// The same listener as on the success path, so submission works again
						// after an unusable reply.
						bsubmit.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								View view = ChangePassword.this.getCurrentFocus();
								if (view != null) {
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
								}
								if (oldpass.getText().toString().length() <= 3) {
									Toast toast = Toast.makeText(getApplicationContext(), "Please Enter Valid Old Password..!", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									oldpass.requestFocus();
								} else if (newpass.getText().toString().length() <= 3) {
									Toast toast = Toast.makeText(getApplicationContext(), "New Password should contain minimum 4 characters..!", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									newpass.requestFocus();
								} else if (newpass.getText().toString().equalsIgnoreCase("1234")) {
									Toast toast = Toast.makeText(getApplicationContext(), "Please don't use 1234 as your new password", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									newpass.requestFocus();
								} else if (!confpass.getText().toString().equals(newpass.getText().toString())) {
									Toast toast = Toast.makeText(getApplicationContext(), "Confirm password don't match..!", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									confpass.requestFocus();
								} else if (newpass.getText().toString().equals(oldpass.getText().toString())) {
									Toast toast = Toast.makeText(getApplicationContext(), "New Password should not be same as old password", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									newpass.requestFocus();
								} else {
									bsubmit.startAnimation();
									bsubmit.setOnClickListener(null);
									changePassword();

								}

							}
						});
					} catch (NullPointerException e1) {
						System.out.println("" + e1.toString());
					} catch (Exception e1) {
						System.out.println("" + e1.toString());
					}
				}catch (Exception e){
					e.printStackTrace();
					message = "Password could not be changed. Please try again..!";
					bsubmit.stopAnimation();
					bsubmit.setText("Submit");
					bsubmit.revertAnimation();
					oldpass.setText("");
					newpass.setText("");
					confpass.setText("");
					oldpass.clearFocus();
					confpass.clearFocus();
					newpass.clearFocus();
					showAlert();
					try {
						bsubmit.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								View view = ChangePassword.this.getCurrentFocus();
								if (view != null) {
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
								}
								if (oldpass.getText().toString().length() <= 3) {
									Toast toast = Toast.makeText(getApplicationContext(), "Please Enter Valid Old Password..!", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									oldpass.requestFocus();
								} else if (newpass.getText().toString().length() <= 3) {
									Toast toast = Toast.makeText(getApplicationContext(), "New Password should contain minimum 4 characters..!", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									newpass.requestFocus();
								} else if (newpass.getText().toString().equalsIgnoreCase("1234")) {
									Toast toast = Toast.makeText(getApplicationContext(), "Please don't use 1234 as your new password", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									newpass.requestFocus();
								} else if (!confpass.getText().toString().equals(newpass.getText().toString())) {
									Toast toast = Toast.makeText(getApplicationContext(), "Confirm password don't match..!", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									confpass.requestFocus();
								} else if (newpass.getText().toString().equals(oldpass.getText().toString())) {
									Toast toast = Toast.makeText(getApplicationContext(), "New Password should not be same as old password", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									newpass.requestFocus();
								} else {
									bsubmit.startAnimation();
									bsubmit.setOnClickListener(null);
									changePassword();

								}

							}
						});
					} catch (NullPointerException e1) {
						System.out.println("" + e1.toString());
					} catch (Exception e1) {
						System.out.println("" + e1.toString());
					}
				}

			}
			@Override
			public void onFailure(Call<LogUserDataClass> call, Throwable t) {
				// Reached on network errors and timeouts. The alert shows a failure text.
				t.printStackTrace();
				// Cleared before any widget work, so a later onResume can attach the listener even
				// if something below throws.
				requestInFlight = false;
				message = "Password could not be changed. Please try again..!";
				bsubmit.stopAnimation();
				bsubmit.setText("Submit");
				bsubmit.revertAnimation();
				oldpass.setText("");
				newpass.setText("");
				confpass.setText("");
				oldpass.clearFocus();
				confpass.clearFocus();
				newpass.clearFocus();
				showAlert();
				try {
					// Puts back the listener that was removed at submit time, so the user can
					// retry after a network error.
					bsubmit.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							View view = ChangePassword.this.getCurrentFocus();
							if (view != null) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
							}
							if (oldpass.getText().toString().length() <= 3) {
								Toast toast = Toast.makeText(getApplicationContext(), "Please Enter Valid Old Password..!", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								oldpass.requestFocus();
							} else if (newpass.getText().toString().length() <= 3) {
								Toast toast = Toast.makeText(getApplicationContext(), "New Password should contain minimum 4 characters..!", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								newpass.requestFocus();
							} else if (newpass.getText().toString().equalsIgnoreCase("1234")) {
								Toast toast = Toast.makeText(getApplicationContext(), "Please don't use 1234 as your new password", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								newpass.requestFocus();
							} else if (!confpass.getText().toString().equals(newpass.getText().toString())) {
								Toast toast = Toast.makeText(getApplicationContext(), "Confirm password don't match..!", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								confpass.requestFocus();
							} else if (newpass.getText().toString().equals(oldpass.getText().toString())) {
								Toast toast = Toast.makeText(getApplicationContext(), "New Password should not be same as old password", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								newpass.requestFocus();
							} else {
								bsubmit.startAnimation();
								bsubmit.setOnClickListener(null);
								changePassword();

							}

						}
					});
				} catch (NullPointerException e1) {
					System.out.println("" + e1.toString());
				} catch (Exception e1) {
					System.out.println("" + e1.toString());
				}

			}
		});
	}

			/******************************************************************************************************
			 * This Method is used to display custom  Alert
			 */
	public void showAlert() {
		// Posts the dialog work to the UI thread; when the caller is already on that thread,
		// runOnUiThread runs the Runnable immediately.
		ChangePassword.this.runOnUiThread(new Runnable() {
			public void run() {
				// The OK handler dismisses the dialog through this field, so it closes the builder
				// fetched here.
				dialogBuilder =NiftyDialogBuilder.getInstance(ChangePassword.this);
				dialogBuilder
						.withTitle("" + getResources().getString(R.string.app_name))
						.withTitleColor("#ffffff")
						.withDividerColor("#11000000")
						.withMessage(message)
						.withMessageColor("#4e4e4e")
						.isCancelableOnTouchOutside(false)
						.withDuration(700)
						.withEffect(Effectstype.Fliph)
						.withButton2Text("OK")
						.setButton2Click(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();
							}
						})
						.show();
			}
		});

	}
		/******************************************************************************************************
		 * Apply status bar coloring
		 */
		private void changeStatusBarColor() {
			Window window = getWindow();
			// setStatusBarColor only takes effect when the window draws system bar backgrounds, so
			// this flag is added first.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.register_bk_color));
		}
		@Override
		public void onResume() {

			super.onResume();
			// A fresh detector and reading on every resume, so a user who turns on data in
			// settings and returns gets an updated warning.
			connectionDetector = new ConnectionDetectorDealer(getApplicationContext());                             //Check for Internet Connection
			isInternetPresent = connectionDetector.isConnectingToInternet();                                              //true: Connected to Internet

			// The listener is attached on every resume unless a request is in flight, in which
			// case the request's callback attaches it again.
			if (!requestInFlight) {
				bsubmit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						View view = ChangePassword.this.getCurrentFocus();
						if (view != null) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
						if (oldpass.getText().toString().length() <= 3) {
							Toast toast = Toast.makeText(getApplicationContext(), "Please Enter Valid Old Password..!", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							oldpass.requestFocus();
						} else if(newpass.getText().toString().length() <=3 ){
							Toast toast = Toast.makeText(getApplicationContext(), "New Password should contain minimum 4 characters..!", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							newpass.requestFocus();
						}else if(newpass.getText().toString().equalsIgnoreCase("1234")){
							Toast toast = Toast.makeText(getApplicationContext(), "Please don't use 1234 as your new password", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

						} else if(!confpass.getText().toString().equals(newpass.getText().toString())){
							Toast toast = Toast.makeText(getApplicationContext(), "Confirm password don't match..!", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							confpass.requestFocus();
						} else  if(newpass.getText().toString().equals(oldpass.getText().toString())){
							Toast toast = Toast.makeText(getApplicationContext(), "New Password should not be same as old password", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							newpass.requestFocus();

						}else {
							bsubmit.startAnimation();
							// Removed before the request and attached again in every callback path
							// of changePassword.
							bsubmit.setOnClickListener(null);
							changePassword();

						}
					}
				});
			}
			// The flag only drives this warning; the submit listener never reads it, so a request
			// can still be sent without a network and would then end in onFailure.
			if (!isInternetPresent) {
				Toast toast = Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection..!", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

		}

	/**
	 * Public with a single View parameter, the form an XML onClick attribute needs. The pending
	 * transition slides this screen out to the right.
	 */
	public void onLoginClick(View view) {
		// Close this screen and go back
		finish();
		overridePendingTransition(R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
		//********************************* BACK BUTTON CLICK FUNCTION *****************************************
	@Override
	public void onBackPressed() {
		// Leaving with the back key applies the same slide-out transition as onLoginClick.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left,android.R.anim.slide_out_right);

	}
	}
