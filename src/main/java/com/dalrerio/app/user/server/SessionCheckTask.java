/*
 * Timer task that reads the stored sessionKey and username into fields on each run. It overrides
 * run without calling super, so doWork is never reached.
 */
package com.dalrerio.app.user.server;

import android.content.Context;

import com.dalrerio.app.user.utils.SharedUtils;

public class SessionCheckTask extends ContextTimerTask{
    private static final String TAG = "TimeUtil";
    private  Context  context2;
    private String sessionKey;
    private String username;
    public SessionCheckTask(Context context) {
        super(context);
        // context2 holds the same context passed to the base class.
        context2=context;
    }

    @Override
    public void run() {
         sessionKey=String.valueOf(SharedUtils.get(context2,"sessionKey",""));
        username=String.valueOf(SharedUtils.get(context2,"username",""));
         if (sessionKey==null||username==null){
             return;
         }

    }

}
