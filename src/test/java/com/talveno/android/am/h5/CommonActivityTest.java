/*
 * Exercises CommonActivity, the screen that shows an H5 page, through a Request object passed as
 * an extra alongside the url. open builds that request with a header type and optional
 * waiting-dialog settings and brings the activity to resumed. The tests check which header parts
 * show for each type, which WebView receives the url, and that the waiting dialog follows autoshow
 * and closes on destroy. The first test starts from the me tab's H5 button and follows the started
 * intent, so it also covers the page packaged in the assets.
 */
package com.talveno.android.am.h5;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talveno.android.am.Idle;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.webbrowser.WebBrowserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class CommonActivityTest {

    private static ActivityController<CommonActivity> open(String type, String url, RequestWaiting waiting) {
        Request request = new Request();
        request.type = type;
        request.url = url;
        request.waiting = waiting;
        return Robolectric.buildActivity(CommonActivity.class,
                new Intent().putExtra("url", url).putExtra("request", request)).setup();
    }

    private static boolean shows(CommonActivity activity, int id) {
        // isShown also requires every ancestor to be visible, so a hidden header layout hides its
        // children for this check.
        return activity.findViewById(id).isShown();
    }

    /** The first WebView in the view tree under view. */
    private static WebView webView(View view) {
        // Depth-first: children are searched in order and the first match found along the way
        // wins.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void personCenterH5ButtonShowsThePackagedPage() throws Exception {
        FrameTabActivity tabs = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        tabs.findViewById(R.id.frame_tab_me).performClick();
        Idle.until(() -> tabs.findViewById(R.id.h5_button) != null);
        tabs.findViewById(R.id.h5_button).performClick();
        // The start is read from the application's shadow rather than the tab activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();

        // The packaged page is in a WebView held inside id_content, so it is found by searching
        // that subtree.
        WebView page = webView(activity.findViewById(R.id.id_content));
        String url = "file:///android_asset/apps/MyApp/www/index.html";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The page view stays invisible until loading ends; Robolectric does not run page loads,
        // so the test calls the client's onPageFinished itself.
        assertEquals(View.INVISIBLE, page.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(page.isShown());
        assertTrue(shows(activity, R.id.head_center_layout));
        assertFalse(shows(activity, R.id.head_left_layout));
        // the page ships with the app
        activity.getAssets().open("apps/MyApp/www/index.html").close();
    }

    @Test
    public void headerFollowsTheRequestType() {
        // Type 1 shows a centred title with no back area, type 2 adds a back area that finishes
        // the screen, type 3 swaps the title for a search box, and an unknown type such as 100
        // hides every header part.
        CommonActivity title = open("1", "index", null).get();
        assertTrue(shows(title, R.id.head_center_text));
        assertFalse(shows(title, R.id.head_left_layout));

        CommonActivity back = open("2", "index", null).get();
        assertTrue(shows(back, R.id.head_left_layout));
        back.findViewById(R.id.head_left_layout).performClick();
        assertTrue(back.isFinishing());

        CommonActivity search = open("3", "index", null).get();
        assertTrue(shows(search, R.id.head_center_search));
        assertFalse(shows(search, R.id.head_center_text));

        CommonActivity none = open("100", "index", null).get();
        assertFalse(shows(none, R.id.head_center_layout));
        assertFalse(shows(none, R.id.head_left_layout));
        assertFalse(shows(none, R.id.head_right_layout));
    }

    @Test
    public void httpUrlLoadsInThePlainWebView() throws Exception {
        // An http url, here the shop's freight page, goes to the layout's own webview rather than
        // one found under id_content.
        String url = ShopTestRunner.shop().url() + WebBrowserFragment.FREIGHT_PATH;
        CommonActivity activity = open("1", url, null).get();

        WebView plain = (WebView) activity.findViewById(R.id.webview);
        assertEquals(url, shadowOf(plain).getLastLoadedUrl());
        assertTrue(plain.isShown());
    }

    @Test
    public void waitingDialogShowsWhenAskedAndGoesWithThePage() {
        RequestWaiting waiting = new RequestWaiting();
        waiting.autoshow = "false";
        open("1", "index", waiting);
        // No dialog has been shown in this test yet, so with autoshow false the latest dialog is
        // still null.
        assertNull(ShadowDialog.getLatestDialog());

        waiting.autoshow = "true";
        waiting.title = "正在加载";
        // The same RequestWaiting object is reused with new values; each open builds a fresh
        // Request around it.
        ActivityController<CommonActivity> controller = open("1", "index", waiting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在加载", shadowOf((ProgressDialog) dialog).getMessage());
        // Destroying the activity dismisses its progress dialog.
        controller.destroy();
        assertFalse(dialog.isShowing());
    }
}
