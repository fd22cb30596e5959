/*
 * Opens address.db3 through SQLiteOpenHelper, defines its tb_address_data table and hands out one
 * shared helper built with a context stored beforehand.
 */
package com.dalrerio.app.user.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 
 * 类名称：AddressDbHelper 
 * 类描述： 收件地址缓存
 */ 
public class AddressDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "address.db3";
    private final static int DB_VERSION = 4;
    public static final String TABLE_NAME = "tb_address_data";
    private static AddressDbHelper instance;
    /**
     * setContext must run before the first getInstance, since the constructor passes appContext to
     * SQLiteOpenHelper and later calls reuse that same helper.
     */
    private static Context appContext;


    public AddressDbHelper() {
        super(appContext, DB_NAME, null, DB_VERSION);
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * 获取 DBHelper
     */
    public static AddressDbHelper getInstance() {
        if (instance == null) {
            instance = new AddressDbHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_PRODUCT_TABLE = "create table " + TABLE_NAME + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "addressID text," +
                "name text," +//收货人
                "phone text," +
                "details text," +
                "defaultAddress integer," +
                "num text" +
                ");";
        db.execSQL(CREATE_PRODUCT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An older file, e.g. version 3 opened with DB_VERSION 4, has its table dropped and
        // recreated empty, so every stored address is lost.
        String sql = "DROP TABLE IF EXISTS tb_address_data";
        db.execSQL(sql);
        onCreate(db);
    }
}
