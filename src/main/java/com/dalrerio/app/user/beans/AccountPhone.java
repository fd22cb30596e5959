/*
 * The outer class has no members; only the nested bean holds a nickname and a telephone, both
 * read-only.
 */
package com.dalrerio.app.user.beans;

public class AccountPhone {

    public static class AccountPhoneDataBean {

        private String nickName;
        private String telephone;

        public String getNickName() {
            return nickName;
        }

        public String getTelephone() {
            return telephone;
        }
    }
}
