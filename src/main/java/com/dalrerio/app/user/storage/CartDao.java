/*
 * Reads and writes the tb_shopping_cart table, treating product_id as the key and num as its text
 * count, through a database obtained from CartDbHelper. One instance is shared via getInstance;
 * each method reopens the database, keeps it and any cursor in shared fields, and ends with
 * closeResources, except getProductIds, which closes only its own cursor. Calls must not overlap
 * across threads, since they share those fields.
 */
package com.dalrerio.app.user.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"HardCodedStringLiteral", "NonAtomicOperationOnVolatileField"})
public class CartDao {
    private SQLiteDatabase database;
    private Cursor cursor;

    // volatile lets getInstance's double-checked locking publish a fully built instance.
    private static volatile CartDao instance = null;

    public static CartDao getInstance() {
        if (instance == null) {
            synchronized (CartDao.class) {
                if (instance == null) {
                    instance = new CartDao();
                }
            }
        }
        return instance;
    }


    // Database first, then cursor; a null handle, as before any query, is skipped.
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
    public int countItems() {
        database = CartDbHelper.getInstance().getReadableDatabase();
        int result = 0;

        // count(*) returns one row, so the long count is read and cast to int.
        cursor = database.rawQuery("select count(*) from tb_shopping_cart", null);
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
        database = CartDbHelper.getInstance().getReadableDatabase();

        boolean result = false;
        // True as soon as any row has this product_id.
        cursor = database.query("tb_shopping_cart", null, "product_id=?", new String[]{productId}, null, null, null);
        if (cursor.moveToFirst()) {
            result = true;
        }
        closeResources();
        return result;
    }

    /**
     * 插入产品
     *
     * @param productId
     * @param productNum
     */
    public void insertItem(String productId, String productNum) {
        // A null or empty id or count returns without writing.
        if ((productId == null) || "".equals(productId) || (productNum == null) || "".equals(productNum)) {
            return;
        }
        // Writes also go through getReadableDatabase, which SQLiteOpenHelper normally opens
        // read-write.
        database = CartDbHelper.getInstance().getReadableDatabase();

        ContentValues values = new ContentValues();
        // No existence check is made here before inserting.
        values.put("product_id", productId);
        values.put("num", productNum);
        database.insert("tb_shopping_cart", null, values);
        closeResources();
    }

    /**
     * 删除一个产品
     *
     * @param productId
     */
    public void deleteItem(String productId) {
        if (productId == null) {
            return;
        }
        database = CartDbHelper.getInstance().getReadableDatabase();

        // Removes every row with this product_id.
        database.delete("tb_shopping_cart", "product_id =?", new String[]{productId});
        closeResources();
    }

    /**
     * 删除所有产品
     */
    public void deleteAllItems() {
        database = CartDbHelper.getInstance().getReadableDatabase();

        database.delete("tb_shopping_cart", null, null);
        closeResources();
    }

    /**
     * 删除多个产品
     *
     * @param productIds
     */
    public void deleteItems(List<String> productIds) {
        if (productIds == null) {
            return;
        }
        database = CartDbHelper.getInstance().getReadableDatabase();

        // One delete per listed id; an empty list still opens and closes the database.
        for (int i = 0; i < productIds.size(); i++) {
            database.delete("tb_shopping_cart", "product_id =?", new String[]{productIds.get(i)});
        }
        closeResources();
    }

    /**
     * 更新产品
     *
     * @param productId
     * @param productNum
     */
    public void updateItemNum(String productId, String productNum) {
        if ((productId == null) || "".equals(productId) || (productNum == null) || "".equals(productNum)) {
            return;
        }
        database = CartDbHelper.getInstance().getReadableDatabase();

        ContentValues values = new ContentValues();
        if ((productId != null) && !"".equals(productId) && (productNum != null) &&
                !"".equals(productNum)) {
            values.put("num", productNum);
            // Sets num on all rows with this product_id; if none exist, nothing is added.
            database.update("tb_shopping_cart", values, "product_id=?", new String[]{productId});
        }
        closeResources();
    }

    /**
     * 获取产品数量
     *
     * @param productId
     * @return
     */
    public String getItemNum(String productId) {
        // A null id, or an id with no row, yields the default "1"; e.g. a product stored with num
        // "2" returns "2".
        if (productId == null) {
            return "1";
        }
        database = CartDbHelper.getInstance().getReadableDatabase();

        cursor = database.query("tb_shopping_cart", new String[]{"num"}, "product_id=?", new String[]{
                productId}, null, null, null);
        if (cursor.moveToFirst()) {
            String num = cursor.getString(0);
            closeResources();
            return num;
        } else {
            closeResources();
            return "1";
        }
    }

    /**
     * 获取所有产品ID
     *
     * @return
     */
    public List<String> getProductIds() {
        database = CartDbHelper.getInstance().getReadableDatabase();
        List<String> list = new ArrayList<>();

        // Local cursor hiding the field; it is closed directly below, not through closeResources.
        Cursor cursor = database.query("tb_shopping_cart", new String[]{"product_id"}, null, null,
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String productId = cursor.getString(0);
                // Null or empty ids are left out of the list.
                if ((productId != null) && !"".equals(productId)) {
                    list.add(productId);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
}
