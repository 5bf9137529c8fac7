/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: a helper on maps.
 */
package io.dcloud.common.util;

import java.util.HashMap;

public class PdrUtil {

    /**
     * The key at position index in the map's iteration order, or null when the map is null or
     * index is out of range.
     */
    public static String getKeyByIndex(HashMap<String, ?> map, int index) {
        if (map == null || index < 0 || index >= map.size()) {
            return null;
        }
        int i = 0;
        for (String key : map.keySet()) {
            if (i == index) {
                return key;
            }
            i++;
        }
        return null;
    }
}
