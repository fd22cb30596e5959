/*
 * Started service that runs a VersionCheckTask every second on a named Timer; it does not support
 * binding.
 */
package com.dalrerio.app.user.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dalrerio.app.user.utils.LogUtils;

import java.util.Timer;

public class UpApkServer extends Service {
    private Timer timer;
    private long checkInterval = 1000*60*60*24*7;    //一周
    private long reminderInterval = 1000*60*60*24*7; //一周
    @Override
    public int onStartCommand(Intent intent,int flags, int startId) {
        if(timer == null) {
            timer = new Timer("upVerData");
        }
        VersionCheckTask task = new VersionCheckTask(getApplication());
        // Delay and period are both 1000 ms, and each start command adds another task to the same
        // timer.
        timer.schedule(task, 1000, 1000);    //延时后每隔1s钟执行一次
        return Service.START_REDELIVER_INTENT;
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
         // After cancelling the timer, onDestroy calls stopService and then startService for this
         // same class, so destroying the service requests a new start.
         if(timer != null) {
                    timer.cancel();
             LogUtils.d("timer.cancel()");
                 Intent sevice=new Intent(UpApkServer.this,UpApkServer.class);
                 stopService(sevice);
                 startService(sevice);
        }
    }
}
