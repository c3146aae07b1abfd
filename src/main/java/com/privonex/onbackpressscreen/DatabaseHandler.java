/*
 * Keeps the promoted apps in one SQLite table and reads each field back as a separate list,
 * ordered by the auto-increment id. Because every list shares that order, index i of any getter
 * refers to the same row. savedata appends one row per call, and deleteallapps empties the table.
 * Each getter runs its own query, so the lists line up only if nothing writes between calls.
 */
package com.privonex.onbackpressscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Stores the promoted apps that MainAsync fetches, one row per app, in the order they were saved.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this number makes onUpgrade run, which drops every stored row.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "promoapps";
	private static final String TABLE_APPS = "apps";

	private static final String KEY_ID = "id";
	private static final String KEY_LINK_URL = "link_url";
	private static final String KEY_APP_NAME = "app_name";
	private static final String KEY_SHORT_DESC = "short_desc";
	private static final String KEY_ICON_URL = "icon_url";
	private static final String KEY_EXPIRY_DATE = "expiry_date";
	private static final String KEY_RATING = "rating";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every field, rating and expiry included, is stored as TEXT, so callers get strings back,
		// such as "4.5", and must parse numbers themselves.
		db.execSQL("CREATE TABLE " + TABLE_APPS + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_LINK_URL + " TEXT,"
				+ KEY_APP_NAME + " TEXT," + KEY_SHORT_DESC + " TEXT,"
				+ KEY_ICON_URL + " TEXT," + KEY_EXPIRY_DATE + " TEXT,"
				+ KEY_RATING + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade does not migrate anything; the table is rebuilt empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);
		onCreate(db);
	}

	/**
	 * Reads the whole name column only to test for rows, so a row whose name is null still counts.
	 */
	public boolean isDatabaseHavedata() {
		return !getappnames().isEmpty();
	}

	/**
	 * There is no duplicate check, so saving the same app twice yields two rows.
	 */
	public void savedata(String linkurl, String appName, String shortDesc,
			String iconUrl, String expiryDate, String rating) {
		ContentValues values = new ContentValues();
		values.put(KEY_LINK_URL, linkurl);
		values.put(KEY_APP_NAME, appName);
		values.put(KEY_SHORT_DESC, shortDesc);
		values.put(KEY_ICON_URL, iconUrl);
		values.put(KEY_EXPIRY_DATE, expiryDate);
		values.put(KEY_RATING, rating);
		getWritableDatabase().insert(TABLE_APPS, null, values);
	}

	/**
	 * A null where-clause deletes every row. AUTOINCREMENT ids keep rising afterwards, so later
	 * rows still sort after any that are saved later.
	 */
	public void deleteallapps() {
		getWritableDatabase().delete(TABLE_APPS, null, null);
	}

	/**
	 * Each getter is a thin wrapper around getcolumn; the lists they return are parallel by index.
	 */
	public ArrayList<String> getexpirydate() {
		return getcolumn(KEY_EXPIRY_DATE);
	}

	public ArrayList<String> getappnames() {
		return getcolumn(KEY_APP_NAME);
	}

	public ArrayList<String> getappurl() {
		return getcolumn(KEY_LINK_URL);
	}

	public ArrayList<String> getappdesc() {
		return getcolumn(KEY_SHORT_DESC);
	}

	public ArrayList<String> getrating() {
		return getcolumn(KEY_RATING);
	}

	public ArrayList<String> geticonurl() {
		return getcolumn(KEY_ICON_URL);
	}

	/**
	 * Projects a single column ordered by KEY_ID ascending. An empty table gives an empty list,
	 * not null.
	 */
	private ArrayList<String> getcolumn(String column) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().query(TABLE_APPS,
				new String[] { column }, null, null, null, null, KEY_ID);
		while (cursor.moveToNext()) {
			// Index 0 is the only column in the projection.
			list.add(cursor.getString(0));
		}
		// Only the cursor is closed; the helper keeps its database open for later calls.
		cursor.close();
		return list;
	}

}
