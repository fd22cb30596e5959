/*
 * Builds a pick intent over the phone-number rows of the contacts provider and reads the display
 * name and number from the row the picker returns.
 */
package com.dalrerio.app.user.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * 从通讯录选择联系人
 */
public class ContactUtil {

    /**
     * 打开通讯录选择一个电话号码
     */
    public static Intent getContactIntent() {
        // Picking from the phone-number table returns a uri for one number row, which
        // getPhoneContacts then reads.
        return new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
    }

    /**
     * 读取所选联系人的姓名和电话，返回{姓名, 电话}，读不到的项为""
     */
    public static String[] getPhoneContacts(Activity activity, Uri uri) {
        String[] contact = new String[]{"", ""};
        ContentResolver resolver = activity.getContentResolver();
        // The projection order fixes the column indexes read below: 0 is the name, 1 is the
        // number.
        Cursor cursor = resolver.query(uri, new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            // A null or empty cursor leaves the result as {"", ""}; a null column also becomes "".
            if (cursor.moveToFirst()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                contact[0] = name == null ? "" : name;
                contact[1] = number == null ? "" : number;
            }
            cursor.close();
        }
        return contact;
    }
}
