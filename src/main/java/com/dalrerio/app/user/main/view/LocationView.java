/*
 * Callbacks that receive raw response strings; handleJChatResponse also gets an index chosen by
 * the caller.
 */
package com.dalrerio.app.user.main.view;

/**
 * 接收LocationPresenter的请求结果
 */
public interface LocationView {
    void handleAssignCustomerResponse(String response);

    void handleCartResponse(String response);

    void handleJChatResponse(String response, int index);
}
