/*
 * Groups a cart's ShoppingListItemBean list with a list of string-keyed maps and three int fields
 * x, y and isDeleteVoid. It is a plain holder without parcel support. Lists are stored and
 * returned by reference, so changes a caller makes to a returned list show up in this object.
 */
package com.talveno.android.am.shoppingcart.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoppingCartItemBean {

    private int x;
    private int y;
    /**
     * Starts at 0 unless set, and is not included in toString.
     */
    private int isDeleteVoid=0;

    public int getIsDeleteVoid() {
        return isDeleteVoid;
    }

    public void setIsDeleteVoid(int isDeleteVoid) {
        this.isDeleteVoid = isDeleteVoid;
    }

    private ArrayList<HashMap<String, String>> activityValueMap;

    /**
     * Each map in the list holds string keys and values that this class neither reads nor checks.
     */
    public ArrayList<HashMap<String, String>> getActivityValueMap() {
        return activityValueMap;
    }

    public void setActivityValueMap(ArrayList<HashMap<String, String>> activityValueMap) {
        this.activityValueMap = activityValueMap;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    private ArrayList<ShoppingListItemBean> shoppingList;

    public ArrayList<ShoppingListItemBean> getShoppingList() {
        return shoppingList;
    }

    public void setShoppingList(ArrayList<ShoppingListItemBean> shoppingList) {
        this.shoppingList = shoppingList;
    }

    @Override
    public String toString() {
        return "ShoppingCartItemBean{" +
                "x=" + x +
                ", y=" + y +
                ", shoppingList=" + shoppingList +
                ", activityValueMap=" + activityValueMap +
                '}';
    }
}
