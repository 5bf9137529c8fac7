/*
 * Checks that QCPluginStorage's web-storage style calls, which take JSONArray arguments and return
 * JSON text, share one store across plugin instances and with QCStorageHelper. Values come back
 * JSON-quoted, counts as quoted strings, and a missing key as the bare text null.
 */
package com.talveno.android.am.h5.H5PlusPlugin;

import com.talveno.android.am.h5.QCStorageHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ShopTestRunner.class)
public class QCPluginStorageTest {

    private static JSONArray args(Object... values) {
        return new JSONArray(java.util.Arrays.asList(values));
    }

    @Test
    public void callsKeepTheirValuesThroughTheHelper() {
        QCPluginStorage page = new QCPluginStorage();
        page.setItem(null, args("city", "上海"));
        // A value containing a quote checks that getItem escapes it inside the returned JSON
        // string.
        page.setItem(null, args("token", "a\"b"));
        page.setItem(null, args("empty", ""));

        // another page (a new plugin) and the helper read the same values
        QCPluginStorage other = new QCPluginStorage();
        // getItem returns JSON text, so the value comes back quoted, while the helper returns it
        // raw.
        assertEquals("\"上海\"", other.getItem(null, args("city")));
        assertEquals("\"a\\\"b\"", other.getItem(null, args("token")));
        assertEquals("上海", QCStorageHelper.getItem("city"));
        // Three items went in but the length is 2, so the empty value leaves no entry behind.
        assertEquals("\"2\"", other.getLength(null, args()));
        String first = other.key(null, args(0));
        String second = other.key(null, args(1));
        // Key order is not fixed, so either order of the two names passes.
        assertTrue(first + second, (first + second).equals("\"city\"\"token\"") || (first + second).equals("\"token\"\"city\""));

        other.removeItem(null, args("city"));
        // Removal through one instance is seen by the other, and a missing key reads as unquoted
        // null.
        assertEquals("null", page.getItem(null, args("city")));
        assertEquals("\"1\"", page.getLength(null, args()));
        page.clear(null, args());
        assertEquals("\"0\"", other.getLength(null, args()));
    }
}
