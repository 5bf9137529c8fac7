/*
 * Opens the invoice fragment inside FrameSecondLevelActivity with the invoice off and an empty
 * title, then drives its check box and its save menu item. A Posted listener on the default
 * EventBus catches the AddBillEvent that save posts. The test checks that saving with an empty
 * title shows a toast and posts nothing. It also checks that saving a filled-in title posts the
 * title with the flag on and closes the host.
 */
package com.talveno.android.am.ordersubmit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talveno.android.am.Idle;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.ordersubmit.event.AddBillEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OrderSubmitBillFragment: nothing in the app opens it, so its host does, with its arguments. */
@RunWith(ShopTestRunner.class)
public class OrderSubmitBillFragmentTest {

    /** What the invoice screen posts. */
    public static class Posted {
        public AddBillEvent bill;

        /**
         * EventBus delivers AddBillEvent here because of the onEvent method name; only the latest
         * event is kept.
         */
        public void onEvent(AddBillEvent event) {
            bill = event;
        }
    }

    @Test
    public void theInvoiceFlagAndTitleArePostedOnSave() throws Exception {
        Bundle args = new Bundle();
        args.putBoolean("billFlag", false);
        args.putString("billContent", "");
        // The host activity reads the fragment's class name, tag and argument bundle from these
        // extras to build the fragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameSecondLevelActivity.class)
                .putExtra(FrameUtils.FRAGMENT_NAME, OrderSubmitBillFragment.class.getName())
                .putExtra(FrameUtils.FRAGMENT_TAG, OrderSubmitBillFragment.TAG)
                .putExtra(FrameUtils.FRAGMENT_BUNDLE, args);
        final Activity activity = Robolectric.buildActivity(FrameSecondLevelActivity.class, intent).setup().get();
        Idle.until(() -> activity.findViewById(R.id.fragment_orderdesubmit_bill_check) != null);
        Posted posted = new Posted();
        // Registered only after setup, so only events posted by the saves below are seen.
        EventBus.getDefault().register(posted);

        // The arguments start with the flag off, so one click turns the invoice on and shows the
        // title field.
        activity.findViewById(R.id.fragment_orderdesubmit_bill_check).performClick();
        TextView title = (TextView) activity.findViewById(R.id.fragment_orderdesubmit_bill_title);
        assertTrue(title.isShown());
        shadowOf(activity).clickMenuItem(R.id.action_save_btn);
        assertEquals("请填写发票信息", ShadowToast.getTextOfLatestToast());
        assertNull(posted.bill);

        title.setText("上海某装饰公司");
        shadowOf(activity).clickMenuItem(R.id.action_save_btn);
        // Runs posted main-thread work so that the event and the finish have happened before the
        // asserts.
        ShadowLooper.idleMainLooper();
        assertTrue(posted.bill.isBillFlag());
        assertEquals("上海某装饰公司", posted.bill.getBillContent());
        assertTrue(activity.isFinishing());
        EventBus.getDefault().unregister(posted);
    }
}
