/*
 * Starts ProductDetailActivity directly with Robolectric. With the hsid, spuHsid and cityCode
 * extras it must show the server's product name, price and stock. Without hsid it must toast and
 * finish during setup.
 */
package com.talveno.android.am.productdetail;

import android.content.Intent;
import android.widget.TextView;

import com.talveno.android.am.Idle;
import com.talveno.android.am.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ShopTestRunner.class)
public class ProductDetailActivityTest {

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
    }

    @Test
    public void showsTheProductOfItsHsid() throws Exception {
        // The extras select product 200102 in city 310100; the expected name, price and stock are
        // the server's data for it.
        Intent intent = intent().putExtra("hsid", "200102").putExtra("spuHsid", "2001").putExtra("cityCode", "310100");
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The null check comes first because the name view may not be inflated yet when the wait
        // begins.
        Idle.until(() -> activity.findViewById(R.id.product_detail_name) != null
                && "节水虹吸马桶".equals(((TextView) activity.findViewById(R.id.product_detail_name)).getText().toString()));
        assertEquals("¥2699.00", ((TextView) activity.findViewById(R.id.product_detail_price)).getText().toString());
        assertEquals("库存25件", ((TextView) activity.findViewById(R.id.product_detail_sellqty)).getText().toString());
    }

    @Test
    public void withoutHsidItSaysSoAndCloses() {
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                intent().putExtra("spuHsid", "2001")).setup().get();
        // Checked right after setup with no wait, so the refusal must happen during creation.
        assertEquals("未成功获取商品编号", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
