/*
 * Stores app data in a local SQLite database through Android's SQLiteOpenHelper: notification
 * records in contacts, image and link pairs in content, downloaded-video records in vidcont and
 * topic lists in topics. Each add method copies one model object's getters into columns and
 * inserts one row. Each get method runs a query and rebuilds model objects by reading cursor
 * columns by position, so the column order in the CREATE statements and the indexes in the readers
 * must stay in step. The vidcont readers group rows to build a three-level browse: subjects of a
 * type, then topics of a subject, then videos. Add and delete methods close the database after
 * their work, as do the notification and content readers, while the vidcont and topics readers and
 * getNotificationCount leave it open.
 */
package com.alvabex.angelacademy.mdl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvabex.angelacademy.prsr.MyNotifications;
import com.alvabex.angelacademy.prsr.SubjectDataClass;
import com.alvabex.angelacademy.prsr.TopicsListDataClass;
import com.alvabex.angelacademy.prsr.VDAddDatalist;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade, with the stored version as
	 * oldVersion, on the next open; onCreate runs only when the database file does not exist yet.
	 */
	private static final int DATABASE_VERSION = 7;
	private static final String DATABASE_NAME = "anglac";
	private static final String TABLE_CONTACTS = "contacts";
	private static final String TABLE_DOWNLOADED = "vidcont";
	private static final String TABLE_TOPICS = "topics";
	/**
	 * Column names shared by several tables; addTopics also builds name_eng and name_guj by adding
	 * a suffix to KEY_NAME.
	 */
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_FILE = "file";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order fixes the positions getAllNotifications reads: id 0, name 1, file 2,
		// course 3, course_id 4, subject 5, subject_id 6, topic 7, topic_id 8, type 9, level 10.
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME
				+ " TEXT," + KEY_FILE
				+ " TEXT, course TEXT, course_id TEXT, subject TEXT, subject_id TEXT, topic TEXT , topic_id TEXT, type TEXT, level TEXT)";

		// The id has no AUTOINCREMENT, so addTopics supplies it from the item; a second row with
		// an existing id is rejected by the primary key. getAllTopics reads these nine columns by
		// position 0 to 8.
		String CREATE_TOPIC_TABLE = "CREATE TABLE " + TABLE_TOPICS + "("
				+ "id INTEGER PRIMARY KEY," + "subject_id TEXT,"
				+ "name_eng TEXT," + "name_guj TEXT," + "logo TEXT,"
				+ "count TEXT," + "vidcount TEXT," + "pdfcount TEXT,"
				+ "level TEXT" + ")";

		// The id holds the video's own vidid. Positions used by the readers are id 0, subject_id
		// 1, subject 2, topic 3, topic_id 4, name 5, thumb 6, slogo 7, tlogo 8, type 9, dvid 10.
		String CREATE_DOWNLOADED_TABLE = "CREATE TABLE " + TABLE_DOWNLOADED
				+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + "subject_id TEXT,"
				+ "subject TEXT," + "topic TEXT," + "topic_id TEXT,"
				+ "name TEXT," + "thumb TEXT," + "slogo TEXT," + "tlogo TEXT,"
				+ "type TEXT," + "dvid TEXT" + ")";

		String CREATE_COURSE_TABLE = "CREATE TABLE " + "course " + "("
				+ "id INTEGER PRIMARY KEY," + "subject_id TEXT,"
				+ "subject TEXT," + "topic TEXT," + "topic_id TEXT,"
				+ "name TEXT," + "thumb TEXT," + "slogo TEXT," + "tlogo TEXT,"
				+ "type TEXT," + "dvid TEXT" + ")";

		// AUTOINCREMENT makes ids grow with each insert, so getAllContent's ORDER BY ID DESC
		// returns the newest rows first.
		String CREATE_CONTENT_TABLE = "CREATE TABLE content " + "("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "image TEXT,"
				+ "link TEXT" + ")";

		db.execSQL(CREATE_CONTACTS_TABLE);
		db.execSQL(CREATE_TOPIC_TABLE);
		db.execSQL(CREATE_DOWNLOADED_TABLE);
		db.execSQL(CREATE_COURSE_TABLE);
		db.execSQL(CREATE_CONTENT_TABLE);

	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The level column is added when upgrading from version 3 to 4 or later. From any other old
		// version the topics table keeps whatever columns it already had.
		if (oldVersion == 3 && newVersion >= 4) {
			// Rows already in topics get NULL in the new column, and a NULL level never matches
			// the LIKE filter in getAllTopics.
			String ALTER_TOPIC_TABLE_LEVEL = "ALTER TABLE topics"
					+ " ADD COLUMN level TEXT";
			db.execSQL(ALTER_TOPIC_TABLE_LEVEL);
		}

		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		// Stored notifications and content rows are lost on every upgrade, while vidcont and
		// topics are left as they are, so downloaded-video records survive.
		db.execSQL("DROP TABLE IF EXISTS content");

		String CREATE_CONTENT_TABLE = "CREATE TABLE content " + "("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "image TEXT,"
				+ "link TEXT" + ")";

		// This must stay identical to the contacts definition in onCreate, because getAllNotifications
		// reads columns by position.
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME
				+ " TEXT," + KEY_FILE
				+ " TEXT, course TEXT, course_id TEXT, subject TEXT, subject_id TEXT, topic TEXT , topic_id TEXT, type TEXT, level TEXT)";
		// Both tables are recreated only after the drops above, so the upgraded schema matches
		// onCreate for these two tables.
		db.execSQL(CREATE_CONTENT_TABLE);
		db.execSQL(CREATE_CONTACTS_TABLE);
	}

	// Adding new item
	public void addNotification(MyNotifications myNotifications) {
		// No id is put, so AUTOINCREMENT assigns the next one.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, myNotifications.get_name());
		values.put(KEY_FILE, myNotifications.get_file());
		values.put("course", myNotifications.getCourse());
		values.put("course_id", myNotifications.getCourse_id());
		values.put("subject", myNotifications.getSubject());
		values.put("subject_id", myNotifications.getSubject_id());
		values.put("topic", myNotifications.getTopic());
		values.put("topic_id", myNotifications.getTopic_id());
		values.put("type", myNotifications.getType());
		values.put("level", myNotifications.getLevel());
		// Inserting Row
		db.insert(TABLE_CONTACTS, null, values);
		db.close(); // Closing database connection
	}

	/**
	 * Nothing checks for an existing image and link, so calling this twice with the same values
	 * stores two rows.
	 */
	public void addContent(SubjectDataClass.Contents contents) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("image", contents.getImage());
		values.put("link", contents.getLink());
		// Inserting Row
		db.insert("content", null, values);
		db.close(); // Closing database connection
	}

	public void addVContent(VDAddDatalist item) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Remove any earlier entry for the same downloaded video
		try {
			// Removing any row with the same dvid first makes re-adding a video replace its
			// record. getWritableDatabase returns the connection already opened above. Any failure
			// here is only logged, and the insert below still runs.
			this.getWritableDatabase().execSQL(
					"DELETE FROM vidcont WHERE dvid = ?",
					new Object[] { item.getDvid() });
		} catch (Exception e) {
			e.printStackTrace();
		}

		ContentValues values = new ContentValues();
		// The primary key comes from the item rather than being generated.
		values.put(KEY_ID, item.getVidid());
		values.put("subject_id", item.getSub_id());
		values.put("subject", item.getSubject());
		values.put("topic", item.getTopic());
		values.put("topic_id", item.getTopic_id());
		values.put(KEY_NAME, item.getName());
		values.put("thumb", item.getThumb());
		values.put("slogo", item.getSlogo());
		values.put("tlogo", item.getTlogo());
		values.put("type", item.getType());
		values.put("dvid", item.getDvid());

		// If another row already holds this id under a different dvid, the primary key rejects the
		// row and insert returns -1 instead of throwing.
		db.insert("vidcont", null, values);
		db.close(); // Closing database connection
	}

	// Adding new list of topics
	public void addTopics(TopicsListDataClass item) {
		// Unlike addVContent, nothing removes an earlier row first, so an id already present makes
		// the insert return -1 and the old row stays.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ID, item.getId());
		values.put(KEY_NAME + "_eng", item.getName_eng());
		values.put(KEY_NAME + "_guj", item.getName_guj());
		values.put("logo", item.getTopic_logo_url());
		// Video_count goes to count and vidcount to vidcount as separate values; getAllTopics
		// reads them back from positions 5 and 6.
		values.put("count", item.getVideo_count());
		values.put("vidcount", item.getVidcount());
		values.put("pdfcount", item.getPdfcount());
		values.put("subject_id", item.getSubject_id());
		values.put("level", item.getLevel());
		// Inserting Row
		db.insert(TABLE_TOPICS, null, values);
		db.close(); // Closing database connection
	}

	// Getting all notifications
	public List<MyNotifications> getAllNotifications() {
		// Only android.database.SQLException is caught, turning the result into null, so callers
		// must handle null as well as an empty list.
		try {

			List<MyNotifications> items = new ArrayList<>();
			SQLiteDatabase db = this.getWritableDatabase();

			String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS
					+ " ORDER BY ID DESC";

			Cursor cursor = db.rawQuery(selectQuery, null);

			// An empty table skips the loop and returns an empty list.
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						MyNotifications myNotifications = new MyNotifications();
						// Reading starts at position 1, so the row id is not copied into the
						// object.
						myNotifications.set_name(cursor.getString(1));
						myNotifications.set_file(cursor.getString(2));
						myNotifications.setCourse(cursor.getString(3));
						myNotifications.setCourse_id(cursor.getString(4));
						myNotifications.setSubject(cursor.getString(5));
						myNotifications.setSubject_id(cursor.getString(6));
						myNotifications.setTopic(cursor.getString(7));
						myNotifications.setTopic_id(cursor.getString(8));
						myNotifications.setType(cursor.getString(9));
						myNotifications.setLevel(cursor.getString(10));
						// Adding item to list
						items.add(myNotifications);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			db.close();

			return items;
		} catch (SQLException e) {
			return null;
		}
	}

	// Getting All Content
	public List<SubjectDataClass.Contents> getAllContent() {
		// Works like getAllNotifications but for the content table, filling only image (position
		// 1) and link (position 2).
		try {

			List<SubjectDataClass.Contents> items = new ArrayList<SubjectDataClass.Contents>();
			SQLiteDatabase db = this.getWritableDatabase();

			String selectQuery = "SELECT  * FROM " + "content"
					+ " ORDER BY ID DESC";

			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						SubjectDataClass.Contents contents = new SubjectDataClass.Contents();
						contents.setImage(cursor.getString(1));
						contents.setLink(cursor.getString(2));

						// Adding content to list
						items.add(contents);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			db.close();

			return items;
		} catch (SQLException e) {
			return null;
		}
	}

	// Getting all downloaded subjects of a type
	public List<VDAddDatalist> getAllSubject(String type) {
		try {

			List<VDAddDatalist> items = new ArrayList<VDAddDatalist>();

			// LIKE makes the type match ignore case for ASCII letters and treats % and _ as
			// wildcards. Grouping by subject_id and type yields one row per subject; for example,
			// five videos of subject 5 collapse to one entry. SQLite takes the columns that are
			// not grouped from one row of each group, so slogo comes from one of that subject's
			// videos.
			String selectQuery = "SELECT  * FROM vidcont where type like ? "
					+ "group by subject_id,type ORDER BY subject ASC";

			Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery,
					new String[] { String.valueOf(type) });

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						VDAddDatalist item = new VDAddDatalist();
						// Only subject-level fields are filled; the other fields keep
						// VDAddDatalist's defaults.
						item.setSub_id(cursor.getString(1));
						item.setSubject(cursor.getString(2));
						item.setSlogo(cursor.getString(7));
						item.setType(cursor.getString(9));

						// Adding item to list
						items.add(item);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();

			return items;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	// Getting all downloaded topics of a subject
	public List<VDAddDatalist> getAllDownTopics(String sub_id, String type) {
		try {

			List<VDAddDatalist> items = new ArrayList<VDAddDatalist>();

			// Gives one row per topic_id within the subject, sorted by topic name, for the second
			// browse level.
			String selectQuery = "SELECT  * FROM vidcont Where subject_id = ?"
					+ " and type like ? "
					+ "group by topic_id ORDER BY topic ASC";

			Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery,
					new String[] { String.valueOf(sub_id), String.valueOf(type) });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						VDAddDatalist item = new VDAddDatalist();
						item.setSub_id(cursor.getString(1));
						item.setSubject(cursor.getString(2));
						item.setTopic(cursor.getString(3));
						item.setTopic_id(cursor.getString(4));
						item.setTlogo(cursor.getString(8));
						item.setType(cursor.getString(9));

						// Adding item to list
						items.add(item);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();

			return items;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<VDAddDatalist> getAllDownTopicsVideo(String topic_id,
			String type) {
		try {

			List<VDAddDatalist> items = new ArrayList<VDAddDatalist>();

			// Grouping by name collapses videos with the same name in a topic into one row, so
			// only one of their ids and dvids is returned.
			String selectQuery = "SELECT  * FROM vidcont Where topic_id = ?"
					+ " and type like ? "
					+ " group by name ORDER BY name ASC";

			Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery,
					new String[] { String.valueOf(topic_id), String.valueOf(type) });

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						VDAddDatalist item = new VDAddDatalist();
						// The full record is filled here, including id and dvid, which deletevideo
						// and deletevideoname take as keys.
						item.setId(cursor.getString(0));
						item.setSub_id(cursor.getString(1));
						item.setSubject(cursor.getString(2));
						item.setTopic(cursor.getString(3));
						item.setTopic_id(cursor.getString(4));
						item.setTlogo(cursor.getString(8));
						item.setName(cursor.getString(5));
						item.setThumb(cursor.getString(6));
						item.setType(cursor.getString(9));
						item.setDvid(cursor.getString(10));

						// Adding item to list
						items.add(item);
					} while (cursor.moveToNext());
				}
			}

			cursor.close();
			return items;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<VDAddDatalist> getAllDownTopicsVideoBySub(String sub_id,
			String type) {
		try {

			List<VDAddDatalist> items = new ArrayList<VDAddDatalist>();

			// Like getAllDownTopicsVideo but across the whole subject; for example, "Lesson 1" in
			// topic A and "Lesson 1" in topic B give a single entry.
			String selectQuery = "SELECT  * FROM vidcont Where subject_id = ?"
					+ " and type like ? "
					+ "group by name ORDER BY name ASC";

			Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery,
					new String[] { String.valueOf(sub_id), String.valueOf(type) });

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						VDAddDatalist item = new VDAddDatalist();
						item.setId(cursor.getString(0));
						item.setSub_id(cursor.getString(1));
						item.setSubject(cursor.getString(2));
						item.setTopic(cursor.getString(3));
						item.setTopic_id(cursor.getString(4));
						item.setTlogo(cursor.getString(8));
						item.setName(cursor.getString(5));
						item.setThumb(cursor.getString(6));
						item.setType(cursor.getString(9));
						item.setDvid(cursor.getString(10));

						// Adding item to list
						items.add(item);
					} while (cursor.moveToNext());
				}
			}

			cursor.close();
			return items;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	// Getting All Topics
	public ArrayList<TopicsListDataClass> getAllTopics(String sub_id,
			String level) {
		try {

			ArrayList<TopicsListDataClass> items = new ArrayList<TopicsListDataClass>();

			// Casting name_eng to REAL sorts by its leading number: names "10", "2" and "1" come
			// out 1, 2, 10 rather than text order 1, 10, 2. Names without a leading number cast to
			// 0 and sort first.
			String selectQuery = "SELECT  * FROM topics Where subject_id = ?"
					+ " and level like ? "
					+ "ORDER BY cast(name_eng as REAL)  ASC";

			Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery,
					new String[] { String.valueOf(sub_id), String.valueOf(level) });

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						TopicsListDataClass item = new TopicsListDataClass();
						item.setId(cursor.getString(0));
						item.setSubject_id(cursor.getString(1));
						item.setName_eng(cursor.getString(2));
						item.setName_guj(cursor.getString(3));
						item.setTopic_logo_url(cursor.getString(4));
						item.setVideo_count(cursor.getString(5));
						item.setVidcount(cursor.getString(6));
						item.setPdfcount(cursor.getString(7));
						item.setLevel(cursor.getString(8));
						items.add(item);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();

			return items;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	// Deleting all notifications
	public void deleteAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		// AUTOINCREMENT's counter is not reset, so later notifications continue from the highest
		// id used before.
		db.execSQL("DELETE FROM contacts");
		db.close();
	}

	// Deleting all content
	public void deleteAllContent() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM content");
		db.close();
	}

	// Deleting video by dvid
	public void deletevideoname(String dvid) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// LIKE is used here where addVContent uses =, so the match ignores ASCII case and % or
			// _ in dvid act as wildcards.
			db.execSQL("DELETE FROM vidcont WHERE dvid like ?",
					new Object[] { dvid });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Deleting video by id
	public void deletevideo(String dvid) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// The value is matched against the id column, which holds the vidid stored by
			// addVContent.
			db.execSQL("DELETE FROM vidcont WHERE id = ?",
					new Object[] { dvid });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Deleting videos of a subject and type
	public void deletevideosub(String sub, String type) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Clears every download of one subject for types matching the LIKE pattern, the same
			// filter getAllSubject groups by.
			db.execSQL("DELETE FROM vidcont WHERE subject_id = ?"
					+ " and type like ?", new Object[] { sub, type });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Deleting all topics
	public void deleteAllTopics() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM topics");
		db.close();
	}

	// Getting the notification count
	public int getNotificationCount() {
		// The count comes from fetching all rows and asking the cursor for its size; an empty
		// table gives 0.
		String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();

		// return count
		return count;
	}

}
