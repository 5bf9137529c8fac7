/*
 * Tests the spec panel that the product page's add-to-cart button opens for 云石抛光砖. Before each
 * test the seed user logs in and the first home product is opened. The panel is then waited for
 * until 米白 is marked chosen. Each spec value is a TextView whose Integer tag is its state: in
 * these tests 1 is chosen, 3 is a value no SKU offers with the current choice, and 2 is one that
 * can be chosen. The tests tap values and read tags, price, service choices and quantity bounds.
 * Where adding must fail, they also check that the server cart stays empty.
 */
package com.talveno.android.am.productdetail;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talveno.android.am.HomeTab;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.OnScreen;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The spec panel of the product page (云石抛光砖: 600x600 米白, 600x600 浅灰, 800x800 米白 out of stock). */
@RunWith(ShopTestRunner.class)
public class ProductDetailChooseTypeDialogFragmentTest {

    private FrameSecondLevelActivity page;

    @Before
    public void openThePanel() throws Exception {
        LoggedIn.as(LoggedIn.SEED_USER);
        FrameTabActivity tabs = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        page = HomeTab.firstProduct(tabs);
        Idle.until(() -> "云石抛光砖".equals(text(R.id.product_detail_name)));
        page.findViewById(R.id.product_detail_add_cart_btn).performClick();
        // The tag is cast to Integer. Waiting for 米白 to reach 1 shows the panel has applied its
        // default SKU.
        Idle.until(() -> view("米白") != null && (Integer) view("米白").getTag() == 1);
    }

    private TextView view(String text) {
        // Finds the view with this text inside the panel's layout only.
        return OnScreen.text(page.findViewById(R.id.product_detail_choose_type_layout), text);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void tap(String text) throws Exception {
        view(text).performClick();
        // The condition is already true, so this call serves only to let work pending from the
        // click run.
        Idle.until(() -> true);
    }

    @Test
    public void aChoicePicksTheMatchingSkuAndGreysValuesNoSkuOffersWithIt() throws Exception {
        assertEquals(1, view("600x600").getTag());
        // The default SKU is 600x600 米白 at ¥128.00.
        assertEquals("¥128.00", text(R.id.choose_type_price));

        tap("800x800");
        assertEquals(1, view("800x800").getTag());
        // Only 米白 comes in 800x800, so choosing that size greys 浅灰 and switches the price to the
        // 800x800 SKU.
        assertEquals("no 800x800 in 浅灰", 3, view("浅灰").getTag());
        assertEquals("¥198.00", text(R.id.choose_type_price));
        tap("浅灰");
        // Tapping a greyed value changes nothing; it stays at 3.
        assertEquals(3, view("浅灰").getTag());

        // unchoosing the size leaves no SKU: nothing to add
        tap("800x800");
        // With no size chosen 浅灰 can be chosen again (2), and the add button is disabled because
        // no SKU matches.
        assertEquals(2, view("浅灰").getTag());
        assertFalse(page.findViewById(R.id.choose_type_add_cart).isEnabled());
    }

    @Test
    public void oneServicePerGroupAddsToThePriceAndTheQuantityStaysInBounds() throws Exception {
        // The add button starts disabled until a service is chosen.
        assertFalse("a service first", page.findViewById(R.id.choose_type_add_cart).isEnabled());
        tap("上门铺贴");
        tap("送货上门");
        // 128 + 35 for paving + 10 for delivery gives ¥173.00.
        assertEquals("¥173.00", text(R.id.choose_type_price));
        // 不需要 belongs to the paving group, so it unchecks 上门铺贴 and drops its 35: 173 − 35 = 138.
        tap("不需要");
        assertFalse(((RadioButton) view("上门铺贴")).isChecked());
        assertEquals("¥138.00", text(R.id.choose_type_price));
        assertTrue(page.findViewById(R.id.choose_type_add_cart).isEnabled());

        EditText num = (EditText) page.findViewById(R.id.choose_type_num);
        // Minus at 1 stays at 1, and plus at 999999 stays at 999999, so both ends hold.
        page.findViewById(R.id.choose_type_minus).performClick();
        assertEquals("1", num.getText().toString());
        num.setText("999999");
        page.findViewById(R.id.choose_type_plus).performClick();
        assertEquals("999999", num.getText().toString());
        // A typed 0 is not corrected in this panel. The add is refused with a toast, and nothing
        // reaches the server cart.
        num.setText("0");
        page.findViewById(R.id.choose_type_add_cart).performClick();
        assertEquals("数量无效", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShopTestRunner.shop().state().cart(LoggedIn.SEED_USER).size());
    }

    @Test
    public void aSkuOutOfStockIsRefused() throws Exception {
        // 800x800 米白 is the out-of-stock SKU; 不需要 completes the service choice, so the add button
        // can be pressed.
        tap("800x800");
        tap("不需要");
        page.findViewById(R.id.choose_type_add_cart).performClick();
        Idle.until(() -> "商品缺货".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ShopTestRunner.shop().state().cart(LoggedIn.SEED_USER).size());
        assertTrue("the panel stays", page.findViewById(R.id.choose_type_add_cart) != null);
    }
}
