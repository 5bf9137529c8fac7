/*
 * Static helpers for HTTP calls through Volley. Each get and post overload goes to send, which
 * picks the loading dialog, wraps the listener (JSON overloads go through JsonAdapter) and queues
 * a FormRequest. Volley then calls the listeners, which first close the dialog and then report the
 * answer or the error. The queue is created on the first call and shared by all later ones.
 */
package com.talveno.android.am.volley.volley;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talveno.android.am.frame.utils.LoadingDialog;
import com.talveno.android.am.volley.util.JsonUtils;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * Sends GET and POST requests through one Volley RequestQueue and hands the answer to a
 * RequestListener (raw string) or a RequestJsonListener (parsed with Gson). With a title the
 * loading dialog is shown until the answer or the error arrives.
 */
public class RequestManager {

    /**
     * The queue is shared by every request and created on the first send.
     */
    private static RequestQueue mRequestQueue;

    private RequestManager() {
        super();
    }

    public static void get(String url, Context context, RequestListener requestListener) {
        send(Request.Method.GET, url, context, null, null, false, requestListener);
    }

    public static void get(String url, Context context, String progressTitle,
                           RequestListener requestListener) {
        // A non-null title shows the dialog; a null title sends the request without one.
        send(Request.Method.GET, url, context, null, progressTitle, progressTitle != null,
                requestListener);
    }

    public static <T> void get(String url, Context context, Class<T> classOfT,
                               String progressTitle, boolean loadingShow,
                               RequestJsonListener<T> requestJsonListener) {
        send(Request.Method.GET, url, context, null, progressTitle, loadingShow,
                new JsonAdapter<T>(classOfT, requestJsonListener));
    }

    public static void post(String url, Context context, RequestParams params,
                            RequestListener requestListener) {
        send(Request.Method.POST, url, context, params, null, false, requestListener);
    }

    public static void post(String url, Context context, RequestParams params,
                            String progressTitle, RequestListener requestListener) {
        send(Request.Method.POST, url, context, params, progressTitle, progressTitle != null,
                requestListener);
    }

    public static <T> void post(String url, Context context, Class<T> classOfT,
                                RequestParams params, String progressTitle, boolean loadingShow,
                                RequestJsonListener<T> requestJsonListener) {
        send(Request.Method.POST, url, context, params, progressTitle, loadingShow,
                new JsonAdapter<T>(classOfT, requestJsonListener));
    }

    /** The queue is made once, from the first Context's application context. */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        // A null context only fails on the first call; once the queue exists, showLoading turns a
        // null context into no dialog.
        if (mRequestQueue == null) {
            if (context == null) {
                throw new IllegalStateException("IRequest.init(Context) has not been called");
            }
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mRequestQueue;
    }

    private static void send(int method, String url, Context context, RequestParams params,
                             String progressTitle, boolean loadingShow,
                             final RequestListener requestListener) {
        RequestQueue queue = getRequestQueue(context);
        // The dialog opens before the request is queued and is null whenever none was shown, which
        // dismiss accepts.
        final Dialog loadingDialog = loadingShow ? showLoading(context, progressTitle) : null;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed first, so it is gone whatever the listener then does.
                dismiss(loadingDialog);
                try {
                    requestListener.requestSuccess(response);
                } catch (JSONException e) {
                    // A JSONException thrown by the listener itself comes back to that same
                    // listener as a ParseError.
                    requestListener.requestError(new ParseError(e));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(loadingDialog);
                requestListener.requestError(error);
            }
        };
        FormRequest request = new FormRequest(method, url, params, listener, errorListener);
        // Only POST answers skip Volley's cache; a GET may be answered from the cache, as its
        // response headers allow.
        if (method == Request.Method.POST) {
            request.setShouldCache(false);
        }
        queue.add(request);
    }

    /**
     * A dialog needs a window, so it is only shown for a running Activity; IRequest passes the
     * application context, and then the request runs without one.
     */
    private static Dialog showLoading(Context context, String progressTitle) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        // A null title is shown as an empty string.
        Dialog dialog = new LoadingDialog(context, progressTitle == null ? "" : progressTitle);
        dialog.show();
        return dialog;
    }

    private static void dismiss(Dialog dialog) {
        // A dialog that is already closed is not dismissed a second time.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the Activity's window is already gone
            }
        }
    }

    /** Turns the raw answer into T and reports a Gson failure as a ParseError. */
    private static class JsonAdapter<T> implements RequestListener {

        private final Class<T> mClassOfT;
        private final RequestJsonListener<T> mListener;

        JsonAdapter(Class<T> classOfT, RequestJsonListener<T> listener) {
            mClassOfT = classOfT;
            mListener = listener;
        }

        @Override
        public void requestError(VolleyError error) {
            mListener.requestError(error);
        }

        @Override
        public void requestSuccess(String data) {
            T result;
            try {
                // Any RuntimeException thrown while mapping becomes a ParseError, and
                // requestSuccess is then not called.
                result = JsonUtils.object(data, mClassOfT);
            } catch (RuntimeException e) {
                mListener.requestError(new ParseError(e));
                return;
            }
            // Called outside the try, so an exception thrown by the listener is not reported to it
            // as a ParseError.
            mListener.requestSuccess(result);
        }
    }

    /** StringRequest with the params as a url-encoded form body and UTF-8 as default charset. */
    private static class FormRequest extends StringRequest {

        private final Map<String, String> mParams;

        FormRequest(int method, String url, RequestParams params,
                    Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            // This holds the RequestParams' own map, not a copy; with no params the body is an
            // empty form.
            mParams = params == null ? Collections.<String, String>emptyMap() : params.getParams();
        }

        @Override
        protected Map<String, String> getParams() {
            return mParams;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            try {
                // A charset in Content-Type wins, for example charset=GBK; with none the body is
                // read as UTF-8.
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // An unknown charset name falls back to the platform's default charset.
                parsed = new String(response.data);
            }
            // The parsed cache headers let Volley cache a GET answer as the server allows.
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
