/*
 * Stores app data in an SQLite file with three tables: users, a growth log tied to a user, and a
 * separate log that carries diary text. Each public method opens the database through the nested
 * helper, fills ContentValues from its arguments, and then runs one insert, update, delete or
 * query. Those statements are keyed on _id, or on user_id for the growth-log helpers. The
 * column-name arrays feed both the CREATE statements and the query projections, so an array index
 * names the same column in both places. Finder methods return their Cursor without closing it, so
 * the caller must close it.
 */
package com.torteno.happymama;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManeger {

	/**
	 * E1 copies a file by this same literal name during backup and restore, so the two strings
	 * must stay equal.
	 */
	private final String DB = "happy_mama.db";
	/**
	 * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade instead of onCreate
	 * when the file already exists.
	 */
	private final int DB_VERSION = 1;

	private final String USER_TABLE = "user";

	/**
	 * Index 0 is the autoincrement key. Inserts and updates fill indices 1 to 7 and let SQLite
	 * assign index 0. Queries project the whole array, so cursor column order follows it.
	 */
	private final String USER_COLUMNS[] = {
		"_id",
		"name",
		"year",
		"month",
		"day",
		"sex",
		"birth_height",
		"birth_weight"
	};
	/**
	 * "if not exists" means running this again against an existing table changes nothing.
	 */
	private final String CREATE_USER_TABLE =
		"create table if not exists " + USER_TABLE + "(" +
		USER_COLUMNS[0] + " integer primary key autoincrement not null," +
		USER_COLUMNS[1] + " text not null," +
		USER_COLUMNS[2] + " integer not null," +
		USER_COLUMNS[3] + " integer not null," +
		USER_COLUMNS[4] + " integer not null," +
		USER_COLUMNS[5] + " integer not null," +
		USER_COLUMNS[6] + " real not null," +
		USER_COLUMNS[7] + " real not null" +
		")";

	private final String BABY_LOG_TABLE = "baby_log";
	/**
	 * Index 1 holds a user _id. Index 2 is the value findBabyLogByUser sorts on.
	 */
	private final String BABY_LOG_COLUMNS[] = {
		"_id",
		"user_id",
		"sort_key",
		"year",
		"month",
		"day",
		"height",
		"weight"
	};
	private final String CREATE_BABY_LOG_TABLE =
		"create table if not exists " + BABY_LOG_TABLE + "(" +
		BABY_LOG_COLUMNS[0] + " integer primary key autoincrement not null," +
		BABY_LOG_COLUMNS[1] + " integer not null," +
		BABY_LOG_COLUMNS[2] + " integer not null," +
		BABY_LOG_COLUMNS[3] + " integer not null," +
		BABY_LOG_COLUMNS[4] + " integer not null," +
		BABY_LOG_COLUMNS[5] + " integer not null," +
		BABY_LOG_COLUMNS[6] + " real not null," +
		BABY_LOG_COLUMNS[7] + " real not null" +
		")";


	private final String MAMA_LOG_TABLE = "mama_log";
	/**
	 * This table has no user_id column, so its rows are not linked to any user.
	 */
	private final String MAMA_LOG_COLUMNS[] = {
		"_id",
		"sort_key",
		"year",
		"month",
		"day",
		"height",
		"weight",
		"diary"
	};
	private final String CREATE_MAMA_LOG_TABLE =
		"create table if not exists " + MAMA_LOG_TABLE + "(" +
		MAMA_LOG_COLUMNS[0] + " integer primary key autoincrement not null," +
		MAMA_LOG_COLUMNS[1] + " integer not null," +
		MAMA_LOG_COLUMNS[2] + " integer not null," +
		MAMA_LOG_COLUMNS[3] + " integer not null," +
		MAMA_LOG_COLUMNS[4] + " integer not null," +
		MAMA_LOG_COLUMNS[5] + " real not null," +
		MAMA_LOG_COLUMNS[6] + " real not null," +
		MAMA_LOG_COLUMNS[7] + " text not null" +
		")";


	/**
	 * Every method overwrites this with a fresh handle from the helper before using it.
	 */
	private SQLiteDatabase db;
	private DBHelper dbHelper;

	/**
	 * Only builds the helper; the database file is opened or created on the first method call.
	 */
	public DBManeger(Context context) {

		dbHelper = new DBHelper(context);
	}
	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails, because that method reports
	 * errors this way rather than throwing. For example, the first row in an empty table gets id
	 * 1.
	 */
	public long insertUser(
		String name,
		int year,
		int month,
		int day,
		int sex,
		float birth_height,
		float birth_weight){

		db = dbHelper.getWritableDatabase();
	
		ContentValues val = new ContentValues();
		val.put(USER_COLUMNS[1], name);
		val.put(USER_COLUMNS[2], year);
		val.put(USER_COLUMNS[3], month);
		val.put(USER_COLUMNS[4], day);
		val.put(USER_COLUMNS[5], sex);
		val.put(USER_COLUMNS[6], birth_height);
		val.put(USER_COLUMNS[7], birth_weight);

		long result = db.insert(
			USER_TABLE,
			null,
			val
		);
		return result;

	}
	/**
	 * Every column except _id is overwritten. The return value is the number of rows changed,
	 * which is 0 when no row has this id.
	 */
	public int updateUser(
		int id, 
		String name,
		int year,
		int month,
		int day,
		int sex,
		float birth_height,
		float birth_weight){

		db = dbHelper.getWritableDatabase();
	
		ContentValues val = new ContentValues();
		val.put(USER_COLUMNS[1], name);
		val.put(USER_COLUMNS[2], year);
		val.put(USER_COLUMNS[3], month);
		val.put(USER_COLUMNS[4], day);
		val.put(USER_COLUMNS[5], sex);
		val.put(USER_COLUMNS[6], birth_height);
		val.put(USER_COLUMNS[7], birth_weight);

		// The id is bound to "?" as a string argument rather than concatenated into the SQL.
		int result = db.update(
			USER_TABLE,
			val,
			USER_COLUMNS[0] + " = ?",
			new String[] {Integer.toString(id)}
		);
		return result;

	}
	/**
	 * Removes only the user row; growth-log rows with this user_id are removed separately through
	 * deleteBabyLogByUser.
	 */
	public int deleteUser(int id){

		db = dbHelper.getWritableDatabase();
		int result = db.delete(
			USER_TABLE,
			USER_COLUMNS[0] + " = ?",
			new String[] {Integer.toString(id)}
		);
		return result;

	}
	/**
	 * Because _id is the primary key, the cursor holds zero or one row.
	 */
	public Cursor findUser(int id){

		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
			USER_TABLE,
			USER_COLUMNS,
			USER_COLUMNS[0] + " = ?",
			new String[] {Integer.toString(id)},
			null,
			null,
			null
		);
		return cursor;

	}
	/**
	 * With no order clause, rows come back in whatever order SQLite yields.
	 */
	public Cursor findAllUser(){

		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
			USER_TABLE,
			USER_COLUMNS,
			null,
			null,
			null,
			null,
			null
		);
		return cursor;
	}
	public long insertBabyLog(
		int user_id,
		int sort_key, 
		int year,
		int month,
		int day,
		float height,
		float weight){

		db = dbHelper.getWritableDatabase();
	
		ContentValues val = new ContentValues();
		val.put(BABY_LOG_COLUMNS[1], user_id);
		val.put(BABY_LOG_COLUMNS[2], sort_key);
		val.put(BABY_LOG_COLUMNS[3], year);
		val.put(BABY_LOG_COLUMNS[4], month);
		val.put(BABY_LOG_COLUMNS[5], day);
		val.put(BABY_LOG_COLUMNS[6], height);
		val.put(BABY_LOG_COLUMNS[7], weight);

		long result = db.insert(
			BABY_LOG_TABLE,
			null,
			val
		);
		return result;

	}
	public int updateBabyLog(
		int id, 
		int user_id,
		int sort_key, 
		int year,
		int month,
		int day,
		float height,
		float weight){

		db = dbHelper.getWritableDatabase();
	
		ContentValues val = new ContentValues();
		val.put(BABY_LOG_COLUMNS[1], user_id);
		val.put(BABY_LOG_COLUMNS[2], sort_key);
		val.put(BABY_LOG_COLUMNS[3], year);
		val.put(BABY_LOG_COLUMNS[4], month);
		val.put(BABY_LOG_COLUMNS[5], day);
		val.put(BABY_LOG_COLUMNS[6], height);
		val.put(BABY_LOG_COLUMNS[7], weight);

		int result = db.update(
			BABY_LOG_TABLE,
			val,
			BABY_LOG_COLUMNS[0] + " = ?",
			new String[] {Integer.toString(id)}
		);
		return result;

	}
	public int deleteBabyLog(int id){

		db = dbHelper.getWritableDatabase();
		int result = db.delete(
			BABY_LOG_TABLE,
			BABY_LOG_COLUMNS[0] + " = ?",
			new String[] {Integer.toString(id)}
		);
		return result;

	}
	/**
	 * Deletes every growth-log row carrying this user_id and returns how many were removed, which
	 * is 0 if there were none.
	 */
	public int deleteBabyLogByUser(int user_id){

		db = dbHelper.getWritableDatabase();
		int result = db.delete(
			BABY_LOG_TABLE,
			BABY_LOG_COLUMNS[1] + " = ?",
			new String[] {Integer.toString(user_id)}
		);
		return result;

	}
	public Cursor findBabyLog(int id){

		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
			BABY_LOG_TABLE,
			BABY_LOG_COLUMNS,
			BABY_LOG_COLUMNS[0] + " = ?",
			new String[] {Integer.toString(id)},
			null,
			null,
			null
		);
		return cursor;

	}
	/**
	 * Rows come back in descending sort_key order; rows with equal keys have no defined order
	 * among themselves.
	 */
	public Cursor findBabyLogByUser(int user_id){

		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
			BABY_LOG_TABLE,
			BABY_LOG_COLUMNS,
			BABY_LOG_COLUMNS[1] + " = ?",
			new String[] {Integer.toString(user_id)},
			null,
			null,
			BABY_LOG_COLUMNS[2] + " DESC"
		);
		return cursor;

	}
	/**
	 * Uses insertOrThrow, so a failed insert raises SQLException instead of returning -1. For
	 * example, a null diary breaks the "not null" rule on that column and throws.
	 */
	public long insertMamaLog(
		int sort_key, 
		int year,
		int month,
		int day,
		float height,
		float weight,
		String diary){

		db = dbHelper.getWritableDatabase();
	
		ContentValues val = new ContentValues();
		val.put(MAMA_LOG_COLUMNS[1], sort_key);
		val.put(MAMA_LOG_COLUMNS[2], year);
		val.put(MAMA_LOG_COLUMNS[3], month);
		val.put(MAMA_LOG_COLUMNS[4], day);
		val.put(MAMA_LOG_COLUMNS[5], height);
		val.put(MAMA_LOG_COLUMNS[6], weight);
		val.put(MAMA_LOG_COLUMNS[7], diary);

		long result = db.insertOrThrow(
			MAMA_LOG_TABLE,
			null,
			val
		);
		return result;

	}
	public int updateMamaLog(
		int id, 
		int sort_key, 
		int year,
		int month,
		int day,
		float height,
		float weight,
		String diary){

		db = dbHelper.getWritableDatabase();
	
		ContentValues val = new ContentValues();
		val.put(MAMA_LOG_COLUMNS[1], sort_key);
		val.put(MAMA_LOG_COLUMNS[2], year);
		val.put(MAMA_LOG_COLUMNS[3], month);
		val.put(MAMA_LOG_COLUMNS[4], day);
		val.put(MAMA_LOG_COLUMNS[5], height);
		val.put(MAMA_LOG_COLUMNS[6], weight);
		val.put(MAMA_LOG_COLUMNS[7], diary);

		int result = db.update(
			MAMA_LOG_TABLE,
			val,
			MAMA_LOG_COLUMNS[0] + " = ?",
			new String[] {Integer.toString(id)}
		);
		return result;

	}
	public int deleteMamaLog(int id){

		db = dbHelper.getWritableDatabase();
		int result = db.delete(
			MAMA_LOG_TABLE,
			MAMA_LOG_COLUMNS[0] + " = ?",
			new String[] {Integer.toString(id)}
		);
		return result;

	}
	public Cursor findMamaLog(int id){

		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
			MAMA_LOG_TABLE,
			MAMA_LOG_COLUMNS,
			MAMA_LOG_COLUMNS[0] + " = ?",
			new String[] {Integer.toString(id)},
			null,
			null,
			null
		);
		return cursor;

	}
	/**
	 * limit is passed through as the SQL LIMIT: "10" gives the first ten rows by descending
	 * sort_key, and null gives all rows. The distinct flag has no effect here because _id is in
	 * the projection.
	 */
	public Cursor findAllMamaLog(String limit){

		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
			true,
			MAMA_LOG_TABLE,
			MAMA_LOG_COLUMNS,
			null,
			null,
			null,
			null,
			MAMA_LOG_COLUMNS[1] + " DESC",
			limit
		);
		return cursor;

	}

	/**
	 * SQLiteOpenHelper calls onCreate only when the database file does not exist yet.
	 */
	private class DBHelper extends SQLiteOpenHelper {


		public DBHelper(Context context) {
			super(context, DB, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// The three tables are independent with no foreign keys, so the order of creation does
			// not matter.
			db.execSQL(CREATE_USER_TABLE);
			db.execSQL(CREATE_BABY_LOG_TABLE);
			db.execSQL(CREATE_MAMA_LOG_TABLE);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}
}
