/*
 * Base for started-only services: onBind returns null, so a client trying to bind gets no
 * interface.
 */
package com.dalrerio.app.user.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务的基类：只通过startService启动，不提供绑定
 */
public abstract class BaseServer extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
