package com.dalrerio.app.user.JMessage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The chat module's settings store, one SharedPreferences file named in init
 * (InitializeService passes "JChat_configs").
 */
public class SharePreferenceManager {
    private static final String KEY_CACHED_PSW = "cached_psw";
    private static final String KEY_CACHED_AVATAR_PATH = "cached_avatar_path";
    private static final String KEY_USER_ENTRIES = "user_entries";

    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // init runs on InitializeService's worker thread; until it has run the setters store nothing.
    public static void setCachedPsw(String psw) {
        if (sp != null) {
            sp.edit().putString(KEY_CACHED_PSW, psw).apply();
        }
    }

    /**
     * null removes the cached path.
     */
    public static void setCachedAvatarPath(String path) {
        if (sp != null) {
            sp.edit().putString(KEY_CACHED_AVATAR_PATH, path).apply();
        }
    }

    /**
     * Adds a logged-in user (name and app key) to the users known on this device.
     */
    public static void addUserEntry(String userName, String appKey) {
        if (sp != null) {
            Set<String> entries = new HashSet<>(sp.getStringSet(KEY_USER_ENTRIES, new HashSet<String>()));
            entries.add(userName + "@" + appKey);
            sp.edit().putStringSet(KEY_USER_ENTRIES, entries).apply();
        }
    }
}
