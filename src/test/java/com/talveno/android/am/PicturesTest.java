/*
 * Checks that the home banner, a product's detail image and a category grid cell show the colours
 * of the test server's placeholder pictures. Each image view's bitmap is judged by its centre
 * pixel. Every step waits with Idle.until, because the pictures arrive from the server later.
 * Native graphics mode makes bitmaps hold real decoded pixels.
 */
package com.talveno.android.am;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.talveno.android.am.application.TileExpertAmApplication;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopTestRunner;

/** The pictures the server names show its placeholders (stubs/server/pic), not the app's defaults. */
@RunWith(ShopTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {

    /**
     * Expected RGB of the server's placeholder pictures, without alpha.
     */
    private static final int BANNER = 0xE77D21;
    private static final int CATEGORY = 0x27AE60;
    private static final int PRODUCT = 0x2980B9;

    /** Whether the view shows a picture of this colour (RGB_565 loses the low bits). */
    private static boolean shows(ImageView view, int rgb) {
        Drawable drawable = view.getDrawable();
        // A placeholder or empty drawable is not a BitmapDrawable, so it counts as not loaded and
        // the caller keeps waiting.
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Only the centre pixel is read, so edges and scaling don't change the result.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel may differ by up to 7. A 5-bit channel keeps steps of 8, so 0xE7 (231) can
        // read back a few units off and still match.
        return Math.abs(Color.red(pixel) - Color.red(rgb)) < 8 && Math.abs(Color.green(pixel) - Color.green(rgb)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 8;
    }

    @Test
    public void bannerCategoryGridAndProductDetailShowTheServersPictures() throws Exception {
        FrameTabActivity tabs = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        Idle.until(() -> OnScreen.all(tabs.findViewById(R.id.view_banner), ImageView.class).stream()
                .anyMatch(banner -> shows(banner, BANNER)));

        // a product of the home page's first group
        FrameSecondLevelActivity page = HomeTab.firstProduct(tabs);
        Idle.until(() -> shows((ImageView) page.findViewById(R.id.product_detail_img), PRODUCT));

        // the category tab's panel grid
        TileExpertAmApplication.getInstance().setOpenCategory(true);
        tabs.findViewById(R.id.frame_tab_category).performClick();
        Idle.until(() -> OnScreen.text(tabs.findViewById(R.id.second_level_container), "仿古砖") != null);
        // The cell is the label's parent; the image is looked up inside that cell, so it belongs
        // to 仿古砖 and not to another cell.
        View cell = (View) OnScreen.text(tabs.findViewById(R.id.second_level_container), "仿古砖").getParent();
        Idle.until(() -> shows((ImageView) cell.findViewById(R.id.category_grid_img), CATEGORY));
    }
}
