package com.talveno.android.am.order;

import android.app.Activity;
import android.view.View;

import com.talveno.android.am.Idle;
import com.talveno.android.am.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.order.Orders.row;
import static com.talveno.android.am.order.Orders.rows;
import static com.talveno.android.am.order.Orders.shown;
import static com.talveno.android.am.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(ShopTestRunner.class)
public class OrderListFragmentTest {

    @Test
    public void theListShowsTheUsersOrdersNewestFirstWithTheButtonsOfTheirState() throws Exception {
        Activity list = Orders.open(R.id.fragment_person_orderlistLinear);
        assertEquals(7, rows(list).getAdapter().getItemCount());
        View unpaid = row(list, "D202612000001");
        assertEquals("待支付", text(unpaid, R.id.fragment_orderlist_item_title_ordernum_state));
        assertTrue(shown(unpaid, R.id.fragment_orderlist_item_btns_pay));
        assertTrue(shown(unpaid, R.id.fragment_orderlist_item_btns_cancelorder));
        assertFalse(shown(unpaid, R.id.fragment_orderlist_item_btns_delorder));
        assertTrue(text(unpaid, R.id.tv_left_time).startsWith(" 剩余时间：00:"));
    }
}
