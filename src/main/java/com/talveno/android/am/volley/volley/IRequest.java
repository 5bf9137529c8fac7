/*
 * Static helper that sends GET and POST requests by prepending the network interface prefix to
 * each relative address and forwarding it, with a shared context, to RequestManager. The overloads
 * differ in how the reply comes back: a raw string to a RequestListener, or a value of a given
 * class to a RequestJsonListener. They also differ in the progress title and loading flag they
 * pass on. init must run before any request, or the forwarded context is null; gc clears it so a
 * later init can store a new one.
 */
package com.talveno.android.am.volley.volley;

import android.content.Context;

import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;

public class IRequest {
    
    /**
     * Shared by every call; init sets it only while it is null, so the first context passed is
     * kept until gc runs.
     */
    private static Context mContext;
    
    public IRequest() {
        super();
    }
    
    /**
     * Synchronized so concurrent first calls store a single context; a later call with a different
     * context is ignored while one is held.
     */
    public static synchronized void init(Context context) {
        if (null == mContext) {
            mContext = context;
        }
    }
    
    /**
     * After this, requests pass a null context until init is called again.
     */
    public static void gc() {
        mContext = null;
    }
    
    public static void get(String address, RequestListener requestListener) {
        RequestManager.get(ConstantsNetInterface.getNetInterfacePrefix() + address, mContext, requestListener);
    }
    
    public static void get(String address, String progressTitle,
                           RequestListener requestListener) {
        RequestManager.get(ConstantsNetInterface.getNetInterfacePrefix() + address, mContext, progressTitle, requestListener);
    }
    
    public static <T> void get(String address, Class<T> classOfT,
                               RequestJsonListener<T> requestJsonListener) {
        // With no title given, passes a null title and turns the loading flag off.
        RequestManager.get(ConstantsNetInterface.getNetInterfacePrefix() + address, mContext, classOfT, null,
                false, requestJsonListener);
    }
    
    public static <T> void get(String address, Class<T> classOfT,
                               String progressTitle,
                               RequestJsonListener<T> requestJsonListener) {
        // Supplying a title turns the loading flag on.
        RequestManager.get(ConstantsNetInterface.getNetInterfacePrefix() + address, mContext, classOfT,
                progressTitle, true, requestJsonListener);
    }
    
    /**
     * Lets the caller set the loading flag independently of the title.
     */
    public static <T> void get(String address, Class<T> classOfT,
                               String progressTitle, boolean LoadingShow,
                               RequestJsonListener<T> requestJsonListener) {
        RequestManager.get(ConstantsNetInterface.getNetInterfacePrefix() + address, mContext, classOfT,
                progressTitle, LoadingShow, requestJsonListener);
    }
    
    public static void post(String address, RequestParams params,
                            RequestListener requestListener) {
        RequestManager.post(ConstantsNetInterface.getNetInterfacePrefix() + address, mContext, params,
                requestListener);
    }
    
    public static <T> void post(String address, Class<T> classOfT,
                                RequestParams params,
                                RequestJsonListener<T> requestJsonListener) {
        // With no title given, passes a null title and turns the loading flag off, as the matching
        // get does.
        RequestManager.post(ConstantsNetInterface.getNetInterfacePrefix() + address, mContext, classOfT, params,
                null, false,
                requestJsonListener);
    }
    
    public static void post(String address, RequestParams params,
                            String progressTitle,
                            RequestListener requestListener) {
        RequestManager.post(ConstantsNetInterface.getNetInterfacePrefix() + address, mContext, params,
                progressTitle, requestListener);
    }
    
    public static <T> void post(String address, Class<T> classOfT,
                                RequestParams params,
                                String progressTitle,
                                RequestJsonListener<T> requestJsonListener) {
        // Supplying a title turns the loading flag on.
        RequestManager.post(ConstantsNetInterface.getNetInterfacePrefix() + address, mContext, classOfT, params,
                progressTitle,
                true,
                requestJsonListener);
    }
    
    public static <T> void post(String address, Class<T> classOfT,
                                RequestParams params,
                                String progressTitle,
                                boolean LoadingShow,
                                RequestJsonListener<T> requestJsonListener) {
        RequestManager.post(ConstantsNetInterface.getNetInterfacePrefix() + address, mContext, classOfT, params,
                progressTitle, LoadingShow,
                requestJsonListener);
    }
    
}
