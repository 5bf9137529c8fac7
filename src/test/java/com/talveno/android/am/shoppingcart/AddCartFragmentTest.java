/*
 * Opens AddCartFragment logged in as the seed user, with product arguments of its own. It checks
 * the quantity stepper, the running total and the clamp to the stock passed as sellQty. It also
 * checks that confirming stores the quantity in the server cart and finishes the activity.
 */
package com.talveno.android.am.shoppingcart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.utils.FrameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;

/** AddCartFragment: nothing in the app opens it, so its host does, with its arguments. */
@RunWith(ShopTestRunner.class)
public class AddCartFragmentTest {

    @Test
    public void aQuantityWithinStockIsAddedToTheCart() throws Exception {
        // Logged in first, because the confirm adds to this user's server cart, which is checked
        // at the end.
        LoggedIn.as(LoggedIn.SEED_USER);
        Bundle args = new Bundle();
        args.putString("productCode", "CP100201");
        args.putString("productName", "通体抛光砖");
        args.putString("cqPic", "/pic/product/1002.png");
        // agentPrice and sellQty drive the assertions below: 68.0 per unit and a ceiling of 5.
        args.putDouble("agentPrice", 68.0);
        args.putInt("sellQty", 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameSecondLevelActivity.class)
                .putExtra(FrameUtils.FRAGMENT_NAME, AddCartFragment.class.getName())
                .putExtra(FrameUtils.FRAGMENT_TAG, AddCartFragment.TAG)
                .putExtra(FrameUtils.FRAGMENT_BUNDLE, args);
        final Activity activity = Robolectric.buildActivity(FrameSecondLevelActivity.class, intent).setup().get();
        // Waiting for the quantity field means the fragment's view has been created.
        Idle.until(() -> activity.findViewById(R.id.fragment_shoppingcat_add_num) != null);

        activity.findViewById(R.id.fragment_shoppingcat_add_button).performClick();
        activity.findViewById(R.id.fragment_shoppingcat_add_button).performClick();
        EditText number = (EditText) activity.findViewById(R.id.fragment_shoppingcat_add_num);
        // Starting at 1, two clicks give 3, and 3 × 68.0 = 204.0 in the total.
        assertEquals("3", number.getText().toString());
        assertEquals("¥  204.0", ((TextView) activity.findViewById(R.id.fragment_add_shopping_cart_account)).getText().toString());
        // more than the stock is taken down to it
        number.setText("9");
        // 9 exceeds sellQty of 5, so the field is rewritten to 5 as soon as the text is set, with
        // no editor action needed.
        assertEquals("5", number.getText().toString());

        activity.findViewById(R.id.fragment_add_shopping_cart_ok).performClick();
        // Waiting for the finish is the signal that the add is done before the server cart is
        // read.
        Idle.until(() -> activity.isFinishing());
        JsonObject item = ShopTestRunner.shop().state().cart(LoggedIn.SEED_USER).get(0).getAsJsonObject();
        assertEquals("CP100201", item.get("productCode").getAsString());
        // The stored quantity is the clamped 5, not the typed 9.
        assertEquals(5, item.get("buyNo").getAsInt());
    }
}
