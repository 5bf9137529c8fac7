/*
 * Checks that the web activity loads the URL from its intent extra into its WebView. It also
 * checks that it copies the title reported through the WebChromeClient into the support action
 * bar.
 */
package com.talveno.android.am.homepage;

import android.content.Intent;
import android.webkit.WebView;

import com.talveno.android.am.R;
import com.talveno.android.am.WapPage;
import com.talveno.android.am.webbrowser.WebBrowserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class IndexWebActivityTest {

    @Test
    public void showsTheUrlItIsGiven() throws Exception {
        // Opened by the login screen after a home banner sent a guest there, with the banner's
        // link and the user's sysName; the banner and the login answers are other areas', so the
        // page starts from the intent the login screen sends.
        String url = ShopTestRunner.shop().url() + WebBrowserFragment.FREIGHT_PATH + "?from=banner&userid=U10001";
        // setup() runs the activity through create, start and resume, so the load has already been
        // requested when the shadow is read.
        IndexWebActivity activity = Robolectric.buildActivity(IndexWebActivity.class,
                new Intent().putExtra(IndexWebActivity.URL, url)).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.index_web_webview);
        // Robolectric renders no pages, so the shadow's last loaded URL is how the load is seen.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The served page must contain the same title text that the test then reports to the
        // chrome client.
        assertTrue(WapPage.get(url).contains("运费说明"));
        // the page names the bar
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "运费说明");
        assertEquals("运费说明", activity.getSupportActionBar().getTitle());
    }
}
