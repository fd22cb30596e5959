/*
 * Groups permission name strings in the nested Permissions class, read as
 * PermissionConstants.Permissions fields.
 */
package com.dalrerio.app.user;

/**
 * PermissionConstants:常用权限
 */
public final class PermissionConstants {

    public static final class Permissions {

        /**
         * Platform permission name, spelled exactly as Android defines it.
         */
        public static final String CHANGE_COMPONENT_ENABLED_STATE = "android.permission.CHANGE_COMPONENT_ENABLED_STATE";
        
        /** 极光推送自定义消息权限 */
        public static final String JPUSH_MESSAGE = "com.dalrerio.app.user.permission.JPUSH_MESSAGE";
    }

}
