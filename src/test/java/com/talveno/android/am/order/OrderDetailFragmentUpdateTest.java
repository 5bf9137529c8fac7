/*
 * Tests the order detail that opens inside the order list's activity when a row is tapped,
 * checking what it shows and what the test shop server keeps after the page acts. detail() reaches
 * the page through the Orders helper and returns the list activity, which hosts the detail
 * fragment. text() and remark() read views only after the main looper has run, so answers posted
 * to the UI are applied first. Two tests change the server's order after the page has loaded, so
 * the page still offers an action that the server then refuses.
 */
package com.talveno.android.am.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talveno.android.am.Idle;
import com.talveno.android.am.R;
import com.talveno.android.am.order.refund.ReturnThingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.talveno.android.am.MeTab.follow;
import static com.talveno.android.am.order.Orders.order;
import static com.talveno.android.am.order.Orders.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(shopserver.ShopTestRunner.class)
public class OrderDetailFragmentUpdateTest {

    /** The detail of the order, opened by its row in the list; its answer in. */
    private static Activity detail(String orderCode) throws Exception {
        // Logs the seed user in and opens the full order list from the me tab, waiting until its
        // first page and any pending requests are in.
        Activity list = Orders.open(R.id.fragment_person_orderlistLinear);
        row(list, orderCode).performClick();
        ((FragmentActivity) list).getSupportFragmentManager().executePendingTransactions();
        // The serial text comes from the detail's answer, so waiting until it ends with the code
        // shows that this order, not an earlier one, is displayed; endsWith allows for a prefix
        // before the code.
        Idle.until(() -> text(list, R.id.tv_order_ser).endsWith(orderCode));
        return list;
    }

    private static String text(Activity activity, int id) {
        // Running the queued main-looper work first lets views that the answers updated show their
        // new text.
        ShadowLooper.idleMainLooper();
        View view = activity.findViewById(id);
        // An absent view reads as "" rather than null, so conditions such as endsWith and equals
        // inside the waits never throw before the detail is shown.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private static EditText remark(Activity page) {
        // The remark editor is the et_content inside the first child of ll_edit_msg; if that
        // layout changes, these casts or the child lookup fail.
        return (EditText) ((LinearLayout) page.findViewById(R.id.ll_edit_msg)).getChildAt(0).findViewById(R.id.et_content);
    }

    @Test
    public void itShowsTheOrderAndSavesItsEditedRemarks() throws Exception {
        Activity page = detail("D202612000001");
        assertEquals("等待付款", text(page, R.id.tv_order_state));
        assertEquals("收货人:张先生", text(page, R.id.tv_review_name));
        assertEquals("成都市 锦江区 红星路二段88号", text(page, R.id.et_address));
        assertEquals("商品总价: ¥ 3055.00", text(page, R.id.tv_product_total_price));
        assertEquals("还需支付: ¥ 3085.00", text(page, R.id.tv_needpay));
        assertEquals(2, ((ListView) page.findViewById(R.id.lv_produt_iitem)).getAdapter().getCount());
        assertEquals("三室两厅", remark(page).getText().toString());

        // The first tap puts the remark in edit mode and the second saves it; after saving, the
        // button shows its edit label again.
        page.findViewById(R.id.tv_msg_edit).performClick();
        remark(page).setText("两室一厅");
        page.findViewById(R.id.tv_msg_edit).performClick();
        // Success is read from the server's stored order, under the bakDesc object's key, rather
        // than from the screen.
        Idle.until(() -> "两室一厅".equals(order("D202612000001").getAsJsonObject("bakDesc").get("户型").getAsString()));
        assertEquals("编辑", text(page, R.id.tv_msg_edit));
    }

    @Test
    public void remarksOfAShippedOrderAreRefused() throws Exception {
        Activity page = detail("D202612000002");
        // The status is changed only after the page has loaded with the old one, so the edit
        // button is still offered and the refusal must come from the server on save.
        order("D202612000002").addProperty("orderStatus", "@!@7204");
        page.findViewById(R.id.tv_msg_edit).performClick();
        remark(page).setText("改了");
        page.findViewById(R.id.tv_msg_edit).performClick();
        Idle.until(() -> "订单已发货，不能修改备注".equals(ShadowToast.getTextOfLatestToast()));
        // The stored remark keeps its seed value after the refusal.
        assertEquals("三室两厅", order("D202612000002").getAsJsonObject("bakDesc").get("户型").getAsString());
        assertFalse(text(page, R.id.tv_msg_edit).isEmpty());
    }

    @Test
    public void aRefundIsShownWithItsStateAmountsPicturesAndProducts() throws Exception {
        Activity page = detail("D202612000005");
        assertEquals("退货信息", text(page, R.id.tv_apply_refund));
        page.findViewById(R.id.tv_apply_refund).performClick();
        ReturnThingsActivity refund = follow(ReturnThingsActivity.class);
        // The amounts come from the refund answer: 1899.0 minus 28.42 discount minus 10.0
        // transport is 1860.58, the actual refund checked below.
        Idle.until(() -> "￥1899.0".equals(text(refund, R.id.tv_orgin_account)));
        assertEquals("花洒漏水", text(refund, R.id.tv_refund_msg));
        assertEquals("-￥28.42", text(refund, R.id.tv_discount));
        assertEquals("-￥10.0", text(refund, R.id.tv_transport));
        assertEquals("￥1860.58", text(refund, R.id.tv_actual_refund));
        assertEquals(1, ((android.widget.GridView) refund.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals(1, ((ListView) refund.findViewById(R.id.listview)).getAdapter().getCount());
        assertTrue(refund.findViewById(R.id.listview).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPaidOrderWithoutRefundOnlyTellsHowToAskForOne() throws Exception {
        Activity page = detail("D202612000003");
        assertEquals("申请退款", text(page, R.id.tv_apply_refund));
        page.findViewById(R.id.tv_apply_refund).performClick();
        // For a paid order with no refund, tapping the label opens an alert dialog and does not
        // start the refund activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // A paid order leaves nothing to pay, so the to-pay line is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_needpay).getVisibility());
    }
}
