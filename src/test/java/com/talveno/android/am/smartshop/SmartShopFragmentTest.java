package com.talveno.android.am.smartshop;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talveno.android.am.Idle;
import com.talveno.android.am.OnScreen;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The smart shop, opened from the home tab's smart-shop picture (Shanghai). */
@RunWith(ShopTestRunner.class)
public class SmartShopFragmentTest {

    private FrameSecondLevelActivity shop;

    private void open() throws Exception {
        FrameTabActivity tabs = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        Idle.until(() -> tabs.findViewById(R.id.iv_smart_shop) != null);
        tabs.findViewById(R.id.iv_smart_shop).performClick();
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        shop = Robolectric.buildActivity(FrameSecondLevelActivity.class, intent).setup().get();
        Idle.until(() -> list() != null && list().getCount() == 3);
    }

    private ListView list() {
        return (ListView) shop.findViewById(R.id.smart_shop_recommend_list);
    }

    private String text(int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCitysRecommendationAndItsTotal() throws Exception {
        open();
        System.out.println(OnScreen.texts(shop.getWindow().getDecorView()));
        assertEquals("为您推荐上海的商品", text(R.id.smart_shop_city));
        assertEquals("合计：¥256.00", text(R.id.smart_shop_recommend_total));
        assertNotNull(OnScreen.text(list(), "尺寸:600x600 颜色:浅灰 "));
    }
}
