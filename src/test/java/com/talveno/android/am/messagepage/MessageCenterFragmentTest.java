/*
 * Tests the message center reached from the me tab, against the test server's message list for
 * U10001. The me tab fetches private messages into MessagesManager and the PrivateMsg table. The
 * center shows public messages in a ListView and private ones in a RecyclerView, whose rows are
 * read after a forced measure and layout. The tests cover display and dates, marking messages read
 * on the server, deletion on both sides, refetching without duplicates, and a guest seeing none.
 */
package com.talveno.android.am.messagepage;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.talveno.android.am.core.utils.TimeUtils;
import com.talveno.android.am.db.PrivateMsg;
import com.talveno.android.am.frame.FrameTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.MeTab.badge;
import static com.talveno.android.am.MeTab.follow;
import static com.talveno.android.am.MeTab.open;
import static com.talveno.android.am.MeTab.tap;
import static com.talveno.android.am.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(ShopTestRunner.class)
public class MessageCenterFragmentTest {

    /**
     * The server's own array for U10001, read in place. The server's changes appear here, and
     * entries added here are served on the next fetch.
     */
    private final JsonArray onServer = ShopTestRunner.shop().state().data()
            .getAsJsonObject("memberMessages").getAsJsonArray("U10001");

    /** The me tab of the seed user, once it has fetched the messages (two unread). */
    private static ActivityController<FrameTabActivity> meTab() throws Exception {
        LoggedIn.as(LoggedIn.SEED_USER);
        ActivityController<FrameTabActivity> tabs = open();
        // Two of the seeded messages are unread, so a count of two shows that the fetch has been
        // handled.
        Idle.until(() -> messages().getNewMessagesCount() == 2);
        return tabs;
    }

    private static MessagesManager messages() {
        return MessagesManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The message center the me tab's row opens. */
    private static MessageActivity center(FrameTabActivity tabs) {
        tap(tabs, R.id.fragment_person_messageLinear);
        return follow(MessageActivity.class);
    }

    /** The private message list's rows as shown: type, date and text of each. */
    private static String rows(MessageActivity center) {
        RecyclerView list = ((SuperRecyclerView) center.findViewById(R.id.fragment_message_list)).getRecyclerView();
        // A RecyclerView creates no child rows until it is measured and laid out. A fixed 720 by
        // 2000 box gives the rows room, so getChildAt can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.fragment_message_item_title)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.fragment_message_item_time)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.fragment_message_item_content)).getText()).append(';');
        }
        return rows.toString();
    }

    private long createdate(int index) {
        // The value is used as milliseconds, the unit SystemClock.setCurrentTimeMillis takes.
        return onServer.get(index).getAsJsonObject().get("createdate").getAsLong();
    }

    @Test
    public void theCenterShowsThePublicAndPrivateMessages() throws Exception {
        // the device's clock shows the server's day (Robolectric's starts in 1970)
        SystemClock.setCurrentTimeMillis(createdate(0));
        MessageActivity center = center(meTab().get());
        ListView publicList = (ListView) center.findViewById(R.id.fragment_message_center_public_list);
        Idle.until(() -> publicList.getAdapter().getCount() == 2);
        View first = publicList.getAdapter().getView(0, null, publicList);
        assertEquals("新品上市", ((TextView) first.findViewById(R.id.item_message_center_public_title)).getText());
        assertEquals("2条未读", text(center, R.id.fragment_message_center_private_count));

        tap(center, R.id.fragment_message_center_private);
        // The first message is dated at the clock's set time, so it reads as today. The other two
        // dates are expected in whatever form TimeUtils.getTime gives, so the seeded dates can
        // change.
        assertEquals("订单消息 今天 您的订单已发货，请注意查收。;"
                + "系统消息 " + TimeUtils.getTime(createdate(1)) + " 欢迎来到我们的家居商城。;"
                + "活动通知 " + TimeUtils.getTime(createdate(2)) + " 本周末瓷砖满1000减100。;", rows(center));
    }

    @Test
    public void openingThePrivateMessagesMarksThemReadAndTheCountFalls() throws Exception {
        ActivityController<FrameTabActivity> tabs = meTab();
        MessageActivity center = center(tabs.get());
        tap(center, R.id.fragment_message_center_private);
        // Marking messages read goes to the server, so the wait ends only when every entry in the
        // server's array has isread true.
        Idle.until(() -> {
            for (JsonElement message : onServer) {
                if (!message.getAsJsonObject().get("isread").getAsBoolean()) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(0, messages().getNewMessagesCount());

        // back on the me tab, which fetches them again
        center.finish();
        // Stopping and restarting the tab makes it fetch again. The wait ends when the badge
        // helper finds no count shown.
        tabs.pause().stop().restart().start().resume();
        Idle.until(() -> badge(tabs.get(), R.id.fragment_person_messagecount) == null);
    }

    @Test
    public void deletingAMessageRemovesItHereAndOnTheServer() throws Exception {
        MessageActivity center = center(meTab().get());
        tap(center, R.id.fragment_message_center_private);
        // Called only to lay the rows out, so that the first row exists to be tapped.
        rows(center);
        RecyclerView list = ((SuperRecyclerView) center.findViewById(R.id.fragment_message_list)).getRecyclerView();
        list.getChildAt(0).findViewById(R.id.fragment_message_item_delete).performClick();
        Idle.until(() -> onServer.size() == 2);
        // The first row was the first server message, so after its deletion hsid 9002 is at the
        // head of the array.
        assertEquals("9002", onServer.get(0).getAsJsonObject().get("hsid").getAsString());
        // The local table also falls to two rows, and the list shows two rows.
        assertEquals(2, new Select().from(PrivateMsg.class).count());
        assertEquals(2, rows(center).split(";").length);

        // Both calls get null and true. The waits below show that together they empty the server
        // array and the PrivateMsg table.
        messages().delMsgFromDB(null, true);
        messages().requestDelMessage(null, true);
        Idle.until(() -> onServer.size() == 0);
        assertEquals(0, new Select().from(PrivateMsg.class).count());
    }

    @Test
    public void fetchingAgainKeepsEachMessageOnce() throws Exception {
        ActivityController<FrameTabActivity> tabs = meTab();
        // A deep copy of the first message with a new hsid, 9004, is added on the server, making
        // four messages there.
        JsonObject news = onServer.get(0).getAsJsonObject().deepCopy();
        news.addProperty("hsid", "9004");
        onServer.add(news);
        tabs.pause().stop().restart().start().resume();
        // The copy is unread like its source, so the two unread messages plus the copy bring the
        // badge to 3.
        Idle.until(() -> badge(tabs.get(), R.id.fragment_person_messagecount).getText().toString().equals("3"));
        // Four local rows after the second fetch means the three already stored were not inserted
        // again.
        assertEquals(4, new Select().from(PrivateMsg.class).count());
    }

    @Test
    public void loggedOutThereAreNoPrivateMessages() throws Exception {
        com.talveno.android.am.loginpage.service.UserLoginService
                .getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
        MessageActivity center = center(open().get());
        ListView publicList = (ListView) center.findViewById(R.id.fragment_message_center_public_list);
        Idle.until(() -> publicList.getAdapter().getCount() == 2);
        tap(center, R.id.fragment_message_center_private);
        // For a guest the private list lays out no rows at all.
        assertEquals("", rows(center));
        // With no private message stored, the manager gives null rather than an empty list.
        assertNull(messages().getPrivateMsgListFromDB());
    }
}
