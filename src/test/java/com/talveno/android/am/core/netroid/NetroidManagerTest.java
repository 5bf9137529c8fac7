/*
 * Sends real requests through NetroidManager's queue to the test shop and records the listener
 * callbacks to check their order and payload. Recorder keeps callback names in a synchronized
 * list, since callbacks may arrive off the test thread, and Idle.until waits for the terminal one,
 * finish or cancel. The tests cover a server error code becoming an error callback, a cached
 * answer reused until a forced refresh, and a cancelled request yielding only a cancel callback.
 */
package com.talveno.android.am.core.netroid;

import com.talveno.android.am.Idle;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.welcomepage.dict.DictionaryRequest;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ShopTestRunner.class)
public class NetroidManagerTest {

    /** Records what a listener is told, in order. */
    static class Recorder<T> extends Listener<T> {
        /**
         * Synchronized because callbacks may run on a delivery thread while the test thread polls
         * contains.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        /**
         * AtomicReference makes the success value visible to the test thread that reads it after
         * the wait.
         */
        final AtomicReference<T> response = new AtomicReference<T>();
        /**
         * A plain field: it is written before the synchronized add of "error", so a reader that
         * has seen that entry also sees the value.
         */
        NetroidError error;

        @Override
        public void onSuccess(T r) {
            // The value is stored before the name is added, so a waiter that sees "success" finds
            // the response already set.
            response.set(r);
            calls.add("success");
        }

        @Override
        public void onError(NetroidError e) {
            error = e;
            calls.add("error");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    }

    @Test
    public void serverErrorCodeReachesListenerAsCodeAndMessage() throws Exception {
        final Recorder<BaseResponseBean<String>> listener = new Recorder<BaseResponseBean<String>>();
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        // The malformed version is what draws the server error code checked below.
        params.put("version", "two");
        NetroidManager.getInstance().addToRequestQueue(new TileExpertBasePostRequest<String>(
                ConstantsNetInterface.getCommonURL(), params, "UM001", listener) {
            @Override
            protected String parse(String data) {
                return data;
            }
        });
        Idle.until(() -> listener.calls.contains("finish"));

        // Exactly error then finish: no success, and finish still follows a failure.
        assertEquals(java.util.Arrays.asList("error", "finish"), listener.calls);
        // The message joins the server's code and its text with a colon.
        assertEquals("0000001:版本号格式错误", listener.error.getMessage());
    }

    @Test
    public void cachedAnswerIsReusedUntilForced() throws Exception {
        assertEquals("2.2.0", checkVersion(false).response.get().getData());
        // Changing the served version after the first call shows whether a later call reached the
        // server.
        ShopTestRunner.shop().state().app().addProperty("version", "2.3.0");

        // Unforced, the second call inside the one-minute expiry gets the cached 2.2.0 though the
        // server now says 2.3.0; forced, the third bypasses the cache.
        assertEquals("2.2.0", checkVersion(false).response.get().getData());
        assertEquals("2.3.0", checkVersion(true).response.get().getData());
    }

    /** Asks UM001 for the current version, through the cache (kept for a minute). */
    private Recorder<BaseResponseBean<String>> checkVersion(boolean force) throws Exception {
        final Recorder<BaseResponseBean<String>> listener = new Recorder<BaseResponseBean<String>>();
        TileExpertBasePostRequest<String> request = new TileExpertBasePostRequest<String>(
                ConstantsNetInterface.getCommonURL(), Collections.singletonMap("version", "2.2.0"), "UM001", listener) {
            @Override
            protected String parse(String data) {
                // parse pulls the version field out of the data JSON, so getData in the test is
                // the bare version string.
                return com.google.gson.JsonParser.parseString(data).getAsJsonObject().get("version").getAsString();
            }
        };
        request.setForceUpdate(force);
        // One minute is far longer than the test runs, so the cached answer cannot expire between
        // the calls.
        request.setCacheExpireTime(TimeUnit.MINUTES, 1);
        NetroidManager.getInstance().addToRequestQueue(request);
        Idle.until(() -> listener.calls.contains("finish"));
        return listener;
    }

    @Test
    public void cancelledRequestDeliversNothing() throws Exception {
        Recorder<BaseResponseBean<Hashtable<String, String>>> listener =
                new Recorder<BaseResponseBean<Hashtable<String, String>>>();
        DictionaryRequest request = new DictionaryRequest(listener);
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
        // Cancelling right after queueing races the request; the assertions rely on the cancel
        // winning before any delivery.
        request.cancel();
        Idle.until(() -> listener.calls.contains("cancel"));
        // After cancel arrives, the sleep and one more idle give any late success, error or finish
        // time to show up, so the single-entry check below means none came.
        Thread.sleep(200);
        Idle.until(() -> true);

        assertEquals(Collections.singletonList("cancel"), listener.calls);
        assertTrue(request.isCanceled());
    }
}
