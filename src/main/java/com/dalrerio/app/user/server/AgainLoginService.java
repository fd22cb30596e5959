/*
 * Keeps one named Timer that repeatedly runs a SessionCheckTask built on the application context,
 * and cancels that timer when the service is destroyed.
 */
package com.dalrerio.app.user.server;

import android.app.Service;
import android.content.Intent;

import java.util.Timer;

public class AgainLoginService extends BaseServer {
    Timer timer;

    @Override
    public int onStartCommand(Intent intent,int flags, int startId) {
        // again 为 1 时立即执行检测，否则延时后再执行
        int again=intent.getIntExtra("again",0);
        if (timer == null) {
            timer = new Timer("againloginthread");
        }
        // Each start command adds one more task to the same timer. An again extra of 1 starts
        // after 10 ms and repeats every 15 minutes; any other value starts after 15 minutes and
        // repeats every 10.
        SessionCheckTask task = new SessionCheckTask(getApplication());//使用应用上下文创建定时任务
        if (again==1){
            timer.schedule(task, 10L,1000*60*15);//延时后每隔15分钟执行一次此任务
        }else {
            timer.schedule(task,1000*60*15,1000*60*10);//延时15分钟执行，以后每隔10分钟执行此任务
        }
        return Service.START_REDELIVER_INTENT;//期间重启服务没有去执行要执行的内容则重新发送一次Intent
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();//停止定时器
        }
    }
}
