/*
 * Singleton that reads and writes four boolean notification preferences through SharedUtils, each
 * defaulting to true. It also drives JPush. setReceiveMessage enables or disables the MyReceiver
 * component and resumes or stops push. setNotificationStyle installs the default notification
 * builder, whose defaults follow the sound and vibrate flags. The getters turn the stored object
 * into a string and parse it as a boolean.
 */
package com.dalrerio.app.user.utils;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.jpushdemo.MyReceiver;

/**
 * 设置
 *
 */
public class NotifySettingUtil {

    /**
     * Created lazily; the context from the first getInstance call is kept, and contexts passed in
     * later calls are ignored.
     */
    private static NotifySettingUtil mInstance = null;
    private Context mContext = null;

    private NotifySettingUtil(Context context){
        this.mContext = context;
    }

    public static NotifySettingUtil getInstance(Context context){
        if(mInstance == null){
            mInstance = new NotifySettingUtil(context);
        }
        return mInstance;
    }

    /**
     * 获取声音的设置
     * @return
     */
    public  boolean is_voice(){
        // Boolean.parseBoolean gives true only for "true" in any case, so any other stored string
        // reads as false; the key "is_open_voise" must match the one setIs_voice uses.
        return Boolean.parseBoolean(SharedUtils.get(mContext, "is_open_voise", true).toString());
    }

    /**
     * 声音的设置
     * @param set
     */
    public  void setIs_voice(boolean set){
            SharedUtils.put(mContext, "is_open_voise", set);
    }

    /**
     * 取振动的设置
     * @return
     */
    public  boolean is_vibrate(){
        return Boolean.parseBoolean(SharedUtils.get(mContext, "is_vibrate", true).toString());
    }

    /**
     * 振动的设置
     * @param set
     */
    public  void setIs_vibrate(boolean set){
        SharedUtils.put(mContext, "is_vibrate", set);
    }

    /**
     * 获取扬声器的设置
     * @return
     */
    public  boolean is_speaker(){
        return Boolean.parseBoolean(SharedUtils.get(mContext, "is_speaker", true).toString());
    }

    /**
     * 扬声器的设置
     * @param set
     */
    public  void setIs_speaker(boolean set){
        SharedUtils.put(mContext, "is_speaker", set);
    }

    /**
     * 获取通知的设置
     * @return
     */
    public  boolean is_notification(){
        return Boolean.parseBoolean(SharedUtils.get(mContext, "is_notification", true).toString());
    }

    /**
     * 通知的设置
     * @param set
     */
    public  void setIs_notification(boolean set){
        SharedUtils.put(mContext, "is_notification", set);
    }

    /**
     * 设置是否接收通知
     * @param value
     */
    public void setReceiveMessage(boolean value){
        // Names the MyReceiver broadcast receiver inside this app's package.
        ComponentName comp = new ComponentName(mContext,
                MyReceiver.class.getName());
        PackageManager pm = mContext.getPackageManager();
        if(value){
            // DONT_KILL_APP keeps the app process running while the component state changes.
            pm.setComponentEnabledSetting(comp,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            // Push is resumed only after the receiver is enabled; in the else branch it is stopped
            // after the receiver is disabled.
            JPushInterface.resumePush(mContext);
        }else {
            pm.setComponentEnabledSetting(comp,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            JPushInterface.stopPush(mContext);
        }
    }

    /**
     * 设置notification提示方式（具体参考API）
     * @param useSound
     * @param useVibrate
     */
    public void setNotificationStyle(boolean useSound ,boolean useVibrate){
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(mContext);
        builder.statusBarDrawable = R.mipmap.app_logo;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        // Covers all four flag combinations; for example, useSound false and useVibrate false fall
        // through to DEFAULT_LIGHTS only.
        if(useSound && useVibrate){
            builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  //设置为铃声与震动都要
        }else if(!useSound && useVibrate){
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;  //设置为震动
        }else if(useSound && !useVibrate){
            builder.notificationDefaults = Notification.DEFAULT_SOUND;  //设置为铃声
        }else{
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;  //设置为闪灯
        }
        // The builder becomes JPush's default for the notifications it shows after this call.
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

}
