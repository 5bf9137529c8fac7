/*
 * Opens the search page and the search results. A result is the product-list fragment in a
 * second-level screen, given the query and the current city code in its bundle.
 */
package com.talveno.android.am.searchpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.productlist.ProductListFragment;

/**
 * 搜索相关的跳转
 */
public class SearchUtil {

    /**
     * 打开搜索页
     */
    public static void openSearchActivity(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开搜索结果：商品列表，参数"query"为搜索内容
     */
    public static void openSearchResult(Context context, String query) {
        Bundle bundle = new Bundle();
        bundle.putString("query", query);
        // The city is read when the search happens, so results follow whichever city is current at
        // that moment.
        bundle.putString("cityCode", LocationManager.getInstance(context).getCurrentCityCode());
        FrameUtils.openFrameSecondLevelActivity(context, ProductListFragment.class, bundle);
    }
}
