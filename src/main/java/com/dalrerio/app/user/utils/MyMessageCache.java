/*
 * Keeps push messages in the SQLite table "userMessage" through the QdcDbHelper base class, and
 * tags each row with the user id stored by SPUtils_Guide. insertMessage writes a row for the
 * current user. selectMessage reads rows for that same user, optionally narrowed by id and status,
 * and ifHavdOntRead builds on it. updateToReadMessage marks a row as read by setting status 1. The
 * insert, delete and update methods each open a writable database and close it before returning.
 */
package com.dalrerio.app.user.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class MyMessageCache extends QdcDbHelper {
	/**
	 * Passed to the helper constructor with the database name "ydqdc_db"; both create and upgrade
	 * hooks hand straight to the base class.
	 */
	private static final int VERSION = 1;
	/**
	 * Used on every insert and select to read the current user id from SPUtils_Guide.
	 */
	private Context _contex;

	public MyMessageCache(Context context) {
		super(context, "ydqdc_db", null, VERSION);
		_contex = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
	}

	// 1、新增推送消息到缓存里面
	public String insertMessage(String title, String alert_msg, String message, String extra, String time, String status) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("uid", SPUtils_Guide.getKey(_contex, "welcomeGuide", "user_id"));
		cv.put("title", title);
		cv.put("alert_msg", alert_msg);
		cv.put("message", message);
		cv.put("extra", extra);
		cv.put("time", time);
		cv.put("status", status);
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so a failure comes back
		// as the string "-1"; "_id" is the null-column hack column.
		String rowId = db.insert("userMessage", "_id", cv) + "";
		db.close();
		return rowId;
	}

	// 2、删除指定id的消息记录
	public boolean deleteMessage(String _id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from userMessage where _id=?", new Object[] { _id });
		db.close();
		// Returns true whether or not a row with that id existed.
		return true;
	}

	// 3、更新指定id为status为已读
	public boolean updateToReadMessage(String _id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Status 1 marks a message as read; ifHavdOntRead treats status "0" as unread.
		db.execSQL("update userMessage set status=? where _id=?", new Object[] { 1, _id });
		db.close();
		return true;
	}

	// 4、消息未读消息判读
	public boolean ifHavdOntRead() {
		// 查询status为0的
		ArrayList<HashMap<String, String>> list = selectMessage(null, "0");
		// With no stored user id, selectMessage returns an empty list, so this gives false.
		return list.size() > 0;
	}

	public ArrayList<HashMap<String, String>> selectMessage(String _id, String status) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		String uid = SPUtils_Guide.getKey(_contex, "welcomeGuide", "user_id");
		// Without a logged-in user id, no query runs and the list is empty.
		if (uid == null || uid.equals("")) {
			return list;
		}
		String[] columns = new String[] { "_id", "title", "alert_msg", "message", "extra", "time", "status" };
		ArrayList<String> arrayList = new ArrayList<String>();
		// Placeholders and arrayList grow in the same order; for example, _id "5" and status "0"
		// give " uid=?  AND _id=?  AND status=? " with args [uid, "5", "0"].
		String selection = "";
		selection += " uid=? ";
		arrayList.add(uid);
		if (_id != null) {
			selection += " AND _id=? ";
			arrayList.add(_id);
		}
		if (status != null) {
			selection += " AND status=? ";
			arrayList.add(status);
		}
		String[] selectionArgs = new String[arrayList.size()];
		for (int i = 0; i < arrayList.size(); i++) {
			selectionArgs[i] = arrayList.get(i);
		}
		// Newest rows come first because _id increases with each insert.
		Cursor cursor = db.query("userMessage", columns, selection, selectionArgs, null, null, "_id desc");
		while (cursor.moveToNext()) {
			String _idc = cursor.getString(cursor.getColumnIndex("_id"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String alert_msg = cursor.getString(cursor.getColumnIndex("alert_msg"));
			String message = cursor.getString(cursor.getColumnIndex("message"));
			String extra = cursor.getString(cursor.getColumnIndex("extra"));
			String timec = cursor.getString(cursor.getColumnIndex("time"));
			String statusc = cursor.getString(cursor.getColumnIndex("status"));
			HashMap<String, String> map = new HashMap<String, String>();
			// Null columns become "", so callers never get null values from the map.
			map.put("_id", _idc==null?"":_idc);
			map.put("title", title==null?"":title);
			map.put("alert_msg", alert_msg==null?"":alert_msg);
			map.put("message", message==null?"":message);
			map.put("extra", extra==null?"":extra);
			map.put("time", timec==null?"":timec);
			map.put("status", statusc==null?"":statusc);
			list.add(map);
		}
		cursor.close();
		return list;
	}
}
