/*
 * Turns an HttpSync response string into a single callback call. The parsed JSON is passed only
 * when its "ret" field is 0, and the raw string is always passed along.
 */
package com.dalrerio.app.user.utils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *使用:声明该类,把服务端传过来的json数据按ret剥离后交给callback
 */
public abstract class ResultHttpSync extends HttpSync {

	public ResultHttpSync(File file, HashMap<String, Object> args,
			String httpUrl) {
		super(file, args, httpUrl);
	}

	public ResultHttpSync(HashMap<String, Object> args, String httpUrl) {
		super(args, httpUrl);
	}

	@Override
	protected void onPostExecute(String rt) {
		super.onPostExecute(rt);

		// A null, unparsable or ret-less response becomes code 500 with a null result. A nonzero
		// ret such as 3 is passed on as 3 with the server's "msg".
		if (rt == null) {
			callback(500, "服务器错误", null, rt);
		} else {
			try {
				JSONObject result = new JSONObject(rt);
				int ret = result.getInt("ret");
				if (ret != 0) {
					callback(result.getInt("ret"), result.getString("msg"),
							null, rt);
				} else {
					callback(0, "", result, rt);
				}
			} catch (JSONException e) {
				callback(500, "解析数据发生错误", null, rt);
			}
		}
	}

	protected abstract void callback(int ret, String msg, JSONObject result,
			String rt);
}
