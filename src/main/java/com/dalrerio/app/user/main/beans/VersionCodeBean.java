/*
 * Holds a version-check response: an int status and a result of four string fields, named as they
 * stand, for a description, a download address and two version values. The versions are strings,
 * so comparing them needs parsing first.
 */
package com.dalrerio.app.user.main.beans;

public class VersionCodeBean {

    private ResultBean result;
    private int status;

    public ResultBean getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public static class ResultBean {

        private String android_coment;
        private String android_download;
        private String max_android_version;
        private String mix_android_version;

        public String getAndroid_coment() {
            return android_coment;
        }

        public String getAndroid_download() {
            return android_download;
        }

        public String getMax_android_version() {
            return max_android_version;
        }

        public String getMix_android_version() {
            return mix_android_version;
        }
    }
}
