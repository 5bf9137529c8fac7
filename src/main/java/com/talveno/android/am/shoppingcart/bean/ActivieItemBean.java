/*
 * Holds one promotion entry as plain data. Gson sets the two private fields straight from the
 * answer's JSON, and only getters are exposed, so the values stay as parsed.
 */
package com.talveno.android.am.shoppingcart.bean;

/**
 * One promotion shown on the order page (the active-list request); Gson-filled.
 * Its fields are the ones the activity row (ActivityTypeItemViewHolder) shows: a type and a short name.
 */
public class ActivieItemBean {

    private String activityType;    // 活动类型
    private String shortName;       // 活动名称

    public ActivieItemBean() {
    }

    public String getActivityType() {
        return activityType;
    }

    public String getShortName() {
        return shortName;
    }
}
