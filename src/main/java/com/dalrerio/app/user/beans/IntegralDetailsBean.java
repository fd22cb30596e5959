package com.dalrerio.app.user.beans;

import java.util.List;

public class IntegralDetailsBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
    }
}
