/*
 * Runs one-time SDK and picker setup on an IntentService worker thread. Callers use start, which
 * sends an intent carrying ACTION_INIT. onHandleIntent runs init only when that action matches, so
 * a null intent or any other action does nothing. init stores this service as the shared
 * application context, starts the push, analytics, share and IM SDKs, and resets a stored flag. It
 * then configures the shared ImagePicker singleton through configureImagePicker.
 */
package com.dalrerio.app.user.main.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.dalrerio.app.user.JMessage.entity.NotificationClickEventReceiver;
import com.dalrerio.app.user.JMessage.pickerimage.utils.StorageUtil;
import com.dalrerio.app.user.JMessage.utils.SharePreferenceManager;
import com.dalrerio.app.user.JMessage.utils.imagepicker.GlideImageLoader;
import com.dalrerio.app.user.JMessage.utils.imagepicker.ImagePicker;
import com.dalrerio.app.user.JMessage.utils.imagepicker.view.CropImageView;
import com.dalrerio.app.user.main.MyApplication;
import com.dalrerio.app.user.utils.SharedUtils;

public class InitializeService extends IntentService {

    private static final String ACTION_INIT = "com.dalrerio.app.user.service.action.INIT";

    public static String PICTURE_DIR = "sdcard/JChatDemo/pictures/";



    /**
     *聊天内容选择图片条数
     */
    public static int selectLimit;


    private static final String PREFERENCE_NAME = "JChat_configs";

    /**
     * Each call queues another intent, and IntentService handles them one at a time, so init runs
     * once per call.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    public InitializeService() {
        super("InitializeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT.equals(action)) {
                init();
            }
        }
    }

    private void init() {
        // The service itself, not the application context, goes into MyApplication.appContext, so
        // readers of that static field get this service instance.
        MyApplication.appContext = this;
        // 初始化极光推送SDK相关
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getApplicationContext());

        UMConfigure.init(getApplicationContext(),"YOUR_UMENG_APP_KEY","umeng",UMConfigure.DEVICE_TYPE_PHONE,"");
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // Every init overwrites the forgot_code value with 0, whatever an earlier run saved.
        SharedUtils.put(getApplicationContext(),"forgot_code",0);

        //初始化存储设置（存储图片等消息记录查看）
        StorageUtil.init(getApplicationContext(), null);
        // 初始化极光推送SDK中IM相关
        JMessageClient.init(getApplicationContext());
        //开启log功能
        JMessageClient.setDebugMode(true);
        //初始化配置存储
        SharePreferenceManager.init(getApplicationContext(), PREFERENCE_NAME);



        // 设置通知栏模式：声音 | 振动 | 呼吸灯
        JMessageClient.setNotificationFlag(7);
        //初始化点击通知栏Intent
        new NotificationClickEventReceiver(getApplicationContext());
        //初始化图片选择器
        configureImagePicker();
    }

    private void configureImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        // selectLimit is read only here, when init runs. It is 0 unless some code assigns it
        // first, and later assignments do not reach the picker through this method.
        imagePicker.setSelectLimit(selectLimit);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    /**
     * attachBaseContext runs before onCreate, so MultiDex is installed before any of this
     * service's work that may need classes from secondary dex files.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }
}
