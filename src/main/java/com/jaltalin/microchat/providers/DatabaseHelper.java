/*
 * Creates and opens the SQLite schema of eight tables behind the app's content URIs. getInstance
 * hands out one helper keyed to the application context and rebuilds it only when that context
 * changes. onCreate runs once for a new database file, and onUpgrade discards all data by dropping
 * every listed table and calling onCreate again. Rows in the child tables point to
 * vtime_contact._id through vcid, with no foreign key declared.
 */
package com.jaltalin.microchat.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database, one per process: MicroChatProvider and the raw SQL of SqliteWrapper and the
 * contact screens share it, so callers must not close it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "microchat.db";
	/**
	 * Raising this number makes the next open call onUpgrade, which wipes every table.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Must name every table that onCreate creates; a table missing here would survive an upgrade,
	 * and the repeated CREATE TABLE would then fail.
	 */
	private static final String[] TABLES = { "vtime_contact", "vtime_phone",
			"vtime_contact_info", "vtime_group", "vtime_contact_group",
			"vtime_message", "vtime_conference_log", "vtime_call_log" };

	private static DatabaseHelper instance;
	private final Context appContext;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		appContext = context;
	}

	// one helper per application (a new application, as in a new process, gets its own)
	public static synchronized DatabaseHelper getInstance(Context context) {
		// Only the application context is ever stored, never an activity, so the cached helper
		// does not keep a screen alive.
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			instance = new DatabaseHelper(app);
		}
		return instance;
	}

	/**
	 * Column defaults give new contacts an empty sign, icon and sip ids and zero flags, so inserts
	 * may leave those columns out, as the tests do.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// local contacts; _id is the vcid of the child tables
		db.execSQL("CREATE TABLE vtime_contact (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " contact_id INTEGER, display_name TEXT, family_name TEXT,"
				+ " last_name TEXT, en_name TEXT, memo TEXT, sign TEXT DEFAULT '',"
				+ " icon_path TEXT DEFAULT '', sort_key TEXT,"
				+ " is_vtime INTEGER DEFAULT 0, is_online INTEGER DEFAULT 0,"
				+ " sip_id TEXT DEFAULT '', sip_tel TEXT DEFAULT '',"
				+ " version INTEGER DEFAULT 0, status INTEGER DEFAULT 0)");
		// numbers, web and mail addresses; type_id indexes R.array.new_phone_type from 1
		db.execSQL("CREATE TABLE vtime_phone (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " vcid INTEGER, number TEXT, type_id INTEGER)");
		// "bitrh" is spelled as the writer and the readers spell it
		db.execSQL("CREATE TABLE vtime_contact_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " vcid INTEGER, home_address TEXT, work_address TEXT, company TEXT,"
				+ " lunar_birth TEXT, bitrh TEXT, gender INTEGER, qq TEXT, msn TEXT,"
				+ " memo TEXT, position TEXT, depart TEXT)");
		db.execSQL("CREATE TABLE vtime_group (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " group_name TEXT, group_visible INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE vtime_contact_group (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " vcid INTEGER, gid INTEGER)");
		db.execSQL("CREATE TABLE vtime_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " one_sip_id TEXT, remote_id TEXT, name TEXT, msgcontent TEXT,"
				+ " msgsendtime INTEGER, msgread INTEGER DEFAULT 0,"
				+ " msgtype INTEGER DEFAULT 0, data_type INTEGER, call_type INTEGER,"
				+ " media_type TEXT, media_uri TEXT)");
		// type 1 is a conference, type 2 one of its members (clog_id = the conference's _id)
		db.execSQL("CREATE TABLE vtime_conference_log (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " contact_id INTEGER, clog_id INTEGER, members_name TEXT,"
				+ " vtime_id TEXT, begin_time INTEGER, duration INTEGER,"
				+ " type INTEGER, phonenumber TEXT)");
		db.execSQL("CREATE TABLE vtime_call_log (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " contact_id INTEGER, begin_time INTEGER, duration INTEGER,"
				+ " member_name TEXT, phonenumber TEXT, type INTEGER,"
				+ " call_type INTEGER, vtime_id TEXT, memo INTEGER)");
	}

	/**
	 * Drops the tables in TABLES order and then rebuilds them; all stored contacts, messages and
	 * logs are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}
}
