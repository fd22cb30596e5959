/*
 * Holds route path strings grouped by module, each built from a module prefix plus a screen name.
 * For example, "/main/" + "MainActivity" gives "/main/MainActivity".
 */
package com.dalrerio.app.user.constants;

/**
 * 统一的路由表
 */
public class RoutePaths {


    /**
     * 主工程
     */
    public static class MainRoutes {
        private static final String MAIN_PREFIX = "/main/";
        public static final String MAIN_ACTIVITY_PATH = MAIN_PREFIX + "MainActivity";

    }

    public static class MoneyRoutes {
        private static final String MY_MONEY_PREFIX = "/my_money/";

        public static final String VOUCHER_DETAIL_PATH = MY_MONEY_PREFIX + "VoucherDetailActivity";

    }
}
