/*
 * Keeps a paged list of voucher-detail entries for VoucherDetailActivity and loads pages through a
 * WalletDetailPresenter built with itself. refreshData restarts at page 1 and replaces the list,
 * loadMoreData advances the page and appends, and onVoucherDetailLoaded applies the reply and
 * reports 1 or 0 to the view. As a PreloadHelper.ISmartPreload it exposes the list size, the
 * loaded flag and a stored last index.
 */
package com.dalrerio.app.user.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalrerio.app.user.api.WalletDetailPresenter;
import com.dalrerio.app.user.beans.VoucherDetailItemBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.PreloadHelper;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.VoucherDetailActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 代金券明细界面的控制者
 */

public class VoucherDetailPresenter implements PreloadHelper.ISmartPreload {
    /**
     * Only stored and returned for the preload interface; nothing in this class reads it
     * otherwise.
     */
    int lastIndex = 0;

    VoucherDetailActivity view;
    WalletDetailPresenter api;

    private List<VoucherDetailItemBean.ResultBean> vouchers;
    Map<String, String> params;
    boolean loaded = false;
    boolean loadingMore = false;
    int page = 1;

    public VoucherDetailPresenter(VoucherDetailActivity view) {
        this.view = view;
        api = new WalletDetailPresenter(this);
        vouchers = new ArrayList<>();
        params = new LinkedHashMap<>();
    }

    public Context getContext() {
        return view;
    }

    public List<VoucherDetailItemBean.ResultBean> getVouchers() {
        return vouchers;
    }

    /**
     * Replaces the filter map and reloads from page 1.
     */
    public void updateParams(Map<String, String> params) {
        this.params.clear();
        this.params.putAll(params);
        this.refreshData(null);
    }

    public void onVoucherDetailLoaded(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        if (response.isResponseOk()) {
            Gson gson = JSonHelper.buildGson();
            VoucherDetailItemBean bean = gson.fromJson(result, VoucherDetailItemBean.class);
            // A refresh clears the list; a load-more appends to it.
            if (!loadingMore) {
                vouchers.clear();
            }
            // An empty page steps the page number back so the next load-more asks for it again,
            // e.g. an empty page 4 returns page to 3; the view gets 0 instead of 1.
            if (bean.getResult().size() > 0) {
                vouchers.addAll(bean.getResult());
                view.onLoadFinished(1);
            } else {
                page--;
                view.onLoadFinished(0);
            }

            // Only a successful reply sets loaded; otherwise the flags and page stay as the
            // request left them.
            loaded = true;
        }
    }

    @Override
    public void setLastIndex(int index) {
        lastIndex = index;
    }

    @Override
    public int getLastIndex() {
        return lastIndex;
    }

    @Override
    public int getDataSize() {
        return vouchers.size();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void refreshData(Map<String, String> params) {
        loadingMore = false;
        page = 1;
        // Requests use the stored filter map with "page" reset to "1", passed through
        // buildParamsHasSign.
        this.params.put("page", page + "");
        loaded = false;
        Map<String, String> paramsJson = RequestParamUtil.buildParamsHasSign(this.params);
        api.loadWalletDetail(paramsJson);
    }

    @Override
    public void loadMoreData() {
        loadingMore = true;
        // The page is advanced before the request; only an empty successful reply rolls it back.
        page++;
        this.params.put("page", page + "");
        loaded = false;
        Map<String, String> paramsJson = RequestParamUtil.buildParamsHasSign(this.params);
        api.loadWalletDetail(paramsJson);
    }
}
