/*
 * Declares only a private static instance field, which stays null.
 */
package com.dalrerio.app.user.constants;

public class SessionHolder {
    private static SessionHolder instance = null;
}
