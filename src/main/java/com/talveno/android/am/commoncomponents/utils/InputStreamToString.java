/*
 * Collects a stream's bytes in a growing in-memory buffer, up to 4096 at a time, before any
 * decoding happens.
 */
package com.talveno.android.am.commoncomponents.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamToString {

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String isToString(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding the whole buffer at once keeps intact any multi-byte UTF-8 character that
            // straddles two reads.
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }
}
