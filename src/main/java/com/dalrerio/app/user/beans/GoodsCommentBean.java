/*
 * Read-only list of comments, each with an add time, content, head_pic image and user name.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class GoodsCommentBean {

    /**
     * Null when nothing filled it; guard before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String add_time;
        private String content;
        private String head_pic;
        private String username;

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getUsername() {
            return username;
        }
    }
}
