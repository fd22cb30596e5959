/*
 * Lists rows that each pair a mobile String with a prize_name String; getResult() returns the held
 * list, which is null when unset.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class PrizeWinningBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String mobile;
        private String prize_name;

        public String getMobile() {
            return mobile;
        }

        public String getPrize_name() {
            return prize_name;
        }
    }
}
