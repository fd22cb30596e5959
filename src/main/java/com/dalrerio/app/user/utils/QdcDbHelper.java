/*
 * SQLite helper that creates three cache tables, for user orders, user messages and events, when
 * the database file is first made. Each row holds JSON or message text plus integer time and
 * status columns.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QdcDbHelper extends SQLiteOpenHelper {

	public QdcDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS userOrderCache (_id INTEGER PRIMARY KEY, Order_id INTEGER, member_id TEXT, Order_type INTEGER, json_obj TEXT, time INTEGER , status INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS userMessage (_id INTEGER PRIMARY KEY, uid TEXT, title TEXT, alert_msg TEXT, message TEXT, extra TEXT, time INTEGER , status INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS userEventCache (_id INTEGER PRIMARY KEY, event_id INTEGER, event_type INTEGER, json_obj TEXT, time INTEGER , status INTEGER)");
	}

	/**
	 * Empty, so raising the version passed to the constructor leaves the existing tables
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
