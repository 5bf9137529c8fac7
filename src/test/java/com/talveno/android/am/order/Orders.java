package com.talveno.android.am.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;

import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.MeTab.follow;
import static com.talveno.android.am.MeTab.tap;

/** For the order tests: the seed user's order list reached from the me tab, and its rows. */
class Orders {

    /** The list opened by the me tab's row (R.id.fragment_person_orderlistLinear, or a state's), its first page in. */
    static Activity open(int row) throws Exception {
        LoggedIn.as(LoggedIn.SEED_USER);
        FrameTabActivity tabs = com.talveno.android.am.MeTab.open().get();
        tap(tabs, row);
        Activity list = follow(FrameSecondLevelActivity.class);
        Idle.until(() -> rows(list).getAdapter() != null && rows(list).getAdapter().getItemCount() > 0);
        return list;
    }

    static RecyclerView rows(Activity list) {
        ShadowLooper.idleMainLooper();
        return ((SuperRecyclerView) list.findViewById(R.id.fragment_order_list)).getRecyclerView();
    }

    /** The row of the order now shown, or null. */
    static View row(Activity list, String orderCode) {
        RecyclerView rows = rows(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (text(row, R.id.fragment_orderlist_item_title_ordernum_num).equals("订单号：" + orderCode)) {
                return row;
            }
        }
        return null;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The server's order (seed or checkout) of this code. */
    static JsonObject order(String orderCode) {
        for (JsonElement order : ShopTestRunner.shop().state().data().getAsJsonObject("orderList").getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("orderCode").getAsString().equals(orderCode)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }
}
