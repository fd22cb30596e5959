/*
 * Empties the app's cache, preference, files and image-cache directories, and measures folder
 * sizes for display. Most cleaners pass a directory to deleteFilesByDirectory, which removes its
 * contents recursively but keeps the directory itself. getFolderSize walks a tree summing file
 * lengths, and getFormatSize turns that byte count into a short string with a unit. The image
 * cache is located through Glide, which also holds an in-memory cache that clearAllPicCoach
 * empties.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;

import java.io.Closeable;
import java.io.File;
import java.math.BigDecimal;
import java.util.HashSet;

/**
 * 缓存清理和缓存大小统计
 */
public class FileUtil {

    /**
     * 聊天模块保存图片、语音、视频的目录
     */
    private static final String CHAT_MEDIA_DIR = "JChatDemo";

    /**
     * 清除本应用内部缓存(/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除本应用所有SharedPreferences(/data/data/包名/shared_prefs)
     */
    public static void cleanSharedPreference(Context context) {
        deleteFilesByDirectory(getSharedPrefsDir(context));
    }

    /**
     * 清除SharedPreferences，文件名(大写)在keepFiles中的保留
     */
    public static void cleanSharedPreferenceEx(Context context, HashSet<String> keepFiles) {
        File dir = getSharedPrefsDir(context);
        if (dir != null && dir.exists() && dir.isDirectory()) {
            // Names are compared in upper case, so keepFiles must hold upper-case full file names
            // including the .xml suffix, e.g. "SETTINGS.XML".
            for (File item : dir.listFiles()) {
                if (!keepFiles.contains(item.getName().toUpperCase())) {
                    item.delete();
                }
            }
        }
    }

    /**
     * 清除/data/data/包名/files下的内容
     */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * 清除外部缓存(/mnt/sdcard/android/data/包名/cache)
     */
    public static void cleanExternalCache(Context context) {
        // Runs only when external storage is mounted; getExternalCacheDir may still return null,
        // and deleteFilesByDirectory ignores a null directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 清除图片缓存：内存缓存和磁盘缓存
     */
    public static void clearAllPicCoach(Context context) {
        // Glide requires clearMemory to be called on the main thread, so this whole method must
        // run there, including the disk deletion that follows.
        Glide.get(context).clearMemory();
        deleteFilesByDirectory(Glide.getPhotoCacheDir(context));
    }

    /**
     * 图片磁盘缓存的大小(字节)
     */
    public static long getAllImgCacheSize(Context context) {
        return getFolderSize(Glide.getPhotoCacheDir(context));
    }

    /**
     * 聊天的图片、语音、视频缓存的大小(字节)
     */
    public static long getAllVideoCacheSize() {
        // Measures the chat media folder at the root of external storage; if the folder is missing
        // the result is 0.
        return getFolderSize(new File(Environment.getExternalStorageDirectory(), CHAT_MEDIA_DIR));
    }

    /**
     * 文件夹大小(字节)，包括子文件夹
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        File[] fileList = file.listFiles();
        // listFiles returns null for a plain file or an unreadable directory, so a file passed in
        // directly reports its own length.
        if (fileList == null) {
            return file.length();
        }
        for (File item : fileList) {
            if (item.isDirectory()) {
                size = size + getFolderSize(item);
            } else {
                size = size + item.length();
            }
        }
        return size;
    }

    /**
     * 格式化大小，如 0K、12.50KB、3.20MB
     */
    public static String getFormatSize(double size) {
        // Each unit step divides by 1024. For example, 1536 bytes gives kiloByte 1.5, which prints
        // as "1.50KB", and anything under 1024 bytes prints "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString rounds the decimal digits the double prints, not its
            // exact binary value.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    private static File getSharedPrefsDir(Context context) {
        return new File(context.getApplicationInfo().dataDir, "shared_prefs");
    }

    /**
     * 删除目录下的文件和子目录，目录本身保留
     */
    private static void deleteFilesByDirectory(File directory) {
        // Subdirectories are emptied first because File.delete fails on a directory that still has
        // contents; failed deletions are ignored.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                if (item.isDirectory()) {
                    deleteFilesByDirectory(item);
                }
                item.delete();
            }
        }
    }

    /**
     * Closes c if it is not null, ignoring a failure to close.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                // Catching Exception rather than IOException also swallows runtime exceptions
                // thrown by close.
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
