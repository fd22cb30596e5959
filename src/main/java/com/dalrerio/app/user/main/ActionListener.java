/*
 * Callback contract whose single no-argument method signals that an action has finished.
 */
package com.dalrerio.app.user.main;

public interface ActionListener {
    public void onFinished();
}
