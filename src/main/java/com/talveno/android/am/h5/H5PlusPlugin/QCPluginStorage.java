/*
 * Exposes a key-value store to script running in the webview. Each public method reads its
 * arguments by position from the JSONArray that the page passes and hands them to QCStorageHelper,
 * so the plugin keeps no state of its own. Values that are returned are wrapped as script
 * variables.
 */
package com.talveno.android.am.h5.H5PlusPlugin;

import com.talveno.android.am.h5.QCStorageHelper;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

public class QCPluginStorage extends StandardFeature{
    private static final String STORAGE_NAME = "QICAI_STORAGE_NAME";

    public QCPluginStorage() {
    }

    public String getLength(IWebview pWebview, JSONArray array) {
        return JSUtil.wrapJsVar(String.valueOf(QCStorageHelper.getLength()), true);
    }

    public String getItem(IWebview pWebview, JSONArray array) {
        return JSUtil.wrapJsVar(QCStorageHelper.getItem(array.optString(0)), true);
    }

    /**
     * A missing value argument arrives as "" from optString, and the helper ignores it, so nothing
     * is stored.
     */
    public void setItem(IWebview pWebview, JSONArray array) {
        String keyStr = array.optString(0);
        String valueStr = array.optString(1);
        QCStorageHelper.setItem(keyStr,valueStr);
    }

    public void removeItem(IWebview pWebview, JSONArray array) {
        String keyStr = array.optString(0);
        QCStorageHelper.removeItem(keyStr);
    }

    public String key(IWebview pWebview, JSONArray array) {
        return JSUtil.wrapJsVar(QCStorageHelper.key(array.optInt(0)), true);
    }

    public void clear(IWebview pWebview, JSONArray array) {
        QCStorageHelper.clear();
    }
}
