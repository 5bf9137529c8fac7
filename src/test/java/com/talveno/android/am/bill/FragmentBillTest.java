/*
 * Tests the invoice screen against the test server's order data. Saving a filled form stores a
 * bill on the order and closes the screen. An order opened with the other bak2 code shows its
 * invoice with disabled fields. Bad input, or an unpaid order, is refused with a toast and no
 * bill. Each test logs in the seed user, opens the screen over the tabs with the order's code,
 * price and bak2, and waits for the first answer before acting.
 */
package com.talveno.android.am.bill;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.frame.utils.FrameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.MeTab.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class FragmentBillTest {

    /**
     * Reads the server's live order list, so a bill saved through the app is visible here. It
     * returns null when no order has the code, and callers then fail on get.
     */
    private static JsonObject order(String orderCode) {
        for (JsonElement order : ShopTestRunner.shop().state().data().getAsJsonObject("orderList").getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("orderCode").getAsString().equals(orderCode)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    /** The invoice screen of the order, opened by its host (nothing in the app opens it) from the tabs; its answer in. */
    private static Activity open(String orderCode, String bak2) throws Exception {
        LoggedIn.as(LoggedIn.SEED_USER);
        FrameTabActivity tabs = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("orderCode", orderCode);
        // The price comes from the server's own record, and an unknown code fails here because
        // order returns null.
        bundle.putDouble("actualPayPrice", order(orderCode).get("actualPayPrice").getAsDouble());
        bundle.putString("bak2", bak2);
        FrameUtils.openFrameSecondLevelActivity(tabs, FragmentBill.class, bundle);
        // FrameUtils only started an intent; follow builds the second-level activity that hosts
        // FragmentBill.
        Activity bill = follow(FrameSecondLevelActivity.class);
        // the loading dialog goes when the invoice's answer is in
        Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return bill;
    }

    /**
     * Sets all four fields; each call overwrites what an earlier call typed.
     */
    private static void type(Activity bill, String company, String name, String phone, String address) {
        ((EditText) bill.findViewById(R.id.fragment_bill_company)).setText(company);
        ((EditText) bill.findViewById(R.id.fragment_bill_name)).setText(name);
        ((EditText) bill.findViewById(R.id.fragment_bill_phone)).setText(phone);
        ((EditText) bill.findViewById(R.id.fragment_bill_addaddress)).setText(address);
    }

    private static String text(Activity bill, int id) {
        return ((TextView) bill.findViewById(id)).getText().toString();
    }

    @Test
    public void anInvoiceIsFilledAndSavedForTheOrder() throws Exception {
        Activity bill = open("D202612000003", "@!@7401");
        assertEquals("D202612000003", text(bill, R.id.fragment_bill_order_id));
        type(bill, "成都装修公司", "王五", "13912345678", "人民南路1号");
        shadowOf(bill).clickMenuItem(R.id.action_save_btn);
        // Both must hold: the server has stored the bill and the screen has finished after the
        // save answer.
        Idle.until(() -> order("D202612000003").has("bill") && bill.isFinishing());
        JsonObject saved = order("D202612000003").getAsJsonObject("bill");
        // The company typed into the form is stored as billContent on the server's bill.
        assertEquals("成都装修公司", saved.get("billContent").getAsString());
        assertEquals("13912345678", saved.get("phoneNo").getAsString());
        assertEquals("人民南路1号", saved.get("address").getAsString());
    }

    @Test
    public void aMadeInvoiceIsShownReadOnly() throws Exception {
        Activity bill = open("D202612000005", "@!@7402");
        // The stored company arrives with the server's answer, so the test waits for it before
        // reading the name.
        Idle.until(() -> "成都某某公司".equals(text(bill, R.id.fragment_bill_company)));
        assertEquals("张先生", text(bill, R.id.fragment_bill_name));
        assertFalse(bill.findViewById(R.id.fragment_bill_company).isEnabled());
        assertFalse(bill.findViewById(R.id.fragment_bill_addaddress).isEnabled());
    }

    @Test
    public void wrongInputAndOrdersNotPaidAreRefused() throws Exception {
        Activity bill = open("D202612000001", "@!@7401");
        shadowOf(bill).clickMenuItem(R.id.action_save_btn);
        // An empty title is refused before any request, so this toast is checked right away
        // without waiting.
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
        type(bill, "成都装修公司", "王五", "12345", "人民南路1号");
        shadowOf(bill).clickMenuItem(R.id.action_save_btn);
        // "12345" is not accepted as a phone number; the test waits until this toast replaces the
        // previous one.
        Idle.until(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        type(bill, "成都装修公司", "王五", "13912345678", "人民南路1号");
        shadowOf(bill).clickMenuItem(R.id.action_save_btn);
        // With valid input the server's answer decides, and this order is unpaid, so the save is
        // refused.
        Idle.until(() -> "订单待支付，不能开发票".equals(ShadowToast.getTextOfLatestToast()));
        // No bill reached the server, and the screen stays open for another try.
        assertFalse(order("D202612000001").has("bill"));
        assertTrue(!bill.isFinishing());
    }
}
