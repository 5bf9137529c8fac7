/*
 * Drives one order from submission to the pay-channel list under Robolectric against the test shop
 * server, then checks what each channel row does. channels() builds the shared starting point: it
 * submits an order for twelve CP100301, opens the pay-way picker, picks the fourth delivery row,
 * adds it and confirms, and returns only once the last fragment is a PayChannelFragment whose list
 * has an adapter. The first test follows the sure button into PayChannelWebActivity and fetches
 * that page's URL from the server. The second checks a channel that stays disabled, and the back
 * path to the order list.
 */
package com.talveno.android.am.pay.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talveno.android.am.Idle;
import com.talveno.android.am.R;
import com.talveno.android.am.order.OrderListFragment;
import com.talveno.android.am.pay.channel.view.PayChannelWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.pay.PayFragmentTest.last;
import static com.talveno.android.am.pay.PayFragmentTest.submitted;
import static com.talveno.android.am.pay.PayFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class PayChannelFragmentTest {

    /** The channel page of a new loan-paid order of twelve CP100301, once its channels show. */
    private static Activity channels() throws Exception {
        Activity page = submitted("CP100301", 12);
        page.findViewById(R.id.fragment_ordersubmit_pay_way_layout).performClick();
        // The list must exist and hold exactly four children, because getChildAt(3) below would
        // return null before the rows are laid out.
        Idle.until(() -> page.findViewById(R.id.fragment_ordersubmit_delivery_list) != null
                && ((ListView) page.findViewById(R.id.fragment_ordersubmit_delivery_list)).getChildCount() == 4);
        ((ListView) page.findViewById(R.id.fragment_ordersubmit_delivery_list)).getChildAt(3)
                .findViewById(R.id.fragment_orderdelivery_item_linear).performClick();
        // Idling the main looper after each click lets posted UI work run before the next view is
        // looked up and clicked.
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.fragment_ordersubmit_delivery_add_button).performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.fragment_ordersubmit_ok).performClick();
        // Both conditions are needed: the tests call list(page).getAdapter() at once, and the
        // fragment can be on top before its adapter is set.
        Idle.until(() -> last(page) instanceof PayChannelFragment && list(page).getAdapter() != null);
        return page;
    }

    private static ListView list(Activity page) {
        return (ListView) page.findViewById(R.id.fragment_pay_channel_list);
    }

    private static void tapRow(Activity page, int row) {
        ListView list = list(page);
        // The row is built through the adapter with a null convertView instead of getChildAt, so
        // its click listener fires whether or not the ListView has laid the row out.
        list.getAdapter().getView(row, null, list).findViewById(R.id.fragment_pay_channel_item_linear).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static JsonObject order() {
        // Index 0 of the server's order list is the order whose price and code these tests compare
        // against.
        return ShopTestRunner.shop().state().orders().get(0).getAsJsonObject();
    }

    @Test
    public void anAllowedChannelOpensTheLoanPayPage() throws Exception {
        Activity page = channels();
        assertEquals(2, list(page).getAdapter().getCount());
        String amount = order().get("actualPayPrice").getAsString();
        View sure = page.findViewById(R.id.fragment_pay_channel_sure_btn);
        // The sure button is not clickable until a channel row has been chosen.
        assertFalse(sure.isClickable());
        tapRow(page, 0);
        assertTrue(sure.isClickable());
        sure.performClick();

        // getNextStartedActivity takes the intent the sure button started; its fragmentBundle
        // carries the page title and URL.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayChannelWebActivity.class.getName(), web.getComponent().getClassName());
        Bundle bundle = web.getBundleExtra("fragmentBundle");
        assertEquals("借款支付", bundle.getString("web_title"));
        String url = bundle.getString("web_url");
        assertEquals(ShopTestRunner.shop().url() + "/app/finance/orderpay?orderCode="
                + order().get("orderCode").getAsString() + "&payTypeCode=LOAN01", url);
        // The URL is requested from the same shop server, so the loan page must answer for this
        // order code. The "\\A" delimiter makes Scanner.next() return the whole stream as one
        // token.
        HttpURLConnection loanPage = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = loanPage.getInputStream()) {
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // Passing html as the message prints the page text if the check fails.
            assertTrue(html, html.contains("装修贷") && html.contains(order().get("orderCode").getAsString()));
        }
    }

    @Test
    public void aChannelThatDoesNotTakeTheAmountStaysDisabledAndBackGoesToTheOrders() throws Exception {
        Activity page = channels();
        tapRow(page, 1);
        // Row 1 leaves the sure button unclickable and shows its limit text in the description
        // view.
        assertFalse(page.findViewById(R.id.fragment_pay_channel_sure_btn).isClickable());
        assertEquals("单笔借款500元以内", text(page, R.id.fragment_pay_channel_desc));
        // Back from the channel page must land on the order list, not on the submit page.
        page.onBackPressed();
        Idle.until(() -> last(page) instanceof OrderListFragment);
    }
}
