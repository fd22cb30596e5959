/*
 * Timer task that, on each run, calls the base run, whose doWork is empty, and then logs a
 * version-check message.
 */
package com.dalrerio.app.user.server;

import android.content.Context;

import com.dalrerio.app.user.utils.AppUtils;
import com.dalrerio.app.user.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class  VersionCheckTask extends ContextTimerTask {
    private String versionName;
    private int lastVersionCode;
    private int currentVersionCode;
    public VersionCheckTask(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void run() {
        super.run();
        LogUtils.d("版本更新检查");

    }

    /**
     * Builds a JSON object with type 1 and a versionNumber from AppUtils.getVersionCode. On
     * JSONException the stack trace is printed, and the object keeps whatever keys were already
     * put.
     */
    private void buildVersionRequest(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("type",1);
            jsonObject.put("versionNumber",AppUtils.getVersionCode(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
