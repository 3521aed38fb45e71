/*
 * Lists notifications stored in the local DatabaseHandler, shows a row's image full size when its
 * thumbnail is tapped, and opens the matching screen when a row is tapped. onCreate clears the
 * app's notifications from the status bar, then fills the ListView through PostAdapter, which
 * binds each MyNotifications row's text and image with Glide. The imbig view serves as an enlarged
 * image overlay: while it is visible, back and onLoginClickw hide it instead of leaving the
 * screen. The database handle opened in onCreate is closed in onDestroy.
 */
package com.alvabex.angelacademy;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvabex.angelacademy.mdl.DatabaseHandler;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.prsr.MyNotifications;

import java.util.List;

@SuppressWarnings("ALL")
public class mynotifications_list extends AppCompatActivity{
	
	
	/**
	 * Full-size image overlay, shown by tapping a row's thumbnail.
	 */
	ImageView imbig;
	DatabaseHandler db;
	ListView lv;
	PostAdapter postAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(0, 0);
		// Keeps this screen out of screenshots and the recent-apps preview.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		TypefaceUtil.overrideFont(getApplicationContext() , "SERIF" , "fonts/Roboto-Light.ttf");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(this.getResources().getColor(R.color.register_bk_color));
		

		getApplicationContext().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
		
		NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll clears every notification this app currently shows in the status bar.
		notificationManager.cancelAll();
		
		db = new DatabaseHandler(getApplicationContext());
		
		db.getReadableDatabase();


		lv = (ListView) findViewById(R.id.mynotilist);
		imbig=(ImageView) findViewById(R.id.imbig);

		
		
		// getAllNotifications is called twice, once for this check and once for the adapter; an
		// empty list still gets an adapter and simply shows no rows.
		if(db.getAllNotifications()!=null){
			try {
				try {
					
					postAdapter = new PostAdapter(mynotifications_list.this,db.getAllNotifications());
					lv.setAdapter(postAdapter);
					
					
				} catch (NullPointerException  e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
					
				}
			} catch (NullPointerException e) {
				Toast.makeText(getApplicationContext(), "Sorry, No notification's for you right now.", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		
	}

	
	/**
	 * Adapts the notification list to rows, recycling views through ViewHolder; getItemId is just
	 * the position.
	 */
	public class PostAdapter extends BaseAdapter {

		Context context;
		List<MyNotifications> UserName;

		public PostAdapter(Context context,List<MyNotifications> UserName ) {
			this.context = context;
			this.UserName = UserName;
		}
		@Override
		public int getCount() {
			return UserName.size();
		}


		@Override
		public Object getItem(int position) {
			return UserName.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated and its child views cached in a ViewHolder tag; a recycled row
			// reuses that holder, so findViewById runs once per row view.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.notificationcustomlist,parent, false);
				holder = new ViewHolder();
				holder.message=(TextView) convertView.findViewById(R.id.notitext);
				holder.img=(ImageView) convertView.findViewById(R.id.notiimg);
				

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			holder.message.setText(UserName.get(position).get_name());
			
			// Images skip the memory cache but use Glide's automatic disk cache; the launcher icon
			// shows while loading and when loading fails.
			final RequestOptions options = new RequestOptions()
					.fitCenter()
					.placeholder(R.mipmap.ic_launcher_round)
					.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
					.skipMemoryCache(true)
					.encodeFormat(Bitmap.CompressFormat.PNG)
					.dontTransform()
					.dontAnimate()
					.priority(Priority.IMMEDIATE)
					.format(DecodeFormat.DEFAULT)
					.error(R.mipmap.ic_launcher_round);

			// Spaces in the stored path are percent-encoded, so "a b.png" loads as "a%20b.png".
			String img_url =UserName.get(position).get_file().replaceAll(" ","%20");
			Glide.with(mynotifications_list.this).load(img_url).apply(options)
					.into(holder.img);


			// The thumbnail is shown only when the stored file is non-empty and not the literal
			// text "null"; otherwise the row shows just its text.
			if (!TextUtils.isEmpty(UserName.get(position).get_file()) && UserName.get(position).get_file()!="" && !UserName.get(position).get_file().equalsIgnoreCase("null")) {

				holder.img.setVisibility(View.VISIBLE);

			}else{
				holder.img.setVisibility(View.GONE);
			}
			
			// Tapping the thumbnail loads the same image into the overlay and makes it visible;
			// back hides it again.
			holder.img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Glide.with(mynotifications_list.this)
							.load(UserName.get(position).get_file().replaceAll(" ","%20"))
							.apply(options).into(imbig);
					imbig.setVisibility(View.VISIBLE);
					
					
				}
			});
			// The list's item listener is replaced on every getView call, but each copy reads the
			// tapped position from its own parameter, so the result is the same. Types topic and
			// mocktest open CheckNotification with the course, subject and topic fields; Books and
			// EBooks open their detail screens with topic_id as the id; any other type does
			// nothing. Each opened screen also finishes this one.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					try {

						if (UserName.get(position).getType().equalsIgnoreCase("topic") || UserName.get(position).getType().equalsIgnoreCase("mocktest")) {
							try {
								Intent startup = new Intent(getApplicationContext(), CheckNotification.class);
								// The empty-string prefix turns null fields into the text "null"
								// in the extras.
								startup.putExtra("icon", "" + UserName.get(position).get_file());
								startup.putExtra("course", "" + UserName.get(position).getCourse());
								startup.putExtra("course_id", "" + UserName.get(position).getCourse_id());
								startup.putExtra("subject", "" + UserName.get(position).getSubject());
								startup.putExtra("subject_id", "" + UserName.get(position).getSubject_id());
								startup.putExtra("topic", "" + UserName.get(position).getTopic());
								startup.putExtra("topic_id", "" + UserName.get(position).getTopic_id());
								startup.putExtra("type", "" + UserName.get(position).getType());

								startActivity(startup);

								finish();
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "Sorry, unable to open this notification.", Toast.LENGTH_LONG).show();
							}
						}else if(UserName.get(position).getType().equalsIgnoreCase("Books")){
							try {
								Intent startup = new Intent(getApplicationContext(), BookBuyDetails.class);
								startup.putExtra("id", "" + UserName.get(position).getTopic_id());
								startup.putExtra("from", "Splashscreen");
								startActivity(startup);

								finish();
							} catch (Exception e) {
							}

						}else if(UserName.get(position).getType().equalsIgnoreCase("EBooks")){
							try {
								Intent startup = new Intent(getApplicationContext(), EBookBuyDetails.class);
								startup.putExtra("id", "" + UserName.get(position).getTopic_id());
								startup.putExtra("from", "Splashscreen");
								startActivity(startup);

								finish();
							} catch (Exception e) {
							}
						}


					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (Exception e) {

						e.printStackTrace();
					}
				}

			});
			
			
			

			return convertView;
		}

		class ViewHolder {
			TextView message;
			ImageView img;


		}

	}
		

	
	/**
	 * Hides imbig if it is showing, otherwise leaves the screen with a slide animation;
	 * onBackPressed does the same.
	 */
	public void onLoginClickw(View arg0) {
		
		if(imbig.getVisibility()==View.VISIBLE){
			
			imbig.setVisibility(View.GONE);
		}else{
			finish();
			overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		
	}

	@Override
	protected void onDestroy() {
		// Closes the database helper opened in onCreate.
		if (db != null) {
			db.close();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		
		if(imbig.getVisibility()==View.VISIBLE){
			
			imbig.setVisibility(View.GONE);
		}else{
			finish();
			overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		
	}
	

}
