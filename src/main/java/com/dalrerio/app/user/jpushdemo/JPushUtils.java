/*
 * A single static helper that tests whether a string is null or blank.
 */
package com.dalrerio.app.user.jpushdemo;

/**
 * 推送相关的工具方法
 */
public class JPushUtils {

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isEmpty(String s) {
        if (null == s)
            return true;
        if (s.length() == 0)
            return true;
        // trim removes characters up to U+0020, so a string of only spaces and tabs counts as
        // empty.
        if (s.trim().length() == 0)
            return true;
        return false;
    }
}
