/*
 * Background task that turns a map of fields into a JSON string and posts it, with a cliche_code
 * value from infoUtil, either as multipart with a file or as a form body. The scheme before "://"
 * selects HttpsUtil or MyHttps for "https", and HttpUtil otherwise. Any exception sets the result
 * to null; onPostExecute parses a non-null result and reads its "ret" status.
 */
package com.dalrerio.app.user.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpSync extends AsyncTask<String, Void, String> {
	/**
	 * Static, so it is shared by every task in the process; when true, a non-zero ret leads to
	 * reading err_code.
	 */
	public static boolean _ifNewMainInit = false;
	HashMap<String, Object> _dataMap = null;
	String _url = "";
	File _file = null;
	public long service_time = System.currentTimeMillis();

	public HttpSync(File dataFile, HashMap<String, Object> datas, String url) {
		this._dataMap = datas;
		this._url = url;
		this._file = dataFile;
	}

	public HttpSync(HashMap<String, Object> datas, String url) {
		this._dataMap = datas;
		this._url = url;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = "";

		try {
			JSONObject dataJson = new JSONObject();
			try {
				// json串的生成
				for (String key : _dataMap.keySet()) {
					// Each value is cast to String: a value of another type throws
					// ClassCastException, which the outer catch turns into a null result, while a
					// JSONException only skips the keys that remain.
					dataJson.put(key, (String) _dataMap.get(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 对连接进行拆分  看是否由https  还是 http
			String url = _url;
			String temp = url;
			String[] arr = temp.split("://");
			if (arr.length == 2 && arr[0].trim().toLowerCase().equals("https")) {
				if (_file != null) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("data", dataJson.toString());
					// With a file, cliche_code is computed from the JSON text as it is,
					// backslashes included.
					map.put("cliche_code", infoUtil.getClicheCode(dataJson.toString()));
					result = HttpsUtil.submitPostData(url, map, _file, "");
				} else {
					String sendData = dataJson.toString();// 需要自己转换为字符串
					// Without a file, backslashes are removed before both the data field and the
					// code are built, so the code matches the text that is sent.
					sendData = sendData.replace("\\", "");
					String updata = "data=" + sendData + "&cliche_code=" + infoUtil.getClicheCode(sendData.toString());
					Log.e("doInBackground->>", updata);

					result = MyHttps.doHttpsPost(url, updata);
				}
			} else {
				if (_file != null) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("data", dataJson.toString());
					map.put("cliche_code", infoUtil.getClicheCode(dataJson.toString()));
					result = HttpUtil.submitPostData(url, map, _file, "");
				} else {
					String sendData = dataJson.toString();// 需要自己转换为字符串
					sendData = sendData.replace("\\", "");
					result = HttpUtil.submitPostData(url, "data=" + sendData + "&cliche_code=" + infoUtil.getClicheCode(sendData.toString()));
				}
			}
			result = result.replace("\\", "");
		} catch (Exception e) {
			e.printStackTrace();
			// null marks failure, and onPostExecute skips parsing it.
			result = null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			if (result != null) {
				JSONObject j_result = new JSONObject(result);
				int status = j_result.getInt("ret");
				// A non-zero ret reads err_code only when _ifNewMainInit is set, and the value is
				// discarded; a missing key throws JSONException, which is swallowed.
				if (status != 0) {
					if (_ifNewMainInit) {
						// 判断是否有错误编号
						j_result.getInt("err_code");
					}
				}
			}

		} catch (JSONException e) {
		}
	}

	/**
	 * 获取当前进程的名称<br/>
	 * 一般是package名称，也可以自定义
	 */
	String getCurProcessName(Context context) {
		// Returns this process's name by matching its pid, or null when the running list has no
		// match.
		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

}
