/*
 * Downloads an APK in the background, shows its progress in a notification and then opens the
 * system installer. onHandleIntent reads the URL, notification id and file name from the intent,
 * posts a starting notification, places the file in an updateApkFile folder on external storage
 * and calls download, which streams the body to that file and updates the same notification. On
 * failure it posts a failure message and installs nothing; on success it posts a done message and
 * calls installApk. The manager and builder are fields so download can update the notification
 * that onHandleIntent created.
 */
package com.dalrerio.app.user.server;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.dalrerio.app.user.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包：下载 download_url 到 updateApkFile 目录下的 download_file，
 * 在通知栏(通知id为download_id)显示进度，下载完成后打开安装界面
 */
public class DownloadIntentService extends IntentService {
    /**
     * Used both to create the channel on newer systems and to build every notification of this
     * service.
     */
    private static final String CHANNEL_ID = "download";
    private static final String APK_DIR = "/updateApkFile/";

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String downloadUrl = intent.getStringExtra("download_url");
        // Defaults to 0 when the extra is missing; each update for this download reuses this id so
        // it replaces one notification.
        int downloadId = intent.getIntExtra("download_id", 0);
        String fileName = intent.getStringExtra("download_file");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating an existing channel again is allowed, so
        // this runs for each intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps the many progress updates from alerting again after the first.
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("新版本下载")
                .setContentText("正在下载...")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        notificationManager.notify(downloadId, builder.build());

        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + APK_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File apkFile = new File(dir, fileName);
        try {
            download(downloadUrl, apkFile, downloadId);
        } catch (IOException e) {
            e.printStackTrace();
            // setProgress(0, 0, false) removes the progress bar, leaving only the text.
            builder.setContentText("下载失败").setProgress(0, 0, false);
            notificationManager.notify(downloadId, builder.build());
            return;
        }
        builder.setContentText("下载完成").setProgress(0, 0, false);
        notificationManager.notify(downloadId, builder.build());
        // Reached only when download returned normally, so the installer always gets a fully
        // written file.
        installApk(apkFile);
    }

    /**
     * Throws IOException for a non-200 status or any stream error, leaving the notification and
     * install decisions to onHandleIntent.
     */
    private void download(String downloadUrl, File file, int downloadId) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.connect();
        // Only status 200 is accepted; any other code is turned into an IOException carrying that
        // code.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        // -1 when the server sends no length, in which case the file is still written but no
        // progress is shown.
        int length = conn.getContentLength();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = conn.getInputStream();
            fos = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            long count = 0;
            int lastProgress = 0;
            int readNum;
            // read returns -1 at end of stream, which ends the loop.
            while ((readNum = is.read(buf)) > 0) {
                fos.write(buf, 0, readNum);
                count += readNum;
                if (length > 0) {
                    // count is a long so count * 100 cannot overflow; e.g. 1,048,576 of 4,194,304
                    // bytes gives 104,857,600 / 4,194,304 = 25.
                    int progress = (int) (count * 100 / length);
                    // 进度每变化1%才更新一次通知
                    if (progress > lastProgress) {
                        lastProgress = progress;
                        builder.setProgress(100, progress, false).setContentText(progress + "%");
                        notificationManager.notify(downloadId, builder.build());
                    }
                }
            }
        } finally {
            // Nested finally blocks make each close run even if the one before throws, with
            // disconnect last.
            try {
                if (fos != null) {
                    fos.close();
                }
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } finally {
                    conn.disconnect();
                }
            }
        }
    }

    private void installApk(File apkFile) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because a service, not an activity, starts the installer.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The APK MIME type is what routes this intent to the package installer.
        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(install);
    }
}
