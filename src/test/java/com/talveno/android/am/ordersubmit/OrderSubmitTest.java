/*
 * Tests the order submit page that Checkout.open builds for pairs of product code and count: the
 * item list, promotions, coupon, delivery way and carrying fee, pay ways with their disabled
 * entries, and the delivery, measure and calendar date pickers. Amounts are read as displayed text
 * and compared with totals from the test shop server, with each sum noted beside its check. Popups
 * and dialogs are found through Robolectric's latest popup window and the fragment manager. Idling
 * the main looper or waiting with Idle.until lets list rows, requests and fragment changes settle
 * before a check.
 */
package com.talveno.android.am.ordersubmit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talveno.android.am.Idle;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.caldroid.CaldroidFragment;
import com.talveno.android.am.frame.utils.HorizontalListView;
import com.talveno.android.am.ordersubmit.bean.PaytypeProductBean;
import com.talveno.android.am.shoppingcart.Cart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.ordersubmit.Checkout.payable;
import static com.talveno.android.am.ordersubmit.Checkout.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class OrderSubmitTest {

    /**
     * Idles first so the ListView has laid out its rows; getChildAt counts rows on screen, not
     * adapter positions.
     */
    private static View child(Activity page, int listId, int i) {
        ShadowLooper.idleMainLooper();
        return ((ListView) page.findViewById(listId)).getChildAt(i);
    }

    private static PopupWindow popup() {
        // The latest popup the application shadow has seen, so once a new popup opens the earlier
        // one is no longer returned.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void showsTheItemsPromotionsDiscountsAndDeliveryWay() throws Exception {
        // Two of CP100101 and one of CP200101.
        Activity page = Checkout.open("CP100101", 2, "CP200101", 1);
        assertEquals(2, ((ListView) page.findViewById(R.id.fragment_ordersubmint_list)).getAdapter().getCount());
        ListView promotions = (ListView) page.findViewById(R.id.fragmentt_ordersubmit_active_typelist);
        assertEquals(2, promotions.getAdapter().getCount());
        // Goods total before any discount.
        assertEquals("¥ 2855.00", text(page, R.id.fragment_ordersubmit_price_value));
        // 满1000减50, and the best coupon the cart can take (20)
        Idle.until(() -> "- ¥ 70.00".equals(text(page, R.id.fragment_ordersubmit_activity_value)));
        assertEquals("20元", text(page, R.id.fragment_ordersubmit_coupon_value));
        // 2855 - 70 = 2785.
        assertEquals("¥ 2785.00", payable(page));
        // tiles need the 开板 remark, bathroom items a delivery time
        assertTrue(page.findViewById(R.id.ll_bancai).isShown());
        assertTrue(page.findViewById(R.id.fragment_ordersubmit_time_layout).isShown());
    }

    @Test
    public void moreThanTwoItemsShowAsPicturesThatOpenTheirList() throws Exception {
        Activity page = Checkout.open("CP100101", 2, "CP100201", 1, "CP200101", 1);
        // With three items the list is hidden and a row of pictures with a count takes its place.
        assertFalse(page.findViewById(R.id.fragment_ordersubmint_list).isShown());
        assertEquals("共3件", text(page, R.id.tv_shopping_num));
        assertEquals(3, ((HorizontalListView) page.findViewById(R.id.hlt_productpicture)).getAdapter().getCount());

        page.findViewById(R.id.ll_enter_shoppinglist).performClick();
        Activity list = Cart.next();
        // The shopping list page loads its items, so the count is waited for.
        Idle.until(() -> "共3件".equals(text(list, R.id.fragment_shopping_product_count)));
        assertEquals(3, ((ListView) list.findViewById(R.id.fragment_shopping_product_list)).getAdapter().getCount());
    }

    @Test
    public void deliveryWayAndCouponComeBackAndTheAmountsFollow() throws Exception {
        Activity page = Checkout.open("CP200101", 2);
        // 5198 - promotions 250 - the best coupon 100
        Idle.until(() -> "¥ 4848.00".equals(payable(page)));

        page.findViewById(R.id.fragment_ordersubmit_way_layout).performClick();
        // The delivery way in row 1 is the one shown as 送货上门.
        child(page, R.id.fragment_ordersubmit_delivery_list, 1).findViewById(R.id.fragment_orderdelivery_item_linear).performClick();
        assertEquals("送货上门", text(page, R.id.fragment_ordersubmit_way_value));
        // carried upstairs: 2 x 20, shown in the 搬运费 row
        assertEquals("¥ 4888.00", payable(page));
        assertEquals("¥ 40.00", text(page, R.id.fragment_ordersubmit_home_value));

        page.findViewById(R.id.fragment_ordersubmit_coupon_layout).performClick();
        // The coupon chooser opens inside the page itself; its ok button can be null until it
        // shows, hence the null check.
        Idle.until(() -> page.findViewById(R.id.ok) != null && page.findViewById(R.id.ok).isShown());
        // both usable coupons, then the expired one
        assertEquals(3, ((ListView) page.findViewById(R.id.lv_mytickel)).getAdapter().getCount());
        // Row 0 is picked; the check below shows it is the 20 coupon, replacing the best one of
        // 100.
        child(page, R.id.lv_mytickel, 0).findViewById(R.id.item_discount_ticket_body).performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.ok).performClick();
        assertEquals("20元", text(page, R.id.fragment_ordersubmit_coupon_value));
        // 4888 + 100 - 20 = 4968: the carrying fee of 40 stays and the coupon drops from 100 to
        // 20.
        assertEquals("¥ 4968.00", payable(page));
    }

    @Test
    public void payWaysFollowTheItemsAndABankTransferShowsTheAccount() throws Exception {
        Activity page = Checkout.open("CP100201", 1);
        page.findViewById(R.id.fragment_ordersubmit_pay_way_layout).performClick();
        // Waits for all four pay ways to be laid out before reading rows.
        Idle.until(() -> page.findViewById(R.id.fragment_ordersubmit_delivery_list) != null
                && ((ListView) page.findViewById(R.id.fragment_ordersubmit_delivery_list)).getChildCount() == 4);
        ListView ways = (ListView) page.findViewById(R.id.fragment_ordersubmit_delivery_list);
        // not self-operated: no cash on delivery; under 3000: no loan
        assertEquals(1, ((PaytypeProductBean) ways.getAdapter().getItem(2)).getIsDisabled());
        assertEquals(1, ((PaytypeProductBean) ways.getAdapter().getItem(3)).getIsDisabled());
        // Clicking a disabled way leaves the bank account panel hidden.
        ways.getChildAt(2).findViewById(R.id.fragment_orderdelivery_item_linear).performClick();
        assertFalse(page.findViewById(R.id.fragment_ordersubmit_delivery_payway2).isShown());

        ways.getChildAt(1).findViewById(R.id.fragment_orderdelivery_item_linear).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.findViewById(R.id.fragment_ordersubmit_delivery_payway2).isShown());
        // The account number shown for the bank transfer way in row 1.
        assertEquals("4567 8901 2345 6789", text(page, R.id.fragment_ordersubmit_delivery_cardid));
        page.findViewById(R.id.fragment_ordersubmit_delivery_add_button).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming sets the pay way label to the offline pay string.
        assertEquals(page.getString(R.string.fragment_ordersubmit_pay_outline), text(page, R.id.fragment_ordersubmit_pay_way_value));
    }

    @Test
    public void deliveryAndMeasureDaysAndTheCalendarDay() throws Exception {
        Activity page = Checkout.open("CP200101", 1, "CP300101", 10);
        page.findViewById(R.id.fragment_ordersubmit_time_layout).performClick();
        // The popup opens only after the click's work runs, so popup() may be null until then.
        Idle.until(() -> popup() != null && popup().isShowing());
        GridView days = (GridView) popup().getContentView().findViewById(R.id.deliverytime_dates);
        Idle.until(() -> days.getChildCount() == 7);
        // the first day is two days on; Sundays can't be chosen
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        // Offset from the first shown day to the next Sunday; if the first day is a Friday (6), (1
        // - 6 + 7) % 7 = 2.
        int sunday = (Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        // A day that is not a Sunday: the first day, or the second when the first is a Sunday.
        int other = sunday == 0 ? 1 : 0;
        days.performItemClick(days.getChildAt(sunday), sunday, sunday);
        // Clicking a Sunday leaves the value at its prompt.
        assertEquals("请选择", text(page, R.id.fragment_ordersubmit_time_value));
        days.performItemClick(days.getChildAt(other), other, other);
        popup().getContentView().findViewById(R.id.deliverytime_confirm).performClick();
        // Moves day to the chosen date for the expected text.
        day.add(Calendar.DAY_OF_MONTH, other);
        assertEquals(OrderSubmitFragment.DATE_FORMAT_DATE.format(day.getTime()), text(page, R.id.fragment_ordersubmit_time_value));
        assertFalse(popup().isShowing());

        // floors are measured first
        PopupWindow delivery = popup();
        page.findViewById(R.id.fragment_ordersubmit_measure_layout).performClick();
        Idle.until(() -> popup() != delivery);
        // the measure days start a day before the delivery days, so the day picked above is open
        // there one place on (the highlight the popup keeps from before may be a Sunday)
        GridView measureDays = (GridView) popup().getContentView().findViewById(R.id.deliverytime_dates);
        Idle.until(() -> measureDays.getChildCount() == 7);
        // other + 1 is the same date as the delivery day, since the measure grid starts one day
        // earlier.
        measureDays.performItemClick(measureDays.getChildAt(other + 1), other + 1, other + 1);
        popup().getContentView().findViewById(R.id.deliverytime_confirm).performClick();
        // Only the shape of the date is checked.
        assertTrue(text(page, R.id.fragment_ordersubmit_measure_value).matches("\\d{4}-\\d\\d-\\d\\d"));

        // the calendar's day, then its half day
        page.findViewById(R.id.fragment_ordersubmit_date_layout).performClick();
        FragmentManager fm = ((FragmentActivity) page).getSupportFragmentManager();
        // The calendar is shown as a dialog fragment under this tag.
        Idle.until(() -> fm.findFragmentByTag("CALDROID_DIALOG_FRAGMENT") != null);
        CaldroidFragment calendar = (CaldroidFragment) fm.findFragmentByTag("CALDROID_DIALOG_FRAGMENT");
        GridView month = (GridView) calendar.getView().findViewById(R.id.caldroid_days);
        // More than 20 cells must exist before cell 20 can be read.
        Idle.until(() -> month.getChildCount() > 20);
        // The cell's date, read before the click, gives the expected text.
        Date picked = (Date) month.getAdapter().getItem(20);
        month.performItemClick(month.getChildAt(20), 20, 20);
        Idle.until(() -> fm.findFragmentByTag(DeliveryTimeDialog.TAG) != null);
        AlertDialog half = (AlertDialog) ((DialogFragment) fm.findFragmentByTag(DeliveryTimeDialog.TAG)).getDialog();
        // Item 1 of the half-day list, shown as 下午 in the result.
        half.getListView().performItemClick(half.getListView().getChildAt(1), 1, 1);
        half.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(OrderSubmitFragment.DATE_FORMAT_DATE.format(picked) + " 下午", text(page, R.id.fragment_ordersubmit_date_value));
        // Confirming the half day closes the calendar too.
        assertFalse(calendar.isVisible());
    }
}
