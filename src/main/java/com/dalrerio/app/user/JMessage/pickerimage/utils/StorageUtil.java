package com.dalrerio.app.user.JMessage.pickerimage.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the chat keeps the files of its messages (pictures and the like): a root folder with one
 * sub-folder per kind, made by init.
 */
public class StorageUtil {
    private static final String[] SUB_DIRS = {"image", "audio", "video", "thumb"};

    private static File root;

    /**
     * rootPath null puts the root in the app's external files folder, or its internal one when
     * there is no external storage.
     */
    public static void init(Context context, String rootPath) {
        if (rootPath != null) {
            root = new File(rootPath);
        } else {
            root = context.getExternalFilesDir(null);
            if (root == null) {
                root = context.getFilesDir();
            }
        }
        for (String sub : SUB_DIRS) {
            new File(root, sub).mkdirs();
        }
    }
}
