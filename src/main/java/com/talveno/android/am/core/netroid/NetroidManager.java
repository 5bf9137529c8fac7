/*
 * Runs every Request on a four-thread pool. perform checks for cancellation and tries the disk
 * cache; otherwise it POSTs the form over HttpURLConnection, parses the body and stores it with an
 * expiry, and deliver then posts the outcome to the main thread. Images take a separate path
 * through displayImage, with a memory LruCache of decoded bitmaps and the last URL asked for by
 * each view. Until init has run, readCache and writeCache do nothing, so every request goes to the
 * network.
 */
package com.talveno.android.am.core.netroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.core.utils.DigestUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The request queue: requests run on worker threads over HttpURLConnection, answers are kept in a
 * disk cache until they expire, and results reach the listeners on the main thread.
 */
public class NetroidManager {

    /**
     * Used for both connecting and reading, in requests and image downloads alike.
     */
    private static final int TIMEOUT_MS = 15 * 1000;

    private static NetroidManager mInstance;

    /**
     * Shared by requests and image downloads, so at most four run at once and the rest queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final LruCache<String, Bitmap> mImageCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /** The URL each image view waits for, so a recycled view shows only its last image. */
    private final Map<NetworkImageView, String> mImageUrls = new WeakHashMap<NetworkImageView, String>();
    private Handler mHandler;
    private File mCacheDir;

    public static synchronized NetroidManager getInstance() {
        if (mInstance == null) {
            mInstance = new NetroidManager();
        }
        return mInstance;
    }

    /** Called once the application starts: the cache lives in its cache folder. */
    public static void init(Context context) {
        NetroidManager manager = getInstance();
        manager.mCacheDir = new File(context.getCacheDir(), "netroid");
        manager.mCacheDir.mkdirs();
        manager.mHandler = new Handler(Looper.getMainLooper());
    }

    public void addToRequestQueue(final Request<?> request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Keeps the blocking network and file work of perform off the calling thread.
                perform(request);
            }
        });
    }

    private <T> void perform(final Request<T> request) {
        // A request cancelled before it starts still goes to deliver, which reports only onCancel.
        if (request.isCanceled()) {
            deliver(request, null, null);
            return;
        }
        String key = request.getCacheKey();
        // Force update skips only the read; the fresh body is still written if an expiry is set.
        String body = request.isForceUpdate() ? null : readCache(key);
        // A body served from the cache is not written again, which would push its expiry later.
        boolean fromCache = body != null;
        try {
            if (body == null) {
                body = fetch(request);
            }
            // Parsing comes before caching, so a body that parseResponse rejects is never stored.
            T result = request.parseResponse(body);
            // Zero, the default, turns caching off; e.g. setCacheExpireTime(MINUTES, 5) keeps the
            // body until now plus 300000 ms.
            if (!fromCache && request.getCacheExpireMillis() > 0) {
                writeCache(key, body, System.currentTimeMillis() + request.getCacheExpireMillis());
            }
            deliver(request, result, null);
        } catch (NetroidError error) {
            deliver(request, null, error);
        } catch (RuntimeException e) {
            deliver(request, null, new NetroidError(e.toString(), e));
        }
    }

    private <T> void deliver(final Request<T> request, final T result, final NetroidError error) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                Listener<T> listener = request.getListener();
                if (listener == null) {
                    return;
                }
                // Checked again on the main thread, so a cancel made while the request was in
                // flight still replaces onSuccess or onError with onCancel.
                if (request.isCanceled()) {
                    listener.onCancel();
                    return;
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onSuccess(result);
                }
                listener.onFinish();
            }
        });
    }

    private Handler mainHandler() {
        // Lets delivery work even if init never ran.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    private String fetch(Request<?> request) throws NetroidError {
        HttpURLConnection conn = null;
        try {
            // Builds key=value pairs joined by & in the map's iteration order; e.g. {a=1, b=x y}
            // gives a=1&b=x+y, and a null value is sent as empty.
            StringBuilder form = new StringBuilder();
            for (Entry<String, String> param : request.getParams().entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Set after Content-Type, so a subclass header of that name replaces it.
            for (Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200, even another 2xx, fails as ServerError with a message
            // such as 404:Not Found.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ServerError(status + ":" + conn.getResponseMessage(), null);
            }
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } catch (SocketTimeoutException e) {
            throw new TimeoutError(e.toString(), e);
        } catch (IOException e) {
            throw new NoConnectionError(e.toString(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    /** A cache file holds the expiry time on its first line and the answer after it. */
    private synchronized String readCache(String key) {
        if (mCacheDir == null) {
            return null;
        }
        // The key's MD5 hex is the file name, which gives any URL and parameter text a fixed
        // 32-character name.
        File file = new File(mCacheDir, DigestUtils.md5(key));
        if (!file.exists()) {
            return null;
        }
        try {
            String content = new String(readAll(new FileInputStream(file)), "UTF-8");
            int newline = content.indexOf('\n');
            // A missing newline, or an expiry stamp below the current time, deletes the file; e.g.
            // stamp 1000 read at time 1001 is expired, but at time 1000 it is still served.
            if (newline < 0 || Long.parseLong(content.substring(0, newline)) < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return content.substring(newline + 1);
        } catch (IOException | NumberFormatException e) {
            file.delete();
            return null;
        }
    }

    /**
     * Synchronized like readCache, so a reader never sees a file that another pool thread is
     * half-way through writing.
     */
    private synchronized void writeCache(String key, String body, long expireAt) {
        if (mCacheDir == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(new File(mCacheDir, DigestUtils.md5(key)));
            out.write((expireAt + "\n" + body).getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // an answer that can't be cached is fetched again next time
        }
    }

    public static void displayImage(String url, NetworkImageView view, int defaultImageResId) {
        displayImage(url, view, defaultImageResId, defaultImageResId);
    }

    /** Shows the default image, then the picture at url, or the error image if it can't be had. */
    public static void displayImage(final String url, final NetworkImageView view,
                                    int defaultImageResId, final int errorImageResId) {
        final NetroidManager manager = getInstance();
        // Recorded first, so a download still running for an older URL on this view is ignored
        // when it ends.
        manager.mImageUrls.put(view, url);
        // A memory hit is shown at once on the calling thread, with no download.
        Bitmap cached = url == null ? null : manager.mImageCache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageResource(defaultImageResId);
        if (url == null || url.length() == 0) {
            return;
        }
        manager.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    // A plain GET; a failed decode returns null and is treated like a network
                    // error.
                    byte[] data = readAll(conn.getInputStream());
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (IOException | RuntimeException e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    // Cached even if the view has moved on, so a later call with this URL hits
                    // memory.
                    manager.mImageCache.put(url, result);
                }
                manager.mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // E.g. a list row rebound to url B ignores the late bitmap for url A.
                        if (!url.equals(manager.mImageUrls.get(view))) {
                            return;
                        }
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else {
                            view.setImageResource(errorImageResId);
                        }
                    }
                });
            }
        });
    }
}
