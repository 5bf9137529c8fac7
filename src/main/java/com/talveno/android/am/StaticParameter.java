/*
 * String constants used as keys and flags between screens: tab changes, selection-option markers,
 * cart update signals and guide identifiers. Each value equals its own name, so the constants are
 * plain markers and carry no data.
 */
package com.talveno.android.am;

public class StaticParameter {
    /** activity跳转传参 */
    public static final String changeTab = "changeTab";
    /** 是否有选配 有 */
    public static final String selector = "selector";
    /** 是否有选配 没有 */
    public static final String noselector = "noselector";
    /** 是否显示套内总计价格 套内总计 */
    public static final String showsuitProductValue = "showsuitProductValue";
    /** 是否显示套内总计价格 不显示 */
    public static final String noshowsuitProductValue = "noshowsuitProductValue";
    /** 更新产品详情页的购物车数量 */
    public static final String updateproductdetailnum="updateproductdetailnum";
    /** 更新购物车列表 */
    public static final String updatecartlist="updatecartlist";
    /** 卖家抢单 */
    public static final String guide1 = "guide1";
    /** 卖家家装团单 */
    public static final String guide2 = "guide2";
    /** 商城入口 */
    public static final String guide4 = "guide4";

}
