/*
 * Tests how the checkout page picks its address against the test shop server: adding the first
 * address through the edit form, the form's input checks, choosing from the address list with
 * freight that follows the district, setting the default, deleting and editing, a failed list
 * reload, and a form whose view is rebuilt. Each test opens checkout with Checkout.open, clicks
 * the address row, and takes the activity that click started from Cart.next(). Results are checked
 * on screen and in the server's stored addresses for LoggedIn.SEED_USER, read fresh each time
 * through addresses().
 */
package com.talveno.android.am.ordersubmit;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.talveno.android.am.shoppingcart.Cart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.ShopTestRunner;

import static com.talveno.android.am.ordersubmit.Checkout.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class AddressTest {

    /**
     * Reads the server's list on each call, so waits that call it see changes made after a click.
     */
    private static JsonArray addresses() {
        return ShopTestRunner.shop().state().addresses(LoggedIn.SEED_USER);
    }

    /** Picks the district at index of the first city (上海市) in the form's city popup. */
    private static void pickDistrict(Activity form, int index) {
        form.findViewById(R.id.fragment_addaddress_city).performClick();
        // The popup is not part of the activity's view tree, so it is found as the latest popup
        // window the application shadow recorded.
        View popup = ((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        ListView districts = (ListView) popup.findViewById(R.id.selectcity_districts);
        // Lets the district list lay out its rows first, since getChildAt only sees rows that have
        // been laid out.
        ShadowLooper.idleMainLooper();
        // Passes index as the view's position and as its id.
        districts.performItemClick(districts.getChildAt(index), index, index);
        // Confirming closes the choice; callers read the city field after this.
        popup.findViewById(R.id.selectcity_confirm).performClick();
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Saves the form and waits for the toast it shows. */
    private static void saveAndExpect(Activity form, String message) throws Exception {
        // Reset first, so a toast with the same text left from an earlier save cannot end the wait
        // at once.
        ShadowToast.reset();
        form.findViewById(R.id.fragment_addaddress_address_ok).performClick();
        Idle.until(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View row(Activity list, int i) {
        // findViewByPosition only returns rows that are laid out, so the looper is idled first; a
        // row off screen comes back null.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = ((SuperRecyclerView) list.findViewById(R.id.fragment_address_show_list)).getRecyclerView();
        return rows.getLayoutManager().findViewByPosition(i);
    }

    @Test
    public void withNoAddressTheFormAddsOneAndItsFreightComesBack() throws Exception {
        Activity page = Checkout.open("CP100101", 2);
        page.findViewById(R.id.fragment_ordersubmit_address_layout).performClick();
        // With no saved address the row opens the edit form, not the list, as the class check
        // shows.
        Activity form = Cart.next();
        assertEquals(EditAddressActivity.class, form.getClass());
        type(form, R.id.fragment_addaddress_name, "李四");
        type(form, R.id.fragment_addaddress_phone, "13912345678");
        type(form, R.id.fragment_addaddress_detail, "漕溪北路88号");
        // Index 1 in the first city's districts is 徐汇区, which the server stores as 310104.
        pickDistrict(form, 1);
        assertEquals("上海市 徐汇区", text(form, R.id.fragment_addaddress_city));
        // A good save finishes the form; the wait below checks that, and the freight the page
        // shows for the new district.
        form.findViewById(R.id.fragment_addaddress_address_ok).performClick();

        // ¥ 20.00 is the freight this cart gets for district 310104.
        Idle.until(() -> form.isFinishing() && "¥ 20.00".equals(text(page, R.id.fragment_ordersubmit_carriage_value)));
        assertEquals("李四", text(page, R.id.fragment_ordersubmit_address_name));
        assertEquals("上海市 徐汇区 漕溪北路88号", text(page, R.id.fragment_ordersubmit_address_detail));
        JsonObject saved = addresses().get(0).getAsJsonObject();
        assertEquals("310104", saved.get("districtCode").getAsString());
        // The first address saved becomes the default.
        assertTrue(saved.get("isDefault").getAsBoolean());
    }

    @Test
    public void theFormRefusesIncompleteInput() throws Exception {
        Activity page = Checkout.open("CP100101", 2);
        page.findViewById(R.id.fragment_ordersubmit_address_layout).performClick();
        Activity form = Cart.next();
        // Each save shows only the message for the first field at fault, in the order receiver,
        // phone, city, detail, so the fields are filled one at a time.
        saveAndExpect(form, "请填写收货人");
        type(form, R.id.fragment_addaddress_name, "李四");
        // Ten digits, one short of a mobile number, fails the phone check.
        type(form, R.id.fragment_addaddress_phone, "1391234567");
        saveAndExpect(form, "请输入正确的手机号");
        type(form, R.id.fragment_addaddress_phone, "13912345678");
        saveAndExpect(form, form.getString(R.string.fragment_ordersubmit_addaddress_selectCity_text));
        pickDistrict(form, 0);
        saveAndExpect(form, "请填写配送地址");
        // No failed save leaves the form or stores an address.
        assertFalse(form.isFinishing());
        assertEquals(0, addresses().size());
    }

    @Test
    public void withAddressesTheListPicksOneAndTheFreightFollowsItsDistrict() throws Exception {
        // Three saved addresses before checkout opens; only the first is the default.
        Checkout.address(1, "张三", "310104", "徐汇区", true);
        Checkout.address(2, "王五", "310115", "浦东新区", false);
        Checkout.address(3, "赵六", "330106", "西湖区", false);
        Activity page = Checkout.open("CP100101", 2);
        page.findViewById(R.id.fragment_ordersubmit_address_layout).performClick();
        Activity list = Cart.next();
        assertEquals(AddressListActivity.class, list.getClass());
        // Rows follow the order the addresses were added, so row 1 is the second one.
        assertEquals("王五", ((TextView) row(list, 1).findViewById(R.id.fragment_address_list_item_name)).getText().toString());

        row(list, 1).performClick();
        // Freight for 310115 is ¥ 50.00, against ¥ 20.00 for 310104 in the first test.
        Idle.until(() -> list.isFinishing() && "¥ 50.00".equals(text(page, R.id.fragment_ordersubmit_carriage_value)));
        assertEquals("上海市 浦东新区 幸福路2号", text(page, R.id.fragment_ordersubmit_address_detail));

        // no delivery to a city the shop isn't open in
        page.findViewById(R.id.fragment_ordersubmit_address_layout).performClick();
        Activity again = Cart.next();
        // Row 2 is district 330106, outside the shop's cities, so the page refuses it with a
        // toast.
        row(again, 2).performClick();
        Idle.until(() -> "该地区暂不支持配送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theListSetsTheDefaultDeletesAndEdits() throws Exception {
        Checkout.address(1, "张三", "310104", "徐汇区", true);
        Checkout.address(2, "王五", "310115", "浦东新区", false);
        Activity page = Checkout.open("CP100101", 2);
        page.findViewById(R.id.fragment_ordersubmit_address_layout).performClick();
        Activity list = Cart.next();

        row(list, 1).findViewById(R.id.fragment_address_list_item_radio).performClick();
        // Setting row 1 as the default clears the flag on row 0 on the server.
        Idle.until(() -> addresses().get(1).getAsJsonObject().get("isDefault").getAsBoolean());
        assertFalse(addresses().get(0).getAsJsonObject().get("isDefault").getAsBoolean());
        // the list comes again from the server, its default checked
        Idle.until(() -> !((CheckBox) row(list, 0).findViewById(R.id.fragment_address_list_item_radio)).isChecked());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.fragment_address_list_item_radio)).isChecked());

        // Deleting row 0 moves 王五 up to row 0.
        row(list, 0).findViewById(R.id.fragment_address_list_item_delete_layout).performClick();
        Idle.until(() -> addresses().size() == 1 && "王五".equals(
                ((TextView) row(list, 0).findViewById(R.id.fragment_address_list_item_name)).getText().toString()));

        row(list, 0).findViewById(R.id.fragment_address_list_item_edit_layout).performClick();
        Activity form = Cart.next();
        assertEquals("王五", text(form, R.id.fragment_addaddress_name));
        type(form, R.id.fragment_addaddress_name, "王小五");
        // the city is asked again
        saveAndExpect(form, "请选择配送城市");
        // Index 3 is the district the server stores as 310106, checked below.
        pickDistrict(form, 3);
        form.findViewById(R.id.fragment_addaddress_address_ok).performClick();
        Idle.until(() -> form.isFinishing());
        JsonObject edited = addresses().get(0).getAsJsonObject();
        assertEquals("王小五", edited.get("receiverName").getAsString());
        assertEquals("310106", edited.get("districtCode").getAsString());
    }

    @Test
    public void aListTheServerFailsToSendLeavesTheScreenFree() throws Exception {
        Checkout.address(1, "张三", "310104", "徐汇区", true);
        Checkout.address(2, "王五", "310115", "浦东新区", false);
        Activity page = Checkout.open("CP100101", 2);
        page.findViewById(R.id.fragment_ordersubmit_address_layout).performClick();
        Activity list = Cart.next();
        // From here the server answers S0008 with an error, while the default change itself still
        // goes through.
        ShopTestRunner.shop().on("S0008", call -> {
            throw new ShopServer.ShopError("9999999", "系统繁忙");
        });
        // the new default is saved, then the list is asked for again and refused
        row(list, 1).findViewById(R.id.fragment_address_list_item_radio).performClick();
        Idle.until(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is no longer showing once the error arrives, so the list is left
        // usable.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFormShownAgainStillTakesTheDistrict() throws Exception {
        Checkout.address(1, "张三", "310104", "徐汇区", true);
        Activity page = Checkout.open("CP100101", 2);
        page.findViewById(R.id.fragment_ordersubmit_address_layout).performClick();
        Activity list = Cart.next();
        // the add form, then the edit form
        for (View opener : new View[] {list.findViewById(R.id.fragment_addaddress_list_add_button),
                row(list, 0).findViewById(R.id.fragment_address_list_item_edit_layout)}) {
            opener.performClick();
            FragmentManager fragments = ((FragmentActivity) Cart.next()).getSupportFragmentManager();
            // The form fragment sits in the edit activity's container.
            Fragment form = fragments.findFragmentById(R.id.activity_frame_editaddr_container);
            // the host's fragment stack takes the view of a fragment shown under another and
            // builds it again when the fragment is on top once more
            fragments.beginTransaction().detach(form).commitNow();
            fragments.beginTransaction().attach(form).commitNow();
            // The district chosen through the rebuilt view must still reach its city field.
            pickDistrict(form.getActivity(), 2);
            assertEquals("上海市 长宁区", text(form.getActivity(), R.id.fragment_addaddress_city));
        }
    }
}
