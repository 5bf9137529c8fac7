/*
 * Carries what NetroidManager needs for one call: URL, form parameters, listener, cache policy and
 * a cancel flag.
 */
package com.talveno.android.am.core.netroid;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * A form POST to a URL whose answer is parsed on a worker thread and handed to its Listener on
 * the main thread. The answer is cached for the expiry time, keyed by URL and parameters.
 */
public abstract class Request<T> {

    private final String mUrl;
    private final Map<String, String> mParams;
    private final Listener<T> mListener;
    private boolean mForceUpdate;
    private long mCacheExpireMillis;
    /**
     * volatile so that a cancel made on one thread is seen both by the pool thread in perform and
     * by the main-thread delivery.
     */
    private volatile boolean mCanceled;

    public Request(String url, Map<String, String> params, Listener<T> listener) {
        mUrl = url;
        // A null map becomes an empty one, so fetch and getCacheKey can iterate without null
        // checks.
        mParams = params == null ? Collections.<String, String>emptyMap() : params;
        mListener = listener;
    }

    /** Parses the body of the server's answer. */
    protected abstract T parseResponse(String body) throws NetroidError;

    /** Headers sent with the request. */
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /** true: skip the cache and ask the server. */
    public void setForceUpdate(boolean forceUpdate) {
        mForceUpdate = forceUpdate;
    }

    public void setCacheExpireTime(TimeUnit unit, int amount) {
        // E.g. (HOURS, 2) gives 7200000 ms; zero or less leaves the answer uncached.
        mCacheExpireMillis = unit.toMillis(amount);
    }

    /** Nothing is delivered after this but onCancel. */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    Listener<T> getListener() {
        return mListener;
    }

    boolean isForceUpdate() {
        return mForceUpdate;
    }

    long getCacheExpireMillis() {
        return mCacheExpireMillis;
    }

    String getCacheKey() {
        // TreeMap sorts the parameters so map order does not matter; e.g. url u with {b=2, a=1}
        // gives the key u{a=1, b=2}.
        return mUrl + new TreeMap<String, String>(mParams);
    }
}
