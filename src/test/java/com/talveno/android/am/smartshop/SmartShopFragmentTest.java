/*
 * Runs the smart shop screen against the test shop server. open builds the tab activity, clicks
 * the smart-shop picture and builds the started second-level activity into shop. It then waits
 * until the recommendation list has both loaded and drawn the expected rows, after which list,
 * total, inRow and quantity read that activity. Rows are found by the text they show and climbed
 * up to the wanted control, because the list inflates rows again. Totals, specs, quantities,
 * deletion, added SPU rows and adding to the cart are checked, and the server state is read back
 * wherever the app writes to it.
 */
package com.talveno.android.am.smartshop;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.OnScreen;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.smartshop.view.ProductDetailChooseTypeNewDialog;
import com.talveno.android.am.smartshop.view.SmartShopAlterDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The smart shop, opened from the home tab's smart-shop picture (Shanghai unless said). */
@RunWith(ShopTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SmartShopFragmentTest {

    /**
     * Replaced by each open; a second open in a test builds a new tab activity and a new shop.
     */
    private FrameSecondLevelActivity shop;

    @Before
    public void loggedOut() {
        // Clearing the user info before each test makes logged out the starting state; tests that
        // need a user log in themselves.
        UserLoginService.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
    }

    private void open(int rows) throws Exception {
        FrameTabActivity tabs = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        // The picture exists only once the home tab has loaded.
        Idle.until(() -> tabs.findViewById(R.id.iv_smart_shop) != null);
        tabs.findViewById(R.id.iv_smart_shop).performClick();
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        shop = Robolectric.buildActivity(FrameSecondLevelActivity.class, intent).setup().get();
        // Both counts must match: getCount shows the data arrived, and getChildCount shows every
        // row is drawn, which the 1000dp-high screen set on the class leaves room for.
        Idle.until(() -> list() != null && list().getCount() == rows && list().getChildCount() == rows);
    }

    private ListView list() {
        return (ListView) shop.findViewById(R.id.smart_shop_recommend_list);
    }

    private String total() {
        // Idles first so the total reflects the latest quantity or spec change.
        ShadowLooper.idleMainLooper();
        return ((TextView) shop.findViewById(R.id.smart_shop_recommend_total)).getText().toString();
    }

    /**
     * The quantity field of the row showing this text, focused as a tap would focus it. Rows are
     * inflated again when the list lays out anew (e.g. once a picture has loaded).
     */
    private EditText quantity(String text) {
        EditText num = (EditText) inRow(text, R.id.et_num);
        // Focused before use, as the over-stock test below also does by hand, so the edit is made
        // the way a tap followed by typing would make it.
        num.requestFocus();
        return num;
    }

    /** The view with this id in the row showing this text. */
    private View inRow(String text, int id) {
        // Takes the first view showing the text, then walks its ancestors until one contains the
        // id, so the row used is the one drawn now.
        View row = OnScreen.text(list(), text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    private Dialog specDialog(View button) throws Exception {
        // Remembering the current dialog makes the wait ignore one already open, so only a newly
        // shown chooser ends it.
        Dialog old = ShadowDialog.getLatestDialog();
        button.performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != old
                && ShadowDialog.getLatestDialog() instanceof ProductDetailChooseTypeNewDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, String text) throws Exception {
        // Clicks the option by its label anywhere in the dialog's window.
        OnScreen.text(dialog.getWindow().getDecorView(), text).performClick();
        Idle.until(() -> true);
    }

    @Test
    public void showsTheCitysRecommendationAndItsTotal() throws Exception {
        open(3);
        assertEquals("为您推荐上海的商品", ((TextView) shop.findViewById(R.id.smart_shop_city)).getText().toString());
        // The SKU row has quantity 2 at 128 each, giving 256.00; SPU rows add nothing to the
        // total.
        assertEquals("合计：¥256.00", total());
        // a SKU row with its spec and quantity, SPU rows with the price lists show
        assertEquals("2", ((EditText) inRow("尺寸:600x600 颜色:浅灰 ", R.id.et_num)).getText().toString());
        assertTrue(OnScreen.texts(list()).contains("¥ 2599.00"));
        assertNull(OnScreen.text(list(), "坑距:300mm "));
    }

    @Test
    public void theRecommendationIsTheCurrentCitys() throws Exception {
        // The city is set before open so that the first request asks for that city's list: 2 rows
        // totalling 4990.00.
        LocationManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentCityCode("110100");
        LocationManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentCityName("北京");
        open(2);
        assertEquals("合计：¥4990.00", total());
        assertTrue(OnScreen.texts(list()).contains("智能一体马桶"));
    }

    @Test
    public void aChosenSpecFillsTheRowAndTheTotal() throws Exception {
        open(3);
        // the SKU row's spec change: its spec is shown chosen, confirm waits for a service
        Dialog dialog = specDialog(inRow("尺寸:600x600 颜色:浅灰 ", R.id.tv_change_standard));
        // Confirm stays disabled until a service is chosen.
        View confirm = dialog.findViewById(R.id.fragment_product_detail_product_choosetype_dialog_confirm_btn);
        assertFalse(confirm.isEnabled());
        tap(dialog, "米白");
        tap(dialog, "上门铺贴");
        tap(dialog, "送货上门");
        // The dialog's price follows the picks: 173.00 with the new color and both services.
        assertEquals("¥173.00", ((TextView) dialog.findViewById(R.id.fragment_product_detail_discountPrice)).getText().toString());
        confirm.performClick();
        // Confirming rewrites the row's spec line, and quantity 2 × 173 gives 346.
        Idle.until(() -> OnScreen.text(list(), "尺寸:600x600 颜色:米白  铺贴:上门铺贴 配送:送货上门") != null);
        assertEquals("合计：¥346.00", total());
        // opened again, it shows the last chosen service chosen
        dialog = specDialog(inRow("尺寸:600x600 颜色:米白  铺贴:上门铺贴 配送:送货上门", R.id.tv_change_standard));
        // Reopened, the chooser shows the last chosen delivery option as checked.
        assertTrue(((RadioButton) OnScreen.text(dialog.getWindow().getDecorView(), "送货上门")).isChecked());
        dialog.dismiss();

        // an SPU row's "add SKU" turns it into a SKU row
        dialog = specDialog(inRow("节水虹吸马桶", R.id.iv_add_sku));
        tap(dialog, "400mm");
        tap(dialog, "上门安装");
        dialog.findViewById(R.id.fragment_product_detail_product_choosetype_dialog_confirm_btn).performClick();
        Idle.until(() -> OnScreen.text(list(), "坑距:400mm  安装:上门安装") != null);
        // The total rises from 346.00 to 3165.00, so the new SKU row adds 2819.00.
        assertEquals("合计：¥3165.00", total());
    }

    @Test
    public void quantitiesStayWithinTheirBoundsAndDeletingTellsTheServer() throws Exception {
        // Logged in, so the delete below is sent to the seed user's list on the server.
        LoggedIn.as(LoggedIn.SEED_USER);
        open(3);
        String row = "尺寸:600x600 颜色:浅灰 ";
        // One increment: 3 × 128 = 384.00.
        inRow(row, R.id.iv_add_num).performClick();
        assertEquals("合计：¥384.00", total());
        for (int i = 0; i < 3; i++) {
            // Three decrements from 3 stop at the floor of 1.
            inRow(row, R.id.iv_reduce_num).performClick();
        }
        assertEquals("1", quantity(row).getText().toString());
        assertEquals("合计：¥128.00", total());
        EditText num = quantity(row);
        // 0 is refused on entry, and the field goes back to 1.
        num.setText("0");
        assertEquals("1", num.getText().toString());
        // No cap here: 99999 × 128 = 12799872.00.
        quantity(row).setText("99999");
        assertEquals("合计：¥12799872.00", total());
        // An empty field counts as 1 in the total.
        quantity(row).setText("");
        assertEquals("合计：¥128.00", total());

        inRow("节水虹吸马桶", R.id.tv_product_delete).performClick();
        // Deleting removes the SPU row from the list, and the server list is checked separately
        // below.
        Idle.until(() -> list().getCount() == 2 && OnScreen.text(list(), "节水虹吸马桶") == null);
        // The seed user's smart shop list kept by the server under key "310100"; it falls to 2
        // once the delete arrives.
        JsonArray mine = ShopTestRunner.shop().state().data().getAsJsonObject("smartShopLists")
                .getAsJsonObject(LoggedIn.SEED_USER).getAsJsonArray("310100");
        Idle.until(() -> mine.size() == 2);
        // the next visit shows the list without it
        open(2);
    }

    @Test
    public void aProductChosenFromTheProductListBecomesAnSPURow() throws Exception {
        open(3);
        // The add-SPU button starts a product chooser activity, which is built here from the
        // started intent.
        shop.findViewById(R.id.smart_shop_recommend_add_spu).performClick();
        FrameSecondLevelActivity products = Robolectric.buildActivity(FrameSecondLevelActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        ListView choices = (ListView) products.findViewById(R.id.smart_shop_spu_list);
        Idle.until(() -> OnScreen.text(choices, "智能一体马桶") != null);
        View row = OnScreen.text(choices, "智能一体马桶");
        // Climbs from the name to the row holding the add button, as inRow does for the smart shop
        // list.
        while (row.findViewById(R.id.iv_add_spu) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_add_spu).performClick();
        // Choosing finishes the chooser, and the smart shop list gains a fourth row.
        Idle.until(products::isFinishing);
        Idle.until(() -> list().getCount() == 4 && OnScreen.text(list(), "智能一体马桶") != null);
        // The new row is an SPU row, so it offers add-SKU and leaves the total at 256.00.
        assertNotNull(inRow("智能一体马桶", R.id.iv_add_sku));
        assertEquals("合计：¥256.00", total());
    }

    @Test
    public void addingToTheCartOffersTheCart() throws Exception {
        open(3);
        shop.findViewById(R.id.smart_shop_recommend_add_cart).performClick();
        // Logged out, adding to the cart starts the login page.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        LoggedIn.as(LoggedIn.SEED_USER);
        shop.findViewById(R.id.smart_shop_recommend_add_cart).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof SmartShopAlterDialog);
        Dialog goShop = ShadowDialog.getLatestDialog();
        // The server cart already holds the SKU row's quantity of 2 when the dialog appears.
        assertEquals(2, ShopTestRunner.shop().state().cart(LoggedIn.SEED_USER).get(0).getAsJsonObject().get("buyNo").getAsInt());
        goShop.findViewById(R.id.btn_cancel).performClick();
        assertFalse(goShop.isShowing());
        // Cancel closes the dialog and starts nothing.
        assertNull(shadowOf(shop).getNextStartedActivity());

        shop.findViewById(R.id.smart_shop_recommend_add_cart).performClick();
        // The wait must skip the dismissed dialog, so it requires a different dialog that is
        // showing.
        Idle.until(() -> ShadowDialog.getLatestDialog() != goShop
                && ShadowDialog.getLatestDialog() instanceof SmartShopAlterDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent cart = shadowOf(shop).getNextStartedActivity();
        assertEquals(FrameTabActivity.class.getName(), cart.getComponent().getClassName());
        // Confirm opens the tab activity on tab index 2, and the -1 default makes a missing extra
        // fail.
        assertEquals(2, cart.getIntExtra("tabIndex", -1));
        // The second add put another 2 on the same cart line, giving 4.
        assertEquals(4, ShopTestRunner.shop().state().cart(LoggedIn.SEED_USER).get(0).getAsJsonObject().get("buyNo").getAsInt());
    }

    @Test
    public void aQuantityOverTheStockShowsTheServersMessage() throws Exception {
        LoggedIn.as(LoggedIn.SEED_USER);
        open(3);
        EditText num = (EditText) inRow("尺寸:600x600 颜色:浅灰 ", R.id.et_num);
        num.requestFocus();
        // 301 is more than the server allows for this SKU.
        num.setText("301");
        shop.findViewById(R.id.smart_shop_recommend_add_cart).performClick();
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("库存不足"));
        // Nothing reaches the cart, and no go-to-cart dialog is shown.
        assertEquals(0, ShopTestRunner.shop().state().cart(LoggedIn.SEED_USER).size());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SmartShopAlterDialog);
    }
}
