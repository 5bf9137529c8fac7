/*
 * Sends a GET to url, fails unless the status is 200, and reads the whole body into memory in
 * 4096-byte chunks before decoding it as UTF-8.
 */
package com.talveno.android.am;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a page as a browser would (a WebView under Robolectric loads nothing): the body of a
 * GET of url, or an AssertionError naming the status when it isn't 200.
 */
public class WapPage {

    public static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getResponseCode sends the request and reads the status. The check comes first, because
        // getInputStream throws for error statuses instead of returning the body.
        if (connection.getResponseCode() != 200) {
            throw new AssertionError(connection.getResponseCode() + " for " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
