/*
 * Supplies fixed Chinese label lists for the app's menus, filters and dialogs, kept as static
 * arrays and static lists. Each getter clears one static list, refills it from an array or from
 * literals, and returns that same list object. Several getters share a list: displayItems serves
 * seven getters, filterOptions three and distanceOptions two. A later call to any getter in a
 * group therefore replaces the contents of a list a caller already holds, so a caller that needs
 * two of them at once must copy the first. None of the methods are synchronized.
 */
package com.dalrerio.app.user.constants;

import com.dalrerio.app.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来处理全局变量
 */
public class DataLists {
    //蛋糕主界面名称
    public static List<String> cakeNames = new ArrayList<>();
    //过滤项
    public static ArrayList<String> filterOptions = new ArrayList<>();
    public static ArrayList<String> bankNames = new ArrayList<>();
    public static ArrayList<Integer> couponIcons = new ArrayList<>();
    public static ArrayList<String> extraNames = new ArrayList<>();
    public static ArrayList<String> distanceChoices = new ArrayList<>();
    public static ArrayList<String> distanceOptions = new ArrayList<>();
    /** 服务主界面主列表数据 */
    public static String[] serviceTypes = {"送餐", "桶装水", "蛋糕", "菜市场", "网上超市", "煤气", "水果", "鲜花"};

    /** 生活超市主界面菜单数据 */
    public static String[] goodsCategories = {"水果", "新鲜蔬菜", "新鲜肉类", "鲜活水产", "熟食", "活禽/蛋品", "冷冻/冰鲜", "粮油", "调味品", "干活/特产", "小吃/糕点", "日用超市"};
    /** 缴费主界面主列表数据 */
    public static String[] billTypes = {"水费", "电费", "固话网费", "有线电视", "话费充值", "保险缴纳"};

    /** base主界面主列表数据 */
    public static String[] homeServices = {"保姆月嫂", "家电维修", "装修服务", "搬运服务", "保洁服务", "管道疏通", "开锁换锁", "更多"};
    /** base二级主界面主列表数据 */
    public static String[] foodCategories = {"肉类", "生鲜", "干货", "蔬菜", "粮油", "米面", "熟食", "调料"};
    /** base二级主界面弹框数据 */
    public static String[] housekeepingTypes = {"保姆", "钟点工", "保洁员", "月嫂"};
    /**
     * Source array for getRepairTypes, eight entries.
     */
    public static String[] repairTypes = {"门", "窗", "卫浴", "木地板", "石膏", "玻璃", "地板", "厨具"};
    /** 共用的展示列表 */
    public static ArrayList<String> displayItems = new ArrayList<>();
    /**
     * Filled only by getServiceTypes, so unlike displayItems its contents are not replaced by
     * other getters.
     */
    public static ArrayList<String> serviceItems = new ArrayList<>();

    /**
     * Every member is static, so the constructor does nothing.
     */
    public DataLists() {

    }

    public static List<String> getCakeNames() {
        // Clearing first keeps the list at eight entries on repeated calls instead of growing by
        // eight each time.
        cakeNames.clear();
        cakeNames.add("草莓蛋糕");
        cakeNames.add("芒果蛋糕");
        cakeNames.add("奶酪蛋糕");
        cakeNames.add("水蜜桃蛋糕");
        cakeNames.add("柠檬蛋糕");
        cakeNames.add("荔枝蛋糕");
        cakeNames.add("哈密瓜蛋糕");
        cakeNames.add("橄榄蛋糕");
        return cakeNames;
    }

    public static ArrayList<String> getRepairTypes() {
        // displayItems is shared by this method and by getGoodsCategories, getFoodCategories,
        // getBillTypes, getHomeServices, getHousekeepingTypes and getCarriers. For example, the
        // list returned here holds eight repair types until getCarriers is called, after which the
        // same object holds three carriers.
        displayItems.clear();
        for (int index = 0; index < repairTypes.length; index++) {
            displayItems.add(repairTypes[index]);
        }
        return displayItems;
    }

    public static ArrayList<String> getGoodsCategories() {
        displayItems.clear();
        for (int index = 0; index < goodsCategories.length; index++) {
            displayItems.add(goodsCategories[index]);
        }
        return displayItems;
    }

    /**
     * 获得默认的图片集合
     */
    public static ArrayList<Integer> getDefaultIcons() {
        couponIcons.clear();
        // Adds the same icon resource five times, so the list always holds five equal entries.
        for (int index = 0; index < 5; index++) {
            couponIcons.add(R.mipmap.d_u_16);
        }
        return couponIcons;
    }

    /**
     * 获取银行名称
     */
    public static ArrayList<String> getBankNames(){
        bankNames.clear();
        bankNames.add("建设银行");
        return bankNames;
    }

    public static ArrayList<String> getDistanceChoices() {
        // Fills distanceOptions, the same object that getDistanceOptions returns, with the same
        // three entries.
        distanceOptions.clear();
        distanceOptions.add("不限");
        distanceOptions.add("1000m");
        distanceOptions.add("2000m");
        return distanceOptions;
    }

    public static ArrayList<String> getDistanceOptions() {
        distanceOptions.clear();
        distanceOptions.add("不限");
        distanceOptions.add("1000m");
        distanceOptions.add("2000m");
        return distanceOptions;
    }

    public static ArrayList<String> getSortOptions() {
        // filterOptions is shared with getPriceRanges and getIncomeTypes, so each of these calls
        // replaces what the others put there.
        filterOptions.clear();
        filterOptions.add("综合排名");
        filterOptions.add("人气最高");
        filterOptions.add("距离最近");
        return filterOptions;
    }

    public static ArrayList<String> getPriceRanges() {
        filterOptions.clear();
        filterOptions.add("全部");
        filterOptions.add("1-200");
        filterOptions.add("200-300");
        filterOptions.add("300-500");
        filterOptions.add("500以上");
        return filterOptions;
    }

    public static ArrayList<String> getIncomeTypes() {
        filterOptions.clear();
        filterOptions.add("全部");
        filterOptions.add("获得");
        filterOptions.add("消耗");
        return filterOptions;
    }

    /**
     * 获取主服务列表
     */
    public static ArrayList<String> getServiceTypes() {
        // Copies all eight serviceTypes entries in array order.
        serviceItems.clear();
        for (int index = 0; index < serviceTypes.length; index++) {
            serviceItems.add(serviceTypes[index]);
        }
        return serviceItems;
    }


    /**
     * 获取base 食材类别列表
     */
    public static ArrayList<String> getFoodCategories() {
        displayItems.clear();
        for (int index = 0; index < foodCategories.length; index++) {
            displayItems.add(foodCategories[index]);
        }
        return displayItems;
    }

    /**
     * 获取缴费主界面列表
     */

    public static ArrayList<String> getBillTypes() {
        displayItems.clear();
        for (int index = 0; index < billTypes.length; index++) {
            displayItems.add(billTypes[index]);
        }
        return displayItems;
    }

    /**
     * 获取base 的主列表
     */
    public static ArrayList<String> getHomeServices() {
        displayItems.clear();
        for (int index = 0; index < homeServices.length; index++) {
            displayItems.add(homeServices[index]);
        }
        return displayItems;
    }

    /**
     * 获取家政人员类型列表
     */
    public static ArrayList<String> getHousekeepingTypes() {
        displayItems.clear();
        for (int index = 0; index < housekeepingTypes.length; index++) {
            displayItems.add(housekeepingTypes[index]);
        }
        return displayItems;
    }

    /**
     * 获取运营商
     */
    public static ArrayList<String> getCarriers(){
        displayItems.clear();
        displayItems.add("移动");
        displayItems.add("电信");
        displayItems.add("联通");
        return displayItems;
    }
}
