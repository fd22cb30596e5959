/*
 * Keeps a newest-first list of past inputs per strType, persisted through SPUtils_Guide as a count
 * key strType_sum plus one key per position (strType_0, strType_1 and so on). Call loadItems
 * first, because the constructor starts with an empty list.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;

import java.util.ArrayList;

public class InputRecordUtil {
	Context context;
	static private String sp_name = "InputRecord";
	String strType;
	int maxCount;

	ArrayList<String> items = new ArrayList();

	/**
	 * The name is static, so it changes the preference file for every instance, and a blank name
	 * is ignored.
	 */
	public static void setSpName(String sSPName) {
		if (sSPName.trim().length() > 0)
			sp_name = sSPName;
	}

	public InputRecordUtil(Context c, String strType, int maxCount) {
		this.strType = strType;
		this.context = c;

		this.maxCount = maxCount;
	}

	public String getLastInput() {
		if (items.size() == 0)
			return "";
		else
			return items.get(0);
	}

	public void saveItem(String str) {

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).equals(str)) {
				items.remove(i);
			}
		}
		// Moves str to the front and then drops the overflow: with maxCount 3, saving a into
		// [b,c,d] gives [a,b,c,d] and then [a,b,c].
		items.add(0, str);
		if (items.size() > maxCount)
			items.remove(maxCount);
		saveItems();
	}

	void saveItems() {
		SPUtils_Guide.putKey(context, sp_name, strType + "_sum", items.size() + "");
		for (int j = 0; j < items.size(); j++) {
			SPUtils_Guide.putKey(context, sp_name, strType + "_" + j, items.get(j));
		}
	}

	public void removeItem(int index) {
		if (index > -1 && index < items.size()) {
			items.remove(index);
		}
		saveItems();
	}

	/**
	 * A missing or non-numeric count reads as zero, and stored empty strings are skipped.
	 */
	public void loadItems() {
		items.clear();
		int sum = 0;
		try {
			sum = Integer.valueOf(SPUtils_Guide.getKey(context, sp_name, strType + "_sum"));
		} catch (Exception e) {
			sum = 0;
		}

		for (int j = 0; j < sum; j++) {
			String str = SPUtils_Guide.getKey(context, sp_name, strType + "_" + j);
			if (!str.equals(""))
				items.add(str);
		}
	}

	public ArrayList<String> getItems() {
		return items;
	}

}
