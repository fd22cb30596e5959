/*
 * Wraps a list of SpecBean entries one level down, so callers reach it through
 * getResult().getSpec(), checking getResult() for null first.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class GoodsSpecListBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<SpecBean> spec;

        public List<SpecBean> getSpec() {
            return spec;
        }
    }
}
