package com.dalrerio.app.user.utils;

/**
 * 提现记录的状态文字
 */
public class Conts {
    /**
     * 0 申请中
     */
    public static final String APPLYING_STATUS = "申请中";
    /**
     * 1 审核通过，等待打款
     */
    public static final String APPLYWHATI_STATUS = "等待打款";
    /**
     * 2 已拒绝
     */
    public static final String APPLYREFULE_STATUS = "已拒绝";
    /**
     * 3 已打款
     */
    public static final String APPLYPAID_STATUS = "已打款";
}
