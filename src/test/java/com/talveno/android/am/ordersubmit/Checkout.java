/*
 * Shared steps for the checkout tests: filling the cart and opening the order page, reading its
 * texts, picking an address, and seeding addresses on the test shop server. open goes through the
 * cart's checkout button and waits for the page's first answers; pickAddress and address support
 * tests that need an address chosen. text returns null for an absent view, which waits with the
 * literal first in equals handle.
 */
package com.talveno.android.am.ordersubmit;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.talveno.android.am.shoppingcart.Cart;

import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopTestRunner;

/** For the checkout tests: the order page reached from the start, through the cart's 结算. */
public class Checkout {

    /** The cart of items (pairs: "CP100101", 2, ...) checked out whole; the page's answers in. */
    public static Activity open(Object... items) throws Exception {
        // Cart.open fills and shows the cart with the pairs given, and its confirm button checks
        // out every item.
        Cart.open(items).findViewById(R.id.fragment_shopping_cart_ok).performClick();
        final Activity page = Cart.next();
        // Both the delivery way text and the promotion list's adapter come from the page's
        // answers; waiting for both keeps later reads from seeing a half-filled page.
        Idle.until(() -> "送货到楼下".equals(text(page, R.id.fragment_ordersubmit_way_value))
                && ((ListView) page.findViewById(R.id.fragmentt_ordersubmit_active_typelist)).getAdapter() != null);
        return page;
    }

    /** The text of a view as the page now shows it (null while the view isn't there). */
    static String text(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        View view = activity.findViewById(id);
        // Null rather than "" while the view is absent, so callers must compare with the literal
        // first, as the waits here do.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    static String payable(Activity activity) {
        // The amount to pay as the page now shows it, or null while that view is absent.
        return text(activity, R.id.fragment_ordersubmit_pay_value);
    }

    /** Picks the first address of the list that the page's address row opens (张三 in the tests). */
    public static void pickAddress(Activity page) throws Exception {
        page.findViewById(R.id.fragment_ordersubmit_address_layout).performClick();
        Activity list = Cart.next();
        // The list's rows must be laid out before getChildAt(0) returns the first one; the pick
        // closes the list and updates the page's receiver name.
        ShadowLooper.idleMainLooper();
        ((SuperRecyclerView) list.findViewById(R.id.fragment_address_show_list)).getRecyclerView()
                .getChildAt(0).performClick();
        Idle.until(() -> "张三".equals(text(page, R.id.fragment_ordersubmit_address_name)));
    }

    /** Gives the seed user an address on the server. */
    public static JsonObject address(long hsid, String name, String districtCode, String districtName, boolean isDefault) {
        JsonObject address = new JsonObject();
        address.addProperty("hsid", hsid);
        address.addProperty("receiverName", name);
        address.addProperty("phoneNo", "13912345678");
        // The city follows the district code: codes starting 3301 get the other city, and all
        // others get 上海市.
        address.addProperty("cityName", districtCode.startsWith("3301") ? "杭州市" : "上海市");
        address.addProperty("districtCode", districtCode);
        address.addProperty("districtName", districtName);
        // The street number is the hsid, so hsid 2 gives 幸福路2号, as AddressTest checks on the page.
        address.addProperty("receiverAddress", "幸福路" + hsid + "号");
        address.addProperty("isDefault", isDefault);
        // Adds to the live server array, so it must run before the app asks for addresses, as the
        // tests do before Checkout.open.
        ShopTestRunner.shop().state().addresses(LoggedIn.SEED_USER).add(address);
        return address;
    }
}
