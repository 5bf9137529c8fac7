/*
 * Holds two SkuBean lists, shoppingList and delShoppingList, with plain getters and setters and a
 * toString that prints both. Neither list is created here, so both stay null until a setter runs,
 * and callers must check for null before iterating.
 */
package com.talveno.android.am.shoppingcart.bean;

import java.util.ArrayList;

public class ShoppingCartItemNewBean {
    private ArrayList<SkuBean> shoppingList;
    private ArrayList<SkuBean> delShoppingList;

    public ArrayList<SkuBean> getShoppingList() {
        return shoppingList;
    }

    public void setShoppingList(ArrayList<SkuBean> shoppingList) {
        this.shoppingList = shoppingList;
    }

    public ArrayList<SkuBean> getDelShoppingList() {
        return delShoppingList;
    }

    public void setDelShoppingList(ArrayList<SkuBean> delShoppingList) {
        this.delShoppingList = delShoppingList;
    }

    @Override
    public String toString() {
        return "ShoppingCartItemNewBean{" +
                "shoppingList=" + shoppingList +
                ", delShoppingList=" + delShoppingList +
                '}';
    }
}
