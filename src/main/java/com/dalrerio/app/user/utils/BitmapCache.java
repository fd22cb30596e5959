/*
 * Declares an empty class with no members.
 */
package com.dalrerio.app.user.utils;

public class BitmapCache {
}
