/*
 * Single-method callback that hands a password string to its receiver.
 */
package com.dalrerio.app.user.view;

public interface ResultCallback {
    void onResult(String password);
}
