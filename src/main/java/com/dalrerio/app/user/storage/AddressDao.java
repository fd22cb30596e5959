/*
 * Reads and writes the tb_address_data table through the database opened by AddressDbHelper. One
 * instance is shared through getInstance, and each method opens the database, stores it and any
 * cursor in the shared fields, runs one statement or query, and then usually calls closeResources.
 * Two families of calls share the table: the num methods treat addressID as a key with a text
 * count, while insertAddress, updateAddress and the query methods handle full address rows mapped
 * to Address objects. Calls must not overlap across threads, since they all share the database and
 * cursor fields.
 */
package com.dalrerio.app.user.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrerio.app.user.beans.Address;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"HardCodedStringLiteral", "NonAtomicOperationOnVolatileField"})
public class AddressDao {
    // Set anew by every method; closeResources closes whichever handle was stored last.
    private SQLiteDatabase database;
    private Cursor cursor;

    // volatile lets the double-checked locking in getInstance publish a fully built instance to
    // other threads.
    private static volatile AddressDao instance = null;

    public static AddressDao getInstance() {
        if (instance == null) {
            synchronized (AddressDao.class) {
                if (instance == null) {
                    instance = new AddressDao();
                }
            }
        }
        return instance;
    }


    // Closes the database before the cursor; either may be null before the first query, and is
    // skipped then.
    public void closeResources() {
        if (database != null) {
            database.close();
        }
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * 查询数量
     *
     * @return
     */
    public int countAddresses() {
        database = AddressDbHelper.getInstance().getReadableDatabase();
        int result = 0;

        // count(*) always yields one row, so moveToFirst succeeds and the long count is cast to
        // int.
        cursor = database.rawQuery("select count(*) from tb_address_data", null);
        if (cursor.moveToFirst()) {
            result = (int) cursor.getLong(0);
        }
        closeResources();

        return result;
    }

    /**
     * 查询是否有产品
     *
     * @param productId
     * @return
     */
    public boolean hasProduct(String productId) {
        if (productId == null) {
            return false;
        }
        database = AddressDbHelper.getInstance().getReadableDatabase();

        boolean result = false;
        // Any matching row makes the result true; duplicate addressID rows still give just true.
        cursor = database.query("tb_address_data", null, "addressID=?", new String[]{productId}, null, null, null);
        if (cursor.moveToFirst()) {
            result = true;
        }
        closeResources();
        return result;
    }

    /**
     * 插入地址
     *
     * @param productId
     * @param addressNum
     */
    public void insertAddressNum(String productId, String addressNum) {
        // A null or empty id or num returns without writing, so no row is inserted.
        if ((productId == null) || "".equals(productId) || (addressNum == null) || "".equals(addressNum)) {
            return;
        }
        database = AddressDbHelper.getInstance().getReadableDatabase();

        ContentValues values = new ContentValues();
        // Only addressID and num are set, so the row's other columns stay null; the table has no
        // unique constraint on addressID, so calling this twice for one id adds two rows.
        values.put("addressID", productId);
        values.put("num", addressNum);
        database.insert("tb_address_data", null, values);
        closeResources();
    }

    /**
     * 删除一个地址
     *
     * @param productId
     */
    public void deleteAddress(String productId) {
        if (productId == null) {
            return;
        }
        database = AddressDbHelper.getInstance().getReadableDatabase();

        // Removes every row whose addressID matches, not just one.
        database.delete("tb_address_data", "addressID =?", new String[]{productId});
        closeResources();
    }

    /**
     * 删除所有地址
     */
    public void deleteAllAddresses() {
        database = AddressDbHelper.getInstance().getReadableDatabase();

        database.delete("tb_address_data", null, null);
        closeResources();
    }

    /**
     * 删除多个地址
     *
     * @param productIds
     */
    public void deleteAddresses(List<String> productIds) {
        if (productIds == null) {
            return;
        }
        database = AddressDbHelper.getInstance().getReadableDatabase();

        // One delete per id; an empty list opens and closes the database without deleting
        // anything.
        for (int i = 0; i < productIds.size(); i++) {
            database.delete("tb_address_data", "addressID =?", new String[]{productIds.get(i)});
        }
        closeResources();
    }

    /**
     * 更新地址数量
     *
     * @param productId
     * @param addressNum
     */
    public void updateAddressNum(String productId, String addressNum) {
        if ((productId == null) || "".equals(productId) || (addressNum == null) || "".equals(addressNum)) {
            return;
        }
        database = AddressDbHelper.getInstance().getReadableDatabase();

        ContentValues values = new ContentValues();
        if ((productId != null) && !"".equals(productId) && (addressNum != null) &&
                !"".equals(addressNum)) {
            values.put("num", addressNum);
            // Changes num on every row with this addressID; if none match, nothing is written and
            // no row is added.
            database.update("tb_address_data", values, "addressID=?", new String[]{productId});
        }
        closeResources();
    }

    /**
     * 获取地址数量
     *
     * @param productId
     * @return
     */
    public String getAddressNum(String productId) {
        // A null id returns the default "1" without opening the database.
        if (productId == null) {
            return "1";
        }
        database = AddressDbHelper.getInstance().getReadableDatabase();

        cursor = database.query("tb_address_data", new String[]{"num"}, "addressID=?", new String[]{
                productId}, null, null, null);
        // Returns the first matching row's num, e.g. a row stored with num "3" gives "3"; with no
        // match the default "1" comes back.
        if (cursor.moveToFirst()) {
            String result = cursor.getString(0);
            closeResources();
            return result;
        } else {
            closeResources();
            return "1";
        }
    }

    /**
     * 获取所有地址ID
     *
     * @return
     */
    public List<String> getAddressIds() {
        database = AddressDbHelper.getInstance().getReadableDatabase();
        List<String> list = new ArrayList<>();

        // This local cursor hides the field, so it is closed here directly rather than through
        // closeResources.
        Cursor cursor = database.query("tb_address_data", new String[]{"addressID"}, null, null,
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String productId = cursor.getString(0);
                // Null or empty ids are dropped, so the list can be shorter than countAddresses.
                if ((productId != null) && !"".equals(productId)) {
                    list.add(productId);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }


    public void insertAddress(String name, String addressID, String phone, String details,
                              int defaultAddress) {
        database = AddressDbHelper.getInstance().getReadableDatabase();

        // Values are bound as arguments and num is not set, so a getAddressNum lookup that finds
        // this row returns its null num instead of "1".
        database.execSQL("insert into tb_address_data (name,addressID,phone,details,defaultAddress) values (?,?,?,?,?)",
                new Object[] { name, addressID, phone, details, defaultAddress });
    }

    /**
     * 根据id删除地址
     *
     * @param id
     */
    public void deleteAddressById(int id) {
        database = AddressDbHelper.getInstance().getReadableDatabase();
        // Matches by the _id primary key, not by addressID; id is an int, so the concatenated SQL
        // holds only a number.
        database.execSQL("delete from tb_address_data where _id = " + id);
        closeResources();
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
    public void updateAddress(int id, String name, int age, String addressID, String phone,
                              String details) {
        database = AddressDbHelper.getInstance().getReadableDatabase();

        // Updates name, addressID, phone and details of the row with this _id; defaultAddress and
        // num keep their values.
        database.execSQL("update tb_address_data set name = ?, addressID=? ,phone=?,details=? where _id = ?", new Object[] { name, addressID, phone, details, id });

        closeResources();
    }

    /**
     * 根据id查询地址信息
     *
     * @return
     */
    public ArrayList<Address> queryAddressesById(String addressID) {
        database = AddressDbHelper.getInstance().getReadableDatabase();

        // addressID is bound as an argument; every matching row is mapped, so duplicates yield
        // several Address objects.
        Cursor rawQuery = database.rawQuery("select * from tb_address_data where addressID= ?", new String[] { addressID });
        ArrayList<Address> list = new ArrayList<Address>();
        while (rawQuery.moveToNext()) {
            String name = rawQuery.getString(rawQuery.getColumnIndex("name"));
            String phone = rawQuery.getString(rawQuery.getColumnIndex("phone"));
            String details = rawQuery.getString(rawQuery.getColumnIndex("details"));
            int defaultAddress = rawQuery.getInt(rawQuery.getColumnIndex("defaultAddress"));
            String addressId = rawQuery.getString(rawQuery.getColumnIndex("addressID"));
            // Each Address gets 0 as its second argument; the row's _id and num are not read.
            list.add(new Address(addressId,0, details, name, phone, defaultAddress));
        }
        rawQuery.close();
        // rawQuery is local, so closeResources here closes the database and whichever field cursor
        // was stored earlier.
        closeResources();
        return list;
    }

    /**
     * 查询全部的地址信息
     *
     * @return
     */
    public ArrayList<Address> queryAllAddresses() {
        database = AddressDbHelper.getInstance().getReadableDatabase();
        // No ORDER BY is given, so rows come in SQLite's order; an empty table gives an empty
        // list.
        Cursor rawQuery = database.rawQuery("select * from tb_address_data", null);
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
        closeResources();
        return list;
    }

}
