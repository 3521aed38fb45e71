/*
 * Shows chat messages in a RecyclerView from the list given at construction, choosing one of two
 * row layouts by whether a message's sender id equals myID. Binding fills only rows of type
 * "text": message text, sender name, a clock time, and a date header when the day differs from the
 * previous row. The date helpers parse timestamps in the form "dd-MM-yyyy HH:mm:ss" and turn them
 * into labels. getRoundRect is a static helper that builds a rounded shape drawable.
 */
package com.alvabex.angelacademy.mdl;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.angelacademy.R;

import java.sql.Wrapper;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Msg_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Context context;
	protected List<Wrapper> items;

	/**
	 * The list passed to the constructor is held by reference, so item count, view types and
	 * binding all read its current contents.
	 */
	private List<Chat_GetSet> mDataSet;
	Adapter_ClickListener adapter_clickListener;
	public Msg_adapter(List<Chat_GetSet> mDataSet, String myID, Context context, Adapter_ClickListener adapter_clickListener) {
		this.mDataSet = mDataSet;
		this.myID = myID;
		this.context=context;
		items = new ArrayList<>();
		this.adapter_clickListener=adapter_clickListener;
	}

	public void addToEnd(List<Chat_GetSet> newItems, boolean isMore) {
		if (newItems.isEmpty()) {
			return;
		}

		if (isMore) {
			Collections.reverse(newItems);
		}

		if (!items.isEmpty()) {
			int load_ind = items.size();
		}

		int previousEnd = items.size();
		notifyItemRangeInserted(previousEnd, items.size() - previousEnd);
	}

	/**
	 * Radii go in x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
	 * bottom-right corner gets an x radius of 0 while the other corners use 25. No colour is set
	 * on the paint here.
	 */
	public static Drawable getRoundRect() {
		float[] outerR = new float[]{25, 25, 25, 25, 0, 25, 25, 25};
		RectF inSet = null;
		float[] inR = null;
		RoundRectShape rr = new RoundRectShape(outerR, inSet, inR);
		ShapeDrawable smallAddDrawable = new ShapeDrawable(rr);
		smallAddDrawable.getPaint().setStyle(Paint.Style.FILL);
		smallAddDrawable.getPaint().setAntiAlias(true);
		smallAddDrawable.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);

		return smallAddDrawable;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// getItemViewType only returns 1 or 2, so the null return is reached only for any other
		// view type.
		switch (viewType) {
			case mychat:
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_my, parent, false);
				return new Chatviewholder(view);
			case friendchat:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_other, parent, false);
				return new Chatviewholder(view);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final Chat_GetSet celeb =  mDataSet.get(position);
		// The date header is only ever made visible below, never hidden again, so a reused holder
		// could carry a header into a row that should not have one; turning recycling off avoids
		// that reuse.
		holder.setIsRecyclable(false);


		if (celeb.getType().equals("text")) {
			Chatviewholder chatviewholder=((Chatviewholder) holder);
			chatviewholder.message.setText(celeb.getText());
			chatviewholder.name.setText(celeb.getSender_name());


			chatviewholder.msg_date.setText(Show_Message_Time(celeb.getTimestamp()));


			// Show a date header when the day differs from the previous message
			if (position != 0 && !mDataSet.get(position - 1).getTimestamp().substring(0, 2).equals(celeb.getTimestamp().substring(0, 2))) {
				// The check compares the first two characters, the dd part, so "05-..." after
				// "06-..." shows a header, while two rows with the same day number in different
				// months do not.
				chatviewholder.datetxt.setVisibility(View.VISIBLE);
				chatviewholder.datetxt.setText(ChangeDate(celeb.getTimestamp()));
			}
			chatviewholder.bind(position, celeb,  adapter_clickListener);

		}


	}

	public interface OnItemClickListener {
		void onItemClick(Chat_GetSet item, View view);
	}

	public interface OnLongClickListener {
		void onLongclick(Chat_GetSet item, View view);
	}

	private static final int mychat = 1;
	private static final int friendchat = 2;
	String myID;

	@Override
	public int getItemCount() {
		return mDataSet.size();
	}

	@Override
	public int getItemViewType(int position) {

		if (mDataSet.get(position).getSender_id().equals(myID))
			return mychat;
		else
			return friendchat;
	}

	/**
	 * Returns "Today" or "Yesterday" by matching the message's day of month, otherwise the date as
	 * "MMM-dd-yyyy" in the default locale. If parsing fails, md stays 0, difference is huge and
	 * newdate is null, so it returns "".
	 */
	public String ChangeDate(String time) {
		long difference = 0;
		long md = 0;
		final SimpleDateFormat sdfAmerica = new SimpleDateFormat("MMM-dd-yyyy");

		long timeNow = System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		// Message days are compared with today's and yesterday's day of month, read on each call.
		int today_day = cal.get(Calendar.DAY_OF_MONTH);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		int yesterday_day = cal.get(Calendar.DAY_OF_MONTH);
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
		Date newdate = null;
		try {
			newdate = format.parse(time);
			md = newdate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		difference = timeNow - md;
		// A message 30 hours old skips this branch, takes the 24 to 48 hour branch, and returns
		// "Yesterday" if its dd equals yesterday's day. An under-24-hour message whose day matches
		// neither falls through to the formatted date.
		if (difference < (1000 * 60 * 60 * 24)) {
			int day = Integer.parseInt(time.substring(0, 2));
			if (today_day == day) {

				return "Today";
			} else if (yesterday_day == day) {

				return "Yesterday";
			}

		} else if (difference < (1000 * 60 * 60 * 24 * 2)) {
			int day = Integer.parseInt(time.substring(0, 2));

			if (yesterday_day == day) {

				return "Yesterday";
			}

		}
		if (newdate != null) {
			time = sdfAmerica.format(newdate);
		} else
			time = "";
		return time;
	}

	/**
	 * Turns "dd-MM-yyyy HH:mm:ss" into a 12-hour clock, for example 14:05:00 becomes "02:05 PM".
	 * AM/PM markers come from the default locale, and an unparseable input returns the literal
	 * text "null".
	 */
	public String Show_Message_Time(String Date_time) {

		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
		Date newdate = null;
		try {
			newdate = format.parse(Date_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		format = new SimpleDateFormat("hh:mm a");
		if (newdate != null) {
			Date_time = format.format(newdate);

		} else
			Date_time = "null";
		return Date_time;
	}

	/**
	 * Does the same conversion as Show_Message_Time but returns "" rather than "null" when parsing
	 * fails.
	 */
	public String ChangeDate_to_time(String Date_time) {

		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
		Date newdate = null;

		try {
			newdate = format.parse(Date_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		format = new SimpleDateFormat("hh:mm a");
		if (newdate != null) {
			Date_time = format.format(newdate);

		} else
			Date_time = "";
		return Date_time;
	}
}
