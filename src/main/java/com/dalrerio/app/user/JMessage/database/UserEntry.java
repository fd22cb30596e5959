package com.dalrerio.app.user.JMessage.database;

import com.dalrerio.app.user.JMessage.utils.SharePreferenceManager;

/**
 * A user that logged in to the chat on this device, by user name and app key.
 */
public class UserEntry {
    public String username;
    public String appKey;

    public UserEntry(String username, String appKey) {
        this.username = username;
        this.appKey = appKey;
    }

    /**
     * Stored with the chat settings (SharePreferenceManager).
     */
    public void save() {
        SharePreferenceManager.addUserEntry(username, appKey);
    }
}
