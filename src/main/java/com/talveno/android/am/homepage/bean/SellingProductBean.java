/*
 * Adds no fields or behaviour to HomePageProductCategoryBean; only the type name differs.
 */
package com.talveno.android.am.homepage.bean;

/**
 * 首页热卖商品 (HP003). HP003 answers a list of categories with their products, the same answer
 * that GetProductRequest reads as HomePageProductCategoryBean, so it is one.
 */
public class SellingProductBean extends HomePageProductCategoryBean {

    public SellingProductBean() {
    }
}
