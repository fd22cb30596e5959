/*
 * Splash screen that decides where the app goes at launch. After 500 ms it shows the welcome
 * layout and asks the server for version info. handleVersionResponse stores the minimum and latest
 * version codes and the download URL in shared preferences, and checkVersion reads them back to
 * choose between a forced update, an optional update or carrying on. startGuideFlow then waits two
 * seconds and opens the guide, main or login; a successful login result also leads to main. A
 * forced update downloads the APK on a worker thread, reports through progressHandler on the main
 * thread, then launches the installer and kills the process.
 */
package com.dalrerio.app.user.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.backupdate.ActivityCleaner;
import com.dalrerio.app.user.dialog.VersionUpdatePopup;
import com.dalrerio.app.user.main.beans.VersionCodeBean;
import com.dalrerio.app.user.server.UpApkServer;
import com.dalrerio.app.user.utils.AppUtils;
import com.dalrerio.app.user.utils.ConfigInfo;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 启动页
 */
public class WelComeActivity extends BaseActivity {

    static final String TAG = "WelComeActivity";
    /**
     * Request code for the login screen; onActivityResult opens main only when RESULT_OK arrives
     * with this code.
     */
    static final int REQUEST_LOGIN = 400;
    //是否取消下载
    private boolean cancelDownload = false;
    /**
     * Percentage from 0 to 100, written by the download thread and read on the main thread when
     * progressHandler handles message 1.
     */
    private int downloadProgress = 0;
    private ProgressBar progressBar;
    private AlertDialog progressDialog;
    private String apkDownloadUrl = "";
    private String androidComment = "";
    private boolean logined = false;
    private boolean oneUsed = false;
    /**
     * Compared in checkVersion: localVersionCode comes from the installed package, disableCode is
     * the lowest version allowed to run, and remoteVersionCode is the newest on the server.
     */
    private int localVersionCode, disableCode, remoteVersionCode;
    private boolean forceUpdate = false;
    /**
     * Toggled by the do-not-remind image in the optional-update popup, and saved as no_warming
     * when either button is pressed.
     */
    boolean noWarningChecked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes
        // immediately and skips the rest of setup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        GlobalDataHelper. recordUserOperation(this, 0);

          // requestWindowFeature must run before any content view is set. That holds here because
          // setContentView only happens later, in showWelcomeLayout's delayed runnable.
          requestWindowFeature(Window.FEATURE_NO_TITLE);
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Cached so startGuideFlow can choose between main and login without asking again.
        logined = isLogined();

        if (logined) {
            // Copies the stored session values into infoUtil. A missing key yields the
            // empty-string default, which String.valueOf passes through unchanged.
            infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_ID, String.valueOf(SharedUtils.get(this, "USER_ID", "")));
            infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.RONG_TOKEN, String.valueOf(SharedUtils.get(this, "RONG_TOKEN", "")));
            infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_TOKEN, String.valueOf(SharedUtils.get(this, "USER_TOKEN", "")));
            infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_MOBILE, String.valueOf(SharedUtils.get(this, "USER_MOBILE", "")));
        }

        // The stored value comes back as an Object and is parsed through toString, so a missing
        // key becomes false through the default.
        if (Boolean.parseBoolean(SharedUtils.get(this, "oneUsed", false).toString())) {
            oneUsed = true;
        }
        showWelcomeLayout();

    }

    @Override
    protected void onStop() {

        super.onStop();
    }



    private void showWelcomeLayout() {

        // A Handler created here is bound to the main looper, so the layout swap and the version
        // request start on the UI thread 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setContentView(R.layout.welcome_layout);

                fetchVersionInfo();
            }
        }, 500);
    }


    /**
     * 私有方法，启动应用的开场引导流程，根据登录情况进入登录页或者主页，没登陆，就先登录吧
     **/
    private void startGuideFlow() {

        // The callback runs on the main thread 2000 ms after the empty message is sent, so the
        // splash stays up for at least two seconds.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A stored true means the guide has already been shown, so the user goes straight
                // to main or to login.
                if (SPUtils_Guide.getBoolean(WelComeActivity.this, "welcomeGuide", "isFirst")) {
                    if (logined) {
                        goToMain();
                    } else {
                        goToLogin();

                    }
                } else {

                    // Written before the guide opens, so the next launch takes the main-or-login
                    // branch.
                    SPUtils_Guide.putBoolean(WelComeActivity.this, "welcomeGuide", "isFirst", true);
                    goToGuider();
                }
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    private void goToMain() {
        Intent intent = new Intent(WelComeActivity.this, MainActivity.class);
        startActivity(intent);
        WelComeActivity.this.OpenLeft();
        finish();
    }

    /**
     * The splash stays alive behind the login screen, so onActivityResult can route to main;
     * LoginToGo=isMain tells the login screen where it was opened from.
     */
    private void goToLogin() {
        Intent intent = new Intent(WelComeActivity.this, LoginActivity.class);
        intent.putExtra("LoginToGo", "isMain");
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    private void goToGuider() {
        Intent intent = new Intent(WelComeActivity.this, GuiderActivity.class);
        startActivity(intent);
        WelComeActivity.this.OpenLeft();
        finish();
    }



    /**
     * 私有方法，获取服务器版本信息
     **/
    private void fetchVersionInfo() {
        HashMap<String, String> postParams = new HashMap<>();
        // The request runs on the IO scheduler and onNext is delivered on the main thread, so
        // handleVersionResponse can show popups directly. Only onNext is overridden; other events
        // go to ObserverHandleError.
        ServiceBuilder.getSettingServices().checkVersion(RequestParamUtil.buildParamsHasSign(postParams))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String response) {
                        handleVersionResponse(response);
                    }
                });
    }

    private void handleVersionResponse(String response) {
        // Both branches end in checkVersion. On a failed response it works from values stored by
        // an earlier launch, or from the defaults.
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(this, response);

        if (responseBean.isResponseOk()) {
            VersionCodeBean versionBean = JSonHelper.buildGson().fromJson(response, VersionCodeBean.class);
            // The server values are parsed as floats and truncated to int; for example "12.7"
            // becomes 12. A non-numeric value makes Float.parseFloat throw NumberFormatException.
            Float fDisableCode = Float.parseFloat(String.valueOf(versionBean.getResult().getMix_android_version()));
            Float fVersionCode = Float.parseFloat(String.valueOf(versionBean.getResult().getMax_android_version()));
            int disableCode = (int) fDisableCode.floatValue();
            int versioncode = (int) fVersionCode.floatValue();
            String downloadUrl = versionBean.getResult().getAndroid_download();
            androidComment = versionBean.getResult().getAndroid_coment();
            // Persisted so checkVersion reads these same values back, and later launches can fall
            // back on them.
            SharedUtils.put(this, ConfigInfo.DISABLE_CODE, disableCode);
            SharedUtils.put(this, ConfigInfo.VER_CODE, versioncode);
            SharedUtils.put(this, ConfigInfo.APK_DOWNLOAD_URL, downloadUrl);
            checkVersion();
        }else {
            checkVersion();
        }
    }
    private void checkVersion() {

        localVersionCode = AppUtils.getVersionCode(this);
        disableCode = Integer.parseInt(String.valueOf(SharedUtils.get(this, ConfigInfo.DISABLE_CODE, 0)));
        remoteVersionCode = Integer.parseInt(String.valueOf(SharedUtils.get(this, ConfigInfo.VER_CODE, 0)));
        apkDownloadUrl = String.valueOf(SharedUtils.get(this, ConfigInfo.APK_DOWNLOAD_URL, ""));
        // Update checks are skipped when the stored minimum is negative or no remote version is
        // known; 0 is the default when nothing was saved.
        if (disableCode < 0 || remoteVersionCode == 0 || apkDownloadUrl == null) {
            startGuideFlow();
            return;
        } else {
            // Example: installed 5 with minimum 6 forces the update. Installed 6, minimum 6 and
            // latest 8 offers an optional update. Installed 8 with latest 8 goes straight on.
            if (localVersionCode < disableCode) {
                forceUpdate = true;
                showForceUpdateDialog();
            } else {
                if (remoteVersionCode > localVersionCode) {
                    LogUtils.d("版本需要更新");
                    forceUpdate = false;
                    // If the user ticked do-not-remind and then pressed either button, optional
                    // updates are skipped on later launches.
                    if (Boolean.parseBoolean(SharedUtils.get(this, "no_warming", false).toString())) {
                        startGuideFlow();
                    } else {
                        showUpdateDialog();
                        // noWarningLayout is a static view of VersionUpdatePopup created by show.
                        // It is made visible only in this optional path, after show has run.
                        VersionUpdatePopup.noWarningLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    startGuideFlow();
                    LogUtils.d("此版本为最新版本，无需更新");
                }
            }
        }
    }
    private void showUpdateDialog() {
        VersionUpdatePopup.show(WelComeActivity.this, androidComment);

        // Update now saves the do-not-remind choice, starts a background download through
        // ActivityCleaner, and continues to the guide flow without waiting for the download.
        VersionUpdatePopup.updateNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUpdatePopup.popupWindow.dismiss();
                SharedUtils.put(WelComeActivity.this, "no_warming", noWarningChecked);
                downloadApkInBackground();
                startGuideFlow();
            }
        });
        VersionUpdatePopup.updateLaterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUpdatePopup.popupWindow.dismiss();
                SharedUtils.put(WelComeActivity.this, "no_warming", noWarningChecked);
                startGuideFlow();

            }
        });
        // Each tap flips noWarningChecked and swaps the selected or unselected icon to match.
        VersionUpdatePopup.noWarningImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!noWarningChecked){
                    VersionUpdatePopup.noWarningImage.setImageResource(R.mipmap.logistic_select);
                    noWarningChecked = true;
                }else{
                    noWarningChecked = false;
                    VersionUpdatePopup.noWarningImage.setImageResource(R.mipmap.logistic_unselect);
                }
            }
        });
    }

    /**
     * 下载APK
     */
    private void downloadApkInBackground() {
        // Without mounted external storage the user only sees a hint dialog and no download
        // starts; the caller still goes on to startGuideFlow.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.houseKeeperHint);
            builder.setMessage(R.string.loadHintInfo);
            builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {

            File apkDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/");
            if (!apkDir.exists()) {
                apkDir.mkdir();
            }
            // The file is named after the installed version name under /updateApkFile/, the same
            // path installApk later looks for.
            String apkFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/" + AppUtils.getVersionName(this);
            ActivityCleaner.startDownload(this, apkDownloadUrl, apkFile);
            ToastUtils.show(this, "新版本在后台下载中....", 3000);
            Log.e("okc--okc", "---apkFile===" + apkFile);

        }

    }

    /**
     * 弹出下载Apk的对话框
     */
    private void showForceUpdateDialog() {
        // Used when the installed version is below the minimum. The only choices are downloading
        // now with a blocking progress dialog, or quitting the app.
        VersionUpdatePopup.show(WelComeActivity.this, androidComment);

        VersionUpdatePopup.updateNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUpdatePopup.popupWindow.dismiss();
                showDownloadProgress();
            }
        });
        VersionUpdatePopup.updateLaterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUpdatePopup.popupWindow.dismiss();
                // exitActivity is fetched from the application object; if it is present, its exit
                // runs before System.exit ends the process.
                exitActivity = ((MyApplication) getApplication()).getEntityManager();
                if (exitActivity != null) {
                    exitActivity.exit();
                }
                System.exit(0);
            }
        });

    }

    /**
     * 显示下载进度
     */
    private void showDownloadProgress() {
        AlertDialog.Builder builder = new AlertDialog.Builder
                (this);
        builder.setTitle(R.string.versionUpdateing);
        // Not cancelable, so the progress dialog cannot be dismissed while the forced update
        // downloads.
        builder.setCancelable(false);
        final LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.activity_update_prgress, null);

        progressBar = (ProgressBar) v.findViewById(R.id.pb_update_progress);
        builder.setView(v);
        progressDialog = builder.create();
        progressDialog.show();
        // The dialog and progressBar must exist before the thread starts, because progressHandler
        // updates them.
        startDownloadThread();
    }

    /**
     * Runs on the worker thread from startDownloadThread and talks to the UI only through
     * progressHandler. It sends message 1 for progress, 0 when the stream ends, and 2 on failure.
     */
    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {

            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WelComeActivity.this);
                builder.setTitle(R.string.houseKeeperHint);
                builder.setMessage(R.string.loadHintInfo);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // 对话框只能在主线程中显示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        builder.show();
                    }
                });
                // Message 2 closes the progress dialog and reopens the forced-update prompt.
                progressHandler.sendEmptyMessage(2);
            } else {
                try {
                    URL url = new URL(apkDownloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length; the percentage
                    // below divides by this value.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File apkDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/");
                    if (!apkDir.exists()) {
                        apkDir.mkdir();
                    }
                    String apkFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/" + AppUtils.getVersionName(WelComeActivity.this);
                    File ApkFile = new File(apkFile);
                    FileOutputStream fos = new FileOutputStream(ApkFile);
                    byte[] buf = new byte[1024];
                    int receive = 0;
                    int numRead;
                    do {
                        numRead = is.read(buf);
                        receive = receive + numRead;
                        // Example: with length 2,048,000 and 1,024,000 bytes received,
                        // downloadProgress is 50.
                        downloadProgress = (int) (((float) receive / length) * 100);
                        //每次读取的时候，发送的进度信号。
                        progressHandler.sendEmptyMessage(1);
                        // Progress is computed and sent before this end-of-stream check, so the
                        // final read also posts a message 1 just before message 0.
                        if (numRead <= 0) {
                            progressHandler.sendEmptyMessage(0);
                            break;
                        }
                        fos.write(buf, 0, numRead);
                    } while (!cancelDownload);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    progressHandler.sendEmptyMessage(2);
                } catch (IOException e) {
                    e.printStackTrace();
                    progressHandler.sendEmptyMessage(2);
                }
            }
        }
    };

    private void startDownloadThread() {
        Thread thread = new Thread(downloadRunnable);
        thread.start();
    }

    /**
     * Created as a field initializer on the main thread, so handleMessage runs on the UI thread
     * and may touch progressBar and progressDialog.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // 下载完成
                case 0:
                    progressBar.setVisibility(View.INVISIBLE);
                    installApk();
                    break;
                // 更新进度条
                case 1:
                    progressBar.setProgress(downloadProgress);
                    break;
                // 下载失败：关闭进度框，重新弹出强制更新
                case 2:
                    progressDialog.dismiss();
                    ToastUtils.showShort(WelComeActivity.this, "下载失败");
                    showForceUpdateDialog();
                    break;
            }
        }

    };

    /**
     * 安装下载好的APK，然后结束当前进程
     */
    private void installApk() {
        // This is the same path the download wrote to; if the file is absent, nothing happens.
        File apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/" + AppUtils.getVersionName(this));

        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start as its own task before this process is killed on
            // the next step.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(apkFile.getAbsolutePath())), "application/vnd.android.package-archive");

            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    private void startUpApkService() {
        Intent apkService = new Intent(this, UpApkServer.class);
        startService(apkService);

    }


    @Override
    protected void onDestroy() {
        ActivityCleaner.release(this);
        super.onDestroy();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the first permission and its result are inspected, so grantResults must not be
        // empty. Every branch restarts the welcome sequence. The rationale dialog appears only for
        // a granted non-location permission, when shouldShowRequestPermissionRationale for
        // location is false, and that branch returns without calling super.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                //定位的时候
                showWelcomeLayout();
                return;
            } else {
                showWelcomeLayout();
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                } else {
                    new android.support.v7.app.AlertDialog.Builder(this)
                            .setMessage("录音需要赋予访问录音的权限，不开启将无法正常工作！,要正常使用，请到设置，权限管理，重新开启。")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .create().show();
                    return;
                }
            }
        } else {
            showWelcomeLayout();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the login request leads to main; any other result leaves the splash
        // screen as it is.
        switch (resultCode) {
            case RESULT_OK:
                if (REQUEST_LOGIN == requestCode) {
                    goToMain();
                }
                break;
        }
    }

}
