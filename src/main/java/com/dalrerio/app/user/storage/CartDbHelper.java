/*
 * Lazily created singleton SQLiteOpenHelper for a cart table of product id and quantity, both
 * stored as text. The constructor uses MyApplication.getAppContext, so getInstance must not run
 * before the application's onCreate has set it. onCreate builds the table; onUpgrade drops and
 * recreates it, so raising DB_VERSION discards every stored cart row.
 */
package com.dalrerio.app.user.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrerio.app.user.main.MyApplication;

/**
 * 类名称：CartDbHelper
 * 类描述： 购物车缓存(商品id和数量)
 */
public class CartDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "cart.db3";
    private final static int DB_VERSION = 1;
    public static final String TABLE_NAME = "tb_shopping_cart";
    private static CartDbHelper instance;

    private CartDbHelper() {
        super(MyApplication.getAppContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * 获取 DBHelper
     */
    public static CartDbHelper getInstance() {
        // Later calls return the first instance, so all callers share one helper and its database.
        if (instance == null) {
            instance = new CartDbHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_CART_TABLE = "create table " + TABLE_NAME + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "product_id text," +
                "num text" +
                ");";
        db.execSQL(CREATE_CART_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
