/*
 * Holds a single cart item count as an int, defaulting to 0 until set.
 */
package com.talveno.android.am.shoppingcart.bean;

public class ShopCartNumBean {
    private int shopCartNum;

    public int getShopCartNum() {
        return shopCartNum;
    }

    public void setShopCartNum(int shopCartNum) {
        this.shopCartNum = shopCartNum;
    }
}
