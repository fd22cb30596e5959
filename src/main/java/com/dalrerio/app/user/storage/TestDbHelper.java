/*
 * Keeps addresses in table iba of its own test.db file, version 1, separate from address.db3. The
 * constructor opens the database at once, which runs onCreate on first use, and every method then
 * works on that one stored handle without closing it. Queries map rows to Address objects the same
 * way AddressDao does.
 */
package com.dalrerio.app.user.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dalrerio.app.user.beans.Address;

import java.util.ArrayList;

public class TestDbHelper extends SQLiteOpenHelper {
    private static TestDbHelper instance;
    SQLiteDatabase database;

    public TestDbHelper(Context context) {
        super(context, "test.db", null, 1);
        // Opening here means onCreate or onUpgrade runs during construction, and the handle is
        // kept for all later calls.
        database = getReadableDatabase();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("===", "=====  onCreate  onCreate");
        // if not exists keeps a repeat call from failing when the table is already present.
        db.execSQL("create table if not exists iba (_id integer primary key autoincrement,addressID text,name text,phone text,details,text,defaultAddress integer)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and rebuilds it, so stored rows are lost on upgrade.
        db.execSQL("drop table if exists iba");
        onCreate(db);

    }

    public void insertAddress(String name, String addressID, String phone, String details, int defaultAddress) {
        // Values are bound as arguments; _id is assigned by autoincrement.
        database.execSQL("insert into iba (name,addressID,phone,details,defaultAddress) values (?,?,?,?,?)", new Object[] {name, addressID, phone, details, defaultAddress});
    }

    /**
     * 根据id删除地址
     * 
     * @param id
     */
    public void deleteAddressById(int id) {
        // Deletes by the _id primary key; the int id is concatenated into the SQL.
        database.execSQL("delete from iba where _id = " + id);
    }

    /**
     * 更新地址信息
     * 
     * @param id
     * @param name
     * @param age
     * @param addressID
     * @param phone
     * @param details
     */
    public void updateAddress(int id, String name, int age, String addressID, String phone, String details) {
        // Updates name, addressID, phone and details of the row with this _id; defaultAddress is
        // left as it was.
        database.execSQL("update iba set name = ?, addressID=? ,phone=?,details=? where _id = ?", new Object[] {name, addressID, phone, details, id});
    }

    /**
     * 根据id查询地址信息
     * 
     * @return
     */
    public ArrayList<Address> queryAddressesById(String addressID) {
        // addressID is bound; each matching row becomes one Address with 0 as its second argument.
        Cursor rawQuery = database.rawQuery("select * from iba where addressID= ?", new String[] {addressID});
        ArrayList<Address> list = new ArrayList<Address>();
        while (rawQuery.moveToNext()) {
            String name = rawQuery.getString(rawQuery.getColumnIndex("name"));
            String phone = rawQuery.getString(rawQuery.getColumnIndex("phone"));
            String details = rawQuery.getString(rawQuery.getColumnIndex("details"));
            int defaultAddress = rawQuery.getInt(rawQuery.getColumnIndex("defaultAddress"));
            String addressId = rawQuery.getString(rawQuery.getColumnIndex("addressID"));
            list.add(new Address(addressId,0, details, name, phone, defaultAddress));
        }
        rawQuery.close();
        return list;
    }

    /**
     * 查询全部的地址信息
     * 
     * @return
     */
    public ArrayList<Address> queryAllAddresses() {
        // No ORDER BY, so rows come in SQLite's order; an empty table gives an empty list.
        Cursor rawQuery = database.rawQuery("select * from iba", null);
        ArrayList<Address> list = new ArrayList<Address>();
        list.clear();

        while (rawQuery.moveToNext()) {
            String name = rawQuery.getString(rawQuery.getColumnIndex("name"));
            String phone = rawQuery.getString(rawQuery.getColumnIndex("phone"));
            String details = rawQuery.getString(rawQuery.getColumnIndex("details"));
            int defaultAddress = rawQuery.getInt(rawQuery.getColumnIndex("defaultAddress"));
            String addressId = rawQuery.getString(rawQuery.getColumnIndex("addressID"));
            list.add(new Address(addressId,0, details, name, phone, defaultAddress));
        }
        rawQuery.close();
        return list;
    }
}
