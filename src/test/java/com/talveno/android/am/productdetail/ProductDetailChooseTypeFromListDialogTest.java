/*
 * Tests the spec dialog that a category list's "+" opens for 云石抛光砖, and that what it adds reaches
 * the server cart and the badges. plus() builds the tab activity, opens the category tab and
 * climbs from the product name's view up to the row holding the "+" button. openDialog() logs in
 * first and waits for a ProductDetailChooseTypeFromListDialog with its info layout; tap() and
 * text() then work inside that dialog. The last test enters through the category grid's
 * second-level list instead, and checks that list's own count view.
 */
package com.talveno.android.am.productdetail;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talveno.android.am.F;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.OnScreen;
import com.talveno.android.am.R;
import com.talveno.android.am.application.TileExpertAmApplication;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.imagebrowser.ImageBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The spec dialog of a category list's "+" (云石抛光砖). */
@RunWith(ShopTestRunner.class)
public class ProductDetailChooseTypeFromListDialogTest {

    private FrameTabActivity tabs;
    private Dialog dialog;

    /** The category tab, then "+" on 云石抛光砖's row. */
    private void plus() throws Exception {
        tabs = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        tabs.findViewById(R.id.frame_tab_category).performClick();
        Idle.until(() -> OnScreen.text(tabs.getWindow().getDecorView(), "云石抛光砖") != null);
        View row = OnScreen.text(tabs.getWindow().getDecorView(), "云石抛光砖");
        // The name's view is nested inside its row. Walking parents until one contains
        // mImageButton_add reaches this row's "+" and not another row's.
        while (row.findViewById(R.id.mImageButton_add) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.mImageButton_add).performClick();
    }

    private void openDialog() throws Exception {
        LoggedIn.as(LoggedIn.SEED_USER);
        plus();
        // Both checks are needed: the latest dialog can be of the right class before its content
        // is in place.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ProductDetailChooseTypeFromListDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_info) != null);
        dialog = ShadowDialog.getLatestDialog();
    }

    private void tap(String text) throws Exception {
        OnScreen.text(dialog.getWindow().getDecorView(), text).performClick();
        Idle.until(() -> true);
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void addsTheChosenSkuWithItsServicesToTheCart() throws Exception {
        openDialog();
        assertEquals("¥128.00", text(R.id.fragment_product_detail_discountPrice));
        tap("600x600");
        tap("浅灰");
        tap("上门铺贴");
        tap("送货上门");
        // 浅灰 600x600 with both services: 128 + 35 + 10 = ¥173.00. The stock shown is this SKU's
        // 300.
        assertEquals("¥173.00", text(R.id.fragment_product_detail_discountPrice));
        assertEquals("300", text(R.id.product_buy_sellqty_num_tv));

        EditText num = (EditText) dialog.findViewById(R.id.product_buy_count_edit_num);
        // This dialog corrects the quantity as it is typed: 0 becomes 1, and at 999999 the plus
        // button stops being clickable.
        num.setText("0");
        assertEquals("1", num.getText().toString());
        num.setText("999999");
        assertFalse("at the most", dialog.findViewById(R.id.product_buy_count_add_btn).isClickable());
        num.setText("3");
        dialog.findViewById(R.id.fragment_product_detail_product_choosetype_dialog_confirm_btn).performClick();
        // The add goes through the server before the toast appears, so the toast is what is waited
        // for.
        Idle.until(() -> ShadowToast.getLatestToast() != null);

        // The toast uses a custom view, so its text is read from addshoppingcart_crouton_text.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.addshoppingcart_crouton_text);
        assertEquals("加入购物车成功", toast.getText().toString());
        // The server's first cart line must be the chosen SKU CP100102 with a quantity of 3.
        JsonObject line = ShopTestRunner.shop().state().cart(LoggedIn.SEED_USER).get(0).getAsJsonObject();
        assertEquals("CP100102", line.get("productCode").getAsString());
        assertEquals(3, line.get("buyNo").getAsInt());
        // F.cartNum is static and may still hold an earlier test's count: wait for the badge
        Idle.until(() -> "1".equals(tabs.badgeView.getText().toString()));
        assertEquals("1", F.cartNum);
    }

    @Test
    public void thePictureOpensInTheImageBrowser() throws Exception {
        openDialog();
        dialog.findViewById(R.id.product_list_item_img).performClick();
        // The picture tap starts ImageBrowserActivity. Building it from the captured intent checks
        // that it shows exactly one image, 1/1.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
        ImageBrowserActivity activity = Robolectric.buildActivity(ImageBrowserActivity.class, browser).setup().get();
        Idle.until(() -> activity.findViewById(R.id.image_browser_indicator) != null);
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.image_browser_indicator)).getText().toString());
        // The image URL is the shop URL with "/app" removed, followed by the product picture path.
        assertEquals(ShopTestRunner.shop().url().replace("/app", "") + "/pic/product/1001.png",
                browser.getStringArrayListExtra(ImageBrowserActivity.IMAGE_URL).get(0));
    }

    @Test
    public void theProductListsBadgeCountsWhatItsDialogAdds() throws Exception {
        LoggedIn.as(LoggedIn.SEED_USER);
        // Set on the application before the tab activity is built.
        TileExpertAmApplication.getInstance().setOpenCategory(true);
        tabs = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        tabs.findViewById(R.id.frame_tab_category).performClick();
        Idle.until(() -> OnScreen.text(tabs.findViewById(R.id.second_level_container), "抛光砖") != null);
        // The grid cell is the parent of the 抛光砖 label, and its image is the view that takes the
        // click.
        View grid = (View) OnScreen.text(tabs.findViewById(R.id.second_level_container), "抛光砖").getParent();
        grid.findViewById(R.id.category_grid_img).performClick();
        // The list screen is built from the captured intent, because Robolectric records started
        // activities without creating them.
        Intent list = shadowOf(tabs).getNextStartedActivity();
        FrameSecondLevelActivity activity = Robolectric.buildActivity(FrameSecondLevelActivity.class, list).setup().get();
        Idle.until(() -> activity.findViewById(R.id.mImageButton_add) != null);
        activity.findViewById(R.id.mImageButton_add).performClick();
        // Requires the showing dialog to be a new one, not the one held in the field.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ProductDetailChooseTypeFromListDialog
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog() != dialog);
        dialog = ShadowDialog.getLatestDialog();
        tap("600x600");
        tap("米白");
        tap("不需要");
        dialog.findViewById(R.id.fragment_product_detail_product_choosetype_dialog_confirm_btn).performClick();
        TextView count = (TextView) activity.findViewById(R.id.mTextView_count);
        // This is the list screen's own count view, not the tab badge, and it must show 1 after
        // the add.
        Idle.until(() -> count.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString()));
    }
}
