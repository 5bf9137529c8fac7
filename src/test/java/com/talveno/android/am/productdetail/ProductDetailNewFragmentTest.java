/*
 * Tests the product detail page reached from the home tab's first product, 云石抛光砖, against the test
 * shop server. openFromHome() builds the tab activity and keeps the second-level page. It waits
 * until both the name and the 铺贴： service label are on screen; text() and shows() then read that
 * page. The tests check the product's parameters, services and variants, the dealer's prices,
 * adding through the spec panel with the cart badge, and that a logged-out user is sent to login.
 */
package com.talveno.android.am.productdetail;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talveno.android.am.F;
import com.talveno.android.am.HomeTab;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.OnScreen;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.imagebrowser.ImageBrowserActivity;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.productdetail.bean.SPUBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class ProductDetailNewFragmentTest {

    private FrameTabActivity tabs;
    private FrameSecondLevelActivity page;

    /** The home tab, then the first product of its first group (云石抛光砖, SKU 100101). */
    private void openFromHome() throws Exception {
        tabs = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        page = HomeTab.firstProduct(tabs);
        // Waits for the 铺贴： label as well as the name, so the services are on screen before any
        // test reads them.
        Idle.until(() -> text(R.id.product_detail_name).equals("云石抛光砖") && OnScreen.text(page.getWindow().getDecorView(), "铺贴：") != null);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private boolean shows(String text) {
        return OnScreen.text(page.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void showsTheProductWithItsParametersServicesAndVariants() throws Exception {
        openFromHome();
        assertEquals("¥128.00", text(R.id.product_detail_price));
        // The agent price view is hidden here; the dealer test below shows it.
        assertEquals(View.GONE, page.findViewById(R.id.product_detail_agent_price).getVisibility());
        assertEquals("库存500件", text(R.id.product_detail_sellqty));
        assertTrue(shows("CP100101") && shows("尺寸：") && shows("600x600") && shows("米白") && shows("4片/箱"));
        // Each service group reads as its options joined with 、, followed by the price of its paid
        // option.
        assertTrue(shows("不需要、上门铺贴 ¥35.00") && shows("送货到楼下、送货上门 ¥10.00"));

        // another variant
        GridView variants = (GridView) page.findViewById(R.id.product_detail_spu_grid);
        // getSpuName ends with a trailing space; item 1 is the 浅灰 variant.
        assertEquals("尺寸:600x600 颜色:浅灰 ", ((SPUBean) variants.getItemAtPosition(1)).getSpuName());
        // The stock changes to 300 as soon as the click is handled, while the variant's code and
        // colour are only waited for afterwards.
        variants.performItemClick(variants.getChildAt(1), 1, 1);
        assertEquals("库存300件", text(R.id.product_detail_sellqty));
        Idle.until(() -> shows("CP100102") && shows("浅灰"));

        // the picture opens in the image browser
        page.findViewById(R.id.product_detail_img).performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The same URL rule as the list dialog: the shop URL without "/app", followed by the
        // picture path.
        assertEquals(ShopTestRunner.shop().url().replace("/app", "") + "/pic/product/1001.png",
                browser.getStringArrayListExtra(ImageBrowserActivity.IMAGE_URL).get(0));
    }

    @Test
    public void dealerSeesTheDiscountPriceOverTheAgentPrice() throws Exception {
        // The flag is written before LoggedIn.as and the page load, so the prices the app then
        // receives are the dealer's.
        ShopTestRunner.shop().state().user(LoggedIn.SEED_USER).addProperty("userFlag", "@!@6002");
        LoggedIn.as(LoggedIn.SEED_USER);
        openFromHome();
        // The dealer sees ¥98.00 instead of ¥128.00, with the ¥80.00 agent price visible.
        assertEquals("¥98.00", text(R.id.product_detail_price));
        assertEquals("¥80.00", text(R.id.product_detail_agent_price));
        assertEquals(View.VISIBLE, page.findViewById(R.id.product_detail_agent_price).getVisibility());
    }

    @Test
    public void addsTheChosenSkuToTheCartAndTheBadgeCountsIt() throws Exception {
        LoggedIn.as(LoggedIn.SEED_USER);
        openFromHome();
        page.findViewById(R.id.product_detail_add_cart_btn).performClick();
        // The panel opens with its add button disabled until a service is chosen.
        Idle.until(() -> shows("上门铺贴") && !page.findViewById(R.id.choose_type_add_cart).isEnabled());
        OnScreen.text(page.getWindow().getDecorView(), "上门铺贴").performClick();
        // Plus raises the quantity from 1 to 2, which the server line records as buyNo 2.
        page.findViewById(R.id.choose_type_plus).performClick();
        page.findViewById(R.id.choose_type_add_cart).performClick();
        Idle.until(() -> ShadowToast.getLatestToast() != null);

        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.addshoppingcart_crouton_text);
        assertEquals("加入购物车成功", toast.getText().toString());
        JsonObject line = ShopTestRunner.shop().state().cart(LoggedIn.SEED_USER).get(0).getAsJsonObject();
        assertEquals("CP100101", line.get("productCode").getAsString());
        assertEquals(2, line.get("buyNo").getAsInt());
        // F.cartNum is static and may still hold an earlier test's count: wait for the badge
        Idle.until(() -> "1".equals(tabs.badgeView.getText().toString()));
        assertEquals("1", F.cartNum);
        // The badge must be both showing and counting the one new line.
        assertTrue(tabs.badgeView.isShown());
        // After a successful add the panel is gone.
        assertEquals("the panel closed", null, page.findViewById(R.id.choose_type_add_cart));
    }

    @Test
    public void loggedOutAddingOrTheCartOpensLoginFirst() throws Exception {
        UserLoginService.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
        openFromHome();
        page.findViewById(R.id.product_detail_add_cart_btn).performClick();
        // As a guest the add button starts LoginActivity and never opens the panel; the cart
        // button also starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, page.findViewById(R.id.choose_type_add_cart));
        page.findViewById(R.id.product_detail_cart_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
