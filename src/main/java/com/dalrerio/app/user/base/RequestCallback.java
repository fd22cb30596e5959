/*
 * Generic callback through which a request hands back typed data on success and a message on
 * failure.
 */
package com.dalrerio.app.user.base;

/**
 * 请求结果回调
 */
public interface RequestCallback<T> {
    void onSuccess(T data);

    void onFailure(String msg);
}
