/*
 * Shared steps for the order tests: opening the seed user's order list through the me tab, waiting
 * for its rows, finding a row by order code, and reading the orders held by the test shop server.
 * open and openEmpty start the list, expect and idleUntil wait, and rows, row, text and shown read
 * views after running the main looper. order returns the live server object, so tests can change
 * it before the app asks for it again.
 */
package com.talveno.android.am.order;

import android.app.Activity;
import android.os.Looper;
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
import com.talveno.android.am.order.adapter.OrderListAdpter;
import com.talveno.android.am.order.bean.OrderListItemBean;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.MeTab.follow;
import static com.talveno.android.am.MeTab.tap;
import static org.robolectric.Shadows.shadowOf;

/** For the order tests: the seed user's order list reached from the me tab, and its rows. */
class Orders {

    /** The list opened by the me tab's row (R.id.fragment_person_orderlistLinear, or a state's), its first page in. */
    static Activity open(int row) throws Exception {
        // openEmpty has already logged in and followed the tab's click to the second-level
        // activity; this adds only the wait.
        Activity list = openEmpty(row);
        // The list is asked for at resume and again with the options menu, and a row's buttons act
        // on the row's bean, which a later answer replaces: wait until no answer is on its way.
        Idle.until(() -> rows(list).getAdapter() != null && rows(list).getAdapter().getItemCount() > 0
                && Idle.requestsDone());
        // One more pass of the looper applies the last answer to the rows before callers read
        // them.
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** As open, not waiting for rows. */
    static Activity openEmpty(int row) {
        LoggedIn.as(LoggedIn.SEED_USER);
        // The me tab opens again for every call, after login, so each list starts from a new tab
        // activity.
        FrameTabActivity tabs = com.talveno.android.am.MeTab.open().get();
        tap(tabs, row);
        // The row's click starts FrameSecondLevelActivity, which hosts the list fragment.
        return follow(FrameSecondLevelActivity.class);
    }

    /** Waits for the list to show count rows. */
    static void expect(Activity list, int count) throws Exception {
        Idle.until(() -> rows(list).getAdapter().getItemCount() == count);
        // Runs the looper after the count matches, so new rows are laid out before they are read.
        ShadowLooper.idleMainLooper();
    }

    /** Idle.until, with the list laid out between checks. */
    static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        Idle.until(() -> {
            ShadowLooper.idleMainLooper();
            try {
                return condition.call();
            } catch (NullPointerException e) {
                return false;
            }
        });
    }

    static RecyclerView rows(Activity list) {
        ShadowLooper.idleMainLooper();
        // The looper runs first so that layout and posted adapter changes are in before the
        // RecyclerView is returned.
        return ((SuperRecyclerView) list.findViewById(R.id.fragment_order_list)).getRecyclerView();
    }

    /** The row of the order, scrolled to; null when the list doesn't come to hold it (a reload may be under way). */
    static View row(Activity list, String orderCode) {
        // Up to 100 tries, about 20 ms each plus idling, to cover a reload that replaces the
        // adapter's list between tries.
        for (int tries = 0; tries < 100; tries++) {
            RecyclerView rows = rows(list);
            java.util.List<OrderListItemBean> orders = ((OrderListAdpter) rows.getAdapter()).getmOrderlist();
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).getOrderCode().equals(orderCode)) {
                    // A row gets a view only once it is laid out, so the list scrolls to it and
                    // idles briefly before asking the layout manager.
                    rows.scrollToPosition(i);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    if (rows.getLayoutManager().findViewByPosition(i) != null) {
                        return rows.getLayoutManager().findViewByPosition(i);
                    }
                }
            }
            try {
                // Waits in real time between tries, since answers arrive off the main thread.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    static String text(View view, int id) {
        // Throws if the view has no such child, or if the child is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The server's order (seed or checkout) of this code. */
    static JsonObject order(String orderCode) {
        // Searches the server's single order array, including orders marked deleted; null when the
        // code is absent.
        for (JsonElement order : ShopTestRunner.shop().state().data().getAsJsonObject("orderList").getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("orderCode").getAsString().equals(orderCode)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }
}
