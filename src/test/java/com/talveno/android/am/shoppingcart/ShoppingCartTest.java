/*
 * Exercises the cart tab through Cart.open against the test shop server. It covers totals and
 * selection, member prices, quantity bounds, edit-mode and long-press deletion, and checkout. Each
 * test seeds the server cart, checks what the tab draws, and reads the server cart back through
 * serverCart to see what the app saved. Rows are fetched again through row after every action,
 * because the list redraws them and a held view would be stale.
 */
package com.talveno.android.am.shoppingcart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.shoppingcart.bean.ShoppingCartSubmitBean;
import com.talveno.android.am.shoppingcart.bean.SkuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class ShoppingCartTest {

    /**
     * The seed user's cart as the test server holds it at the moment of the call.
     */
    private static JsonArray serverCart() {
        return ShopTestRunner.shop().state().cart(LoggedIn.SEED_USER);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Row i of the cart list, drawn as it is now. */
    private static View row(Activity activity, int i) {
        // Runs pending main-looper work first so the child at i reflects the latest data; i counts
        // drawn children, which can include non-item rows.
        ShadowLooper.idleMainLooper();
        return Cart.list(activity).getChildAt(i);
    }

    @Test
    public void listsTheItemsTheInvalidOnesLastAndTotalsTheSelection() throws Exception {
        // CP200202 cannot be bought, so it is listed after the title row, while the other two
        // items come first.
        FrameTabActivity tabs = Cart.open("CP200202", 1, "CP100101", 2, "CP200101", 1);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) Cart.list(tabs).getAdapter();
        assertEquals(4, rows.getWrappedAdapter().getCount());
        assertEquals("云石抛光砖", ((SkuBean) rows.getItem(0)).getProductName());
        // Row 2 is the title separating buyable rows from invalid ones; the wrapped adapter counts
        // it, giving 4 rows for 3 items.
        assertTrue(((SkuBean) rows.getItem(2)).isTitle());
        assertEquals("智能一体马桶", ((SkuBean) rows.getItem(3)).getProductName());
        // everything that can be bought starts selected: 2 x 128 + 2599
        assertEquals("¥ 2855.00", text(tabs, R.id.fragment_shopping_cart_account));
        assertEquals("结算(2)", text(tabs, R.id.fragment_shopping_cart_ok));

        // Unchecking row 1, the 2599 item, leaves only 2 × 128 = 256 and a count of 1.
        row(tabs, 1).findViewById(R.id.mCheckBox).performClick();
        assertEquals("¥ 256.00", text(tabs, R.id.fragment_shopping_cart_account));
        assertEquals("结算(1)", text(tabs, R.id.fragment_shopping_cart_ok));
        // With only part of the cart selected, the select-all layout selects everything again; a
        // second click clears all and disables checkout.
        tabs.findViewById(R.id.fragment_shopping_cart_check_layout).performClick();
        assertEquals("¥ 2855.00", text(tabs, R.id.fragment_shopping_cart_account));
        tabs.findViewById(R.id.fragment_shopping_cart_check_layout).performClick();
        assertEquals("¥ 0.00", text(tabs, R.id.fragment_shopping_cart_account));
        assertFalse(tabs.findViewById(R.id.fragment_shopping_cart_ok).isEnabled());
    }

    @Test
    public void membersPayTheDiscountPrice() throws Exception {
        // Setting userFlag on the server user before opening changes the prices the app receives:
        // the same two buyable items total 2195.00 instead of 2855.00.
        ShopTestRunner.shop().state().user(LoggedIn.SEED_USER).addProperty("userFlag", "@!@6002");
        FrameTabActivity tabs = Cart.open("CP100101", 2, "CP200101", 1);
        assertEquals("¥ 2195.00", text(tabs, R.id.fragment_shopping_cart_account));
    }

    @Test
    public void quantitiesStayWithinTheirBoundsAndAreSavedWhenTheCartIsLeft() throws Exception {
        FrameTabActivity tabs = Cart.open("CP100101", 2);
        // 2 + 1 = 3 units × 128 = 384.
        row(tabs, 0).findViewById(R.id.fragment_shoppingcat_add_button).performClick();
        assertEquals("¥ 384.00", text(tabs, R.id.fragment_shopping_cart_account));
        row(tabs, 0).findViewById(R.id.fragment_shoppingcat_minus_button).performClick();
        row(tabs, 0).findViewById(R.id.fragment_shoppingcat_minus_button).performClick();
        assertEquals("1", ((TextView) row(tabs, 0).findViewById(R.id.fragment_shoppingcat_item_num)).getText().toString());
        // Two decrements from 3 stop at 1, and minus is disabled at that floor.
        assertFalse(row(tabs, 0).findViewById(R.id.fragment_shoppingcat_minus_button).isEnabled());

        // The field is read again before each edit, because applying a value redraws the row.
        EditText number = (EditText) row(tabs, 0).findViewById(R.id.fragment_shoppingcat_item_num);
        // Values apply on the done action: 0 is raised back to 1 (total 128), 1000 is capped at
        // 999, and 5 gives 5 × 128 = 640.
        number.setText("0");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("¥ 128.00", text(tabs, R.id.fragment_shopping_cart_account));
        number = (EditText) row(tabs, 0).findViewById(R.id.fragment_shoppingcat_item_num);
        number.setText("1000");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("999", ((TextView) row(tabs, 0).findViewById(R.id.fragment_shoppingcat_item_num)).getText().toString());
        number = (EditText) row(tabs, 0).findViewById(R.id.fragment_shoppingcat_item_num);
        number.setText("5");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("¥ 640.00", text(tabs, R.id.fragment_shopping_cart_account));

        // leaving the tab saves the quantities
        tabs.findViewById(R.id.frame_tab_home).performClick();
        // Switching to the home tab triggers the save; the wait ends once the server holds buyNo
        // 5.
        Idle.until(() -> serverCart().get(0).getAsJsonObject().get("buyNo").getAsInt() == 5);
    }

    @Test
    public void editModeDeletesTheSelectionAndClearsTheInvalidItems() throws Exception {
        FrameTabActivity tabs = Cart.open("CP100101", 2, "CP200101", 1, "CP100201", 1, "CP200202", 1);
        // Three of the four items count toward the badge, and entering edit mode through the
        // action_finish menu item starts with those three selected for deletion.
        assertEquals("3", tabs.badgeView.getText().toString());
        shadowOf(tabs).clickMenuItem(R.id.action_finish);
        assertEquals("删除(3)", text(tabs, R.id.fragment_shopping_cart_ok));
        // Unchecking row 0 keeps CP100101, so only two items are deleted.
        row(tabs, 0).findViewById(R.id.mCheckBox).performClick();
        assertEquals("删除(2)", text(tabs, R.id.fragment_shopping_cart_ok));
        tabs.findViewById(R.id.fragment_shopping_cart_ok).performClick();
        // Both the server cart shrinking to 2 and the badge dropping to 1 are waited for, because
        // they update separately.
        Idle.until(() -> serverCart().size() == 2 && "1".equals(tabs.badgeView.getText().toString()));
        assertEquals("CP100101", serverCart().get(0).getAsJsonObject().get("productCode").getAsString());

        // the footer under the invalid items clears them
        row(tabs, 3).findViewById(R.id.tv_delete).performClick();
        // Child 3 of the redrawn list holds the clear button for the invalid rows; clearing leaves
        // one item on the server and one row in the list.
        Idle.until(() -> serverCart().size() == 1
                && ((HeaderViewListAdapter) Cart.list(tabs).getAdapter()).getWrappedAdapter().getCount() == 1);
    }

    @Test
    public void aLongPressDeletesOneItemOnceConfirmed() throws Exception {
        FrameTabActivity tabs = Cart.open("CP100101", 2, "CP200101", 1);
        // Long-pressing row 1, the 2599 item, asks for confirmation; the positive button deletes
        // it, leaving 2 × 128.
        row(tabs, 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(() -> serverCart().size() == 1
                && "¥ 256.00".equals(text(tabs, R.id.fragment_shopping_cart_account)));
        assertEquals("¥ 256.00", text(tabs, R.id.fragment_shopping_cart_account));
    }

    @Test
    public void checkoutSendsTheSelectionAndOpensTheOrderPage() throws Exception {
        FrameTabActivity tabs = Cart.open("CP100101", 2, "CP200101", 1);
        // Row 0 goes up to 3 and row 1 is unchecked, so checkout sends only row 0.
        row(tabs, 0).findViewById(R.id.fragment_shoppingcat_add_button).performClick();
        row(tabs, 1).findViewById(R.id.mCheckBox).performClick();
        tabs.findViewById(R.id.fragment_shopping_cart_ok).performClick();

        Activity next = Cart.next();
        assertEquals(FrameSecondLevelActivity.class, next.getClass());
        android.os.Bundle args = next.getIntent().getBundleExtra("fragmentBundle");
        // selHsids carries the server hsid of the selected item, and the parcelled submit bean
        // holds that single line at quantity 3.
        assertEquals(serverCart().get(0).getAsJsonObject().get("hsid").getAsString(), args.getString("selHsids"));
        ShoppingCartSubmitBean submit = args.getParcelable("shoppingCartSubmitBean");
        assertEquals(1, submit.getSelShoppingList().size());
        assertEquals(3, submit.getSelShoppingList().get(0).getBuyQty());
        // Checkout also saves the raised quantity to the server cart.
        assertEquals(3, serverCart().get(0).getAsJsonObject().get("buyNo").getAsInt());
    }

    @Test
    public void nothingSelectedOpensNothing() throws Exception {
        FrameTabActivity tabs = Cart.open("CP100101", 2);
        // All items start selected, so this click clears the selection, and the button then shows
        // no count.
        tabs.findViewById(R.id.fragment_shopping_cart_check_layout).performClick();
        assertEquals("结算", text(tabs, R.id.fragment_shopping_cart_ok));
        tabs.findViewById(R.id.fragment_shopping_cart_ok).performClick();
        // Real time passes so any request started in the background could finish, and posted work
        // then runs, before the check that nothing was started.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void checkoutOverTheStockShowsTheServersMessage() throws Exception {
        // 12 is more than the server allows for this product; the toast must show the server's own
        // message text.
        FrameTabActivity tabs = Cart.open("CP200201", 12);
        tabs.findViewById(R.id.fragment_shopping_cart_ok).performClick();
        Idle.until(() -> "智能一体马桶库存不足，最多可买10".equals(ShadowToast.getTextOfLatestToast()));
    }
}
