/*
 * TimerTask that keeps a Context and routes run to doWork, which does nothing here; subclasses
 * override doWork or run.
 */
package com.dalrerio.app.user.server;

import android.content.Context;

import java.util.TimerTask;

public class ContextTimerTask extends TimerTask {
    protected Context context;

    public ContextTimerTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        doWork();
    }

    protected void doWork() {

    }
}
