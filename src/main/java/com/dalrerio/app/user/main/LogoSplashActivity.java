/*
 * Start-up screen that restores saved login data, asks the server for version limits, and then
 * forces an update, offers an optional one, or routes to the guide, login or main screen. Control
 * passes from checkLaunch to a delayed requestVersion; handleVersionResponse stores the limits and
 * the download URL in SharedUtils, and checkVersion reads them back and compares them with the
 * installed version code. A forced update downloads the package on a background thread, and
 * progressHandler, on the main thread, updates the progress bar and installs the package when the
 * download ends. The fields downloadUrl, updateContent, downloadProgress and isLogin carry state
 * between these steps.
 */
package com.dalrerio.app.user.main;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.backupdate.ActivityCleaner;
import com.dalrerio.app.user.dialog.VersionUpdatePopup;
import com.dalrerio.app.user.main.beans.VersionCodeBean;
import com.dalrerio.app.user.server.DownloadIntentService;
import com.dalrerio.app.user.server.UpApkServer;
import com.dalrerio.app.user.utils.AppUtils;
import com.dalrerio.app.user.utils.ConfigInfo;
import com.dalrerio.app.user.utils.FileUtil;
import com.dalrerio.app.user.utils.GlobalDataHelper;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.LogUtils;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.view.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述 ：启动页；在这里一遍处理启动界面信息
 *
 */
public class LogoSplashActivity extends AppCompatActivity {

    DisplayImageOptions imageLoaderOptions;

    /**
     * The download loop checks this after writing each chunk; when it is true, the loop stops
     * without installing.
     */
    private boolean cancelDownload = false;
    /**
     * Percentage written by the download thread and read by progressHandler on the main thread.
     */
    private int downloadProgress = 0;
    /**
     * Loaded from stored settings in checkVersion. Both downloadApk and downloadRunnable read it.
     */
    private String downloadUrl = "";
    private String updateContent = "";

    private ProgressBar progressBar;
    private AlertDialog progressDialog;
    private Handler progressHandler;

    private boolean isLogin = false;
    /**
     * Installed version code, compared against lowCode (force update below it) and verCode (offer
     * an update below it).
     */
    private int locVerCode;
    private int verCode;
    private int lowCode;

    /**
     * Set when GuiderActivity has already stored "oneUsed".
     */
    private boolean isFirstUse = false;

    public static MyApplication app;


    /**
     * 强制更新
     */
    private boolean isEmergency = false;

    /**
     * Used by goToLogin; onActivityResult opens the main screen only for this code together with
     * RESULT_OK.
     */
    static final int REQUEST_LOGIN = 0x190;
    /**
     * Passed to DownloadIntentService under "download_id".
     */
    private static final int DOWNLOAD_ID = 10;
    private static final String JCHAT_CONFIGS = "JChat_configs";

    /**
     * 标示符.主界面.欢迎界面
     */
    public static int startFlag = 0;

    protected static final String LOGIN_TO_GO_KEY = "LoginToGo";
    protected static final String IS_MAIN_KEY = "isMain";
    static final String welcomeActivityName = "WelComeActivity";

    public static Context appContext;
    public static String PICTURE_PATH = "sdcard/JChatDemo/pictures/";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkLaunch();
    }


    private void checkLaunch() {
        // When the system brings an existing task forward with this flag, the splash closes at
        // once instead of running the start-up sequence again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            GlobalDataHelper.recordUserOperation(this, 0);
            // Called before any content is set, which requestWindowFeature requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The stored value goes through a string to a boolean, so a stored true becomes "true"
            // and then true.
            isLogin = Boolean.valueOf(String.valueOf(SharedUtils.get(LogoSplashActivity.this, "LoginState", false)));
            if (isLogin) {
                // The user id and tokens are copied from saved settings into infoUtil only when
                // the saved login state is true.
                infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_ID, String.valueOf(SharedUtils.get(LogoSplashActivity.this, "USER_ID", "")));
                infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.RONG_TOKEN, String.valueOf(SharedUtils.get(LogoSplashActivity.this, "RONG_TOKEN", "")));
                infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_TOKEN, String.valueOf(SharedUtils.get(LogoSplashActivity.this, "USER_TOKEN", "")));
                infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_MOBILE, String.valueOf(SharedUtils.get(this, "USER_MOBILE", "")));
            }
            if (Boolean.parseBoolean(SharedUtils.get(LogoSplashActivity.this, "oneUsed", false).toString())) {
                isFirstUse = true;
            }
            scheduleNetworkCheck();
        }
    }

    /**
     * 检查版本信息
     */
    private void scheduleNetworkCheck() {
        // Handler created on the main thread, so requestVersion starts there 50 ms later.
        // onRequestPermissionsResult also schedules this.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestVersion();
            }
        }, 50);
    }

    private void routeNextPage() {
        // The routing decision runs in this callback 50 ms after the call. If the "welcomeGuide"
        // flag is already true, a logged-in user goes to the main screen and other users go to
        // login. Otherwise the flag is set first and the guide opens, so the guide appears only
        // once per installation.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (SPUtils_Guide.getBoolean(LogoSplashActivity.this, "welcomeGuide", "isFirst")) {  // 只使用一次
                    //不是第一次使用跳转
                    if (isLogin) {
                        goToMain();
                    } else {
                        goToLogin();
                    }
                } else {
                    SPUtils_Guide.putBoolean(LogoSplashActivity.this, "welcomeGuide", "isFirst", true);
                    goToGuide();
                }
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(0, 50);
    }

    /**
     * 已经登录进入首页
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing the splash keeps Back from returning to it.
        finish();
    }

    /**
     * 没有登录进入登录界面
     */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(LOGIN_TO_GO_KEY, IS_MAIN_KEY);
        // The splash is not finished here, so it can receive the login result in onActivityResult.
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    /**
     * 引导界面
     */
    private void goToGuide() {
        startActivity(new Intent(this, GuiderActivity.class));
        finish();
    }

    /**
     * 向服务器请求版本信息
     */
    private void requestVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "0");

        // The request is subscribed on the IO scheduler and results are observed on the Android
        // main thread, so handleVersionResponse can show dialogs directly.
        ServiceBuilder.getSettingServices().checkVersion(RequestParamUtil.buildParamsHasSign(map)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String doc) {
                handleVersionResponse(doc);//进到版本检查
            }
        });


    }

    /**
     * 版本检查的响应
     */
    private void handleVersionResponse(String doc) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(this, doc);
        // If the response envelope is not OK, the version check is skipped and routing goes ahead
        // at once.
        if (bean.isResponseOk()) {
            VersionCodeBean versionCodeBean = JSonHelper.buildGson().fromJson(doc, VersionCodeBean.class);
            if (versionCodeBean.getStatus() == 1) {
                // Parsed through Float so that decimal text is accepted; for example, "12.7"
                // becomes 12.
                int currentLowCode = (int) Float.parseFloat(String.valueOf(versionCodeBean.getResult().getMix_android_version()));

                int currentVerCode = (int) Float.parseFloat(String.valueOf(versionCodeBean.getResult().getMax_android_version()));
                String currentDownloadUrl = versionCodeBean.getResult().getAndroid_download();
                updateContent = versionCodeBean.getResult().getAndroid_coment();

                //将最小和最大强制更新的版本号，只是在本地
                SharedUtils.put(LogoSplashActivity.this, ConfigInfo.DISABLE_CODE, currentLowCode);
                SharedUtils.put(LogoSplashActivity.this, ConfigInfo.VER_CODE, currentVerCode);
                SharedUtils.put(LogoSplashActivity.this, ConfigInfo.APK_DOWNLOAD_URL, currentDownloadUrl);
                checkVersion();
            } else {
                checkVersion();
            }
        } else {
            routeNextPage();
        }
    }

    private void checkVersion() {
        locVerCode = AppUtils.getVersionCode(this);
        lowCode = Integer.parseInt(String.valueOf(SharedUtils.get(LogoSplashActivity.this, ConfigInfo.DISABLE_CODE, 0)));
        verCode = Integer.parseInt(String.valueOf(SharedUtils.get(LogoSplashActivity.this, ConfigInfo.VER_CODE, 0)));
        downloadUrl = String.valueOf(SharedUtils.get(LogoSplashActivity.this, ConfigInfo.APK_DOWNLOAD_URL, ""));
        // A verCode of 0 means no limit has been stored, so the update checks are skipped.
        if (lowCode < 0 || verCode == 0 || downloadUrl == null) {//版本号没有获得的话，直接进入下一页面
            routeNextPage();
        } else if (locVerCode < lowCode) {//强制更新
            isEmergency = true;
            showForceUpdateDialog();
        } else if (verCode > locVerCode) {
            LogUtils.d("版本需要更新");
            isEmergency = false;
            // "no_warming" holds the checkbox choice saved from an earlier optional dialog; when
            // true, the optional prompt is skipped.
            if (!Boolean.parseBoolean(SharedUtils.get(LogoSplashActivity.this, "no_warming", false).toString())) {
                showUpdateDialog();
                // The no-warning row is made visible only on this optional path.
                VersionUpdatePopup.noWarningLayout.setVisibility(View.VISIBLE);
            } else {
                routeNextPage();
            }
        } else {//不需要更新
            routeNextPage();
            LogUtils.d("此版本为最新版本，无需更新");
        }
    }


    /**
     * 弹出更新提示对话框
     */
    private void showUpdateDialog() {
        // VersionUpdatePopup exposes static views, so these listeners replace any that were set
        // earlier, for example by the forced dialog.
        VersionUpdatePopup.show(this, updateContent);

        //立即更新
        VersionUpdatePopup.updateNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUpdatePopup.popupWindow.dismiss();
                // The checkbox choice is saved whichever button is pressed. The download runs in a
                // service while routing continues.
                SharedUtils.put(LogoSplashActivity.this, "no_warming", noWarmingSelected);
                downloadApk();
                routeNextPage();
            }
        });

        //稍后更新
        VersionUpdatePopup.updateLaterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUpdatePopup.popupWindow.dismiss();
                SharedUtils.put(LogoSplashActivity.this, "no_warming", noWarmingSelected);
                routeNextPage();
            }
        });

        VersionUpdatePopup.noWarningImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag and swaps the icon to match it.
                if (!noWarmingSelected) {
                    VersionUpdatePopup.noWarningImage.setImageResource(R.mipmap.logistic_select);
                    noWarmingSelected = true;
                } else {
                    noWarmingSelected = false;
                    VersionUpdatePopup.noWarningImage.setImageResource(R.mipmap.logistic_unselect);
                }
            }
        });
    }

    /**
     * Starts as false for each new activity instance.
     */
    boolean noWarmingSelected = false;

    /**
     * 下载新版本，通过intentService下载
     */
    private void downloadApk() {
        // If the service is already running, only a toast is shown. Otherwise the file name is the
        // text after the last '/', so a URL ending in /app.apk gives "app.apk".
        if (isServiceRunning(com.dalrerio.app.user.server.DownloadIntentService.class.getName())) {
            Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, com.dalrerio.app.user.server.DownloadIntentService.class);
            Bundle bundle = new Bundle();
            bundle.putString("download_url", downloadUrl);
            bundle.putInt("download_id", DOWNLOAD_ID);
            bundle.putString("download_file", downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
            intent.putExtras(bundle);
            startService(intent);
            ToastUtils.show(this, "新版本在后台下载中....", 3000);
        }
    }

    /**
     * 强制更新
     */
    private void showForceUpdateDialog() {
        // Forced dialog: "update now" downloads the package in-app with a progress bar, and
        // "later" ends the process.
        VersionUpdatePopup.show(this, updateContent);

        VersionUpdatePopup.updateNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUpdatePopup.popupWindow.dismiss();
                showProgressDialog();
            }
        });

        VersionUpdatePopup.updateLaterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUpdatePopup.popupWindow.dismiss();
                // If the application provides a closing listener, it is notified before the
                // process exits.
                closingManager = ((MyApplication) getApplication()).getEntityManager();
                if (closingManager != null) {
                    closingManager.onFinished();
                }
                // Ends the whole process, so the outdated version cannot be used.
                System.exit(0);
            }
        });

    }

    /**
     * 显示强制更新的进度
     */
    private void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.versionUpdateing);
        // Not cancelable, so the progress dialog stays up until the download finishes or fails.
        builder.setCancelable(false);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_update_prgress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_update_progress);

        builder.setView(view);

        progressDialog = builder.create();
        progressDialog.show();
        // progressBar is assigned above and must exist before the thread starts, because
        // progressHandler writes to it.
        startDownloadThread();
    }

    /**
     * 下载失败后关闭进度框，重新显示更新选择
     */
    private void restoreForceUpdateChoice() {
        // Can be called from the download thread or from a dialog's dismiss listener. It hops to
        // the UI thread, closes the progress dialog and reopens the forced choice so the user can
        // retry or exit.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(LogoSplashActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                showForceUpdateDialog();
            }
        });
    }

    /**
     * 开启强制更新的线程
     */
    private void startDownloadThread() {
        // A new thread is created on each attempt; all attempts share the same runnable.
        Thread downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }

    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            //SD卡状态判断
            if (!Environment.getExternalStorageState().equals("mounted")) {
                // 对话框只能在主线程中创建
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(LogoSplashActivity.this);
                        builder.setTitle(R.string.houseKeeperHint);
                        builder.setMessage(R.string.loadHintInfo);
                        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                restoreForceUpdateChoice();
                            }
                        });
                    }
                });
            } else {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(downloadUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // The total byte count is the denominator for the percentage below.
                    int length = conn.getContentLength();
                    is = conn.getInputStream();
                    //判断文件夹是否存在，没有的话就创建一个新的
                    File updateApkDIr = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/");
                    if (!updateApkDIr.exists()) {
                        updateApkDIr.mkdir();
                    }
                    // The file is named after the current version name. installApk rebuilds the
                    // same path, so the two must agree.
                    String apkFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/" + AppUtils.getVersionName(LogoSplashActivity.this);
                    File ApkFile = new File(apkFileName);

                    fos = new FileOutputStream(ApkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];

                    // Each read adds to count and sends message 1 to refresh the bar; for example,
                    // 512 of 2048 bytes gives 25. When a read returns 0 or less, message 0
                    // triggers installation.
                    while (true) {
                        int readNum = is.read(buf);
                        count += readNum;
                        downloadProgress = (int) ((float) count / length * 100);
                        //更新进度
                        progressHandler.sendEmptyMessage(1);
                        if (readNum <= 0) {
                            progressHandler.sendEmptyMessage(0);
                            break;
                        }
                        fos.write(buf, 0, readNum);
                        if (cancelDownload)
                            break;//取消下载
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    restoreForceUpdateChoice();
                } catch (IOException e) {
                    e.printStackTrace();
                    restoreForceUpdateChoice();
                } finally {
                    FileUtil.closeQuietly(fos);
                    FileUtil.closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

        }
    };

    {
        // Instance initializer. The no-argument Handler binds to the looper of the thread that
        // constructs the activity, so messages from the download thread are handled on that
        // thread. Message 0 hides the bar and installs; message 1 updates the progress.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        progressBar.setVisibility(View.INVISIBLE);
                        installApk();
                        break;
                    case 1:
                        progressBar.setProgress(downloadProgress);
                        break;
                }
            }
        };
    }

    /**
     * 安装下载的新版本App
     */
    private void installApk() {
        File apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/" + AppUtils.getVersionName(this));
        // Opens the package installer with the file URI and the APK MIME type, then kills this
        // process so the installer can replace the app.
        if (apkFile.exists()) {
            Intent installapk = new Intent(Intent.ACTION_VIEW);
            installapk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installapk.setDataAndType(Uri.fromFile(new File(apkFile.getAbsolutePath())), "application/vnd.android.package-archive");
            startActivity(installapk);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void startUpApkService() {
        Intent apkService = new Intent(this, UpApkServer.class);
        startService(apkService);
    }

    /**
     * 权限申请回调
     * requestCode 我的请求码
     * permissions 权限组
     * grantResults 返回结果，0为允许，-1为不允许
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission and its result are examined. Every branch schedules the
        // version check, whether the permission was granted or denied.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //申请开启定位得时候，以下代码来判断
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                scheduleNetworkCheck();
                return;
            } else {

                //申请其它的权限
                scheduleNetworkCheck();
                // When no rationale should be shown for fine location, a notice appears whose
                // buttons only close it, and the method returns without calling super.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {//申请失败，但是用户勾选了"不再提醒"
                    new android.support.v7.app.AlertDialog.Builder(this).setMessage("录音需要赋予访问录音的权限，不开启将无法正常工作！,要正常使用，请到设置，权限管理，重新开启。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create().show();
                    return;
                }
            }
        } else {

            //权限申请返回了失败
            scheduleNetworkCheck();
        }

        // Reached only on the denied branch, or on the granted branch for another permission when
        // no notice was shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && REQUEST_LOGIN == requestCode) {
            goToMain();
        }
    }

    /**
     * Assigned by the forced dialog's "later" button just before the process exits.
     */
    protected ActionListener closingManager;
    public ActionListener chatManager;

    @Override
    protected void onDestroy() {
        ActivityCleaner.clear(this);
        super.onDestroy();
    }

    /**
     * 判断某个IntentService是否正在运行
     *
     * @param className 要判断的IntentService的类名
     * @return true：运行；false：没运行
     */
    private boolean isServiceRunning(String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for every running service and compares full class names exactly, stopping at the
        // first match. An empty list returns false.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
