// Stand-in for cn.jpush.im.android.api.model.UserInfo of the JMessage Android SDK (not served;
// abstract there). A user of the local IM has a name and the app key it logged in under, no avatar.
package cn.jpush.im.android.api.model;

import java.io.File;

public class UserInfo {
    private final String userName;
    private final String appKey;

    public UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    /**
     * The local IM keeps no avatars, so this is null as for a user without one.
     */
    public File getAvatarFile() {
        return null;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }
}
