/*
 * Shows an upgrade offer dialog and, once accepted, downloads the APK and opens the system
 * installer. Call setApkUrl and setUpgradeMode before checkUpdateInfo, which builds the dialog and
 * puts it in its offer state. The OK button starts downloadApk, which streams the file on a worker
 * thread and posts progress and the final result back to the main thread through mHandler. The
 * worker and the UI share only mDeclined; every view and mDownloading is touched on the main
 * thread alone. Cancelling at any point goes through decline, which also stops a running download.
 */
package com.talveno.android.am.versionupdate;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.utils.ToastUtils;
import com.talveno.android.am.versionupdate.event.DisableUpdateEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import de.greenrobot.event.EventBus;

/**
 * 版本更新管理类：提示升级，下载并安装新版本。
 * <p>
 * Upgrade mode (VersionBean.upgradeMode): 1 = forced, the dialog offers no way to decline;
 * any other value (0, the JSON default) = optional. Declining an optional upgrade posts
 * DisableUpdateEvent, on which WelcomeActivity moves on. Accepting downloads the APK on a worker
 * thread into the app's external files (or its cache) and hands it to the installer.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";

    /** upgradeMode: 强制升级 */
    public static final int UPGRADE_MODE_FORCED = 1;

    /**
     * The MIME type the installer is opened with, set together with the file's URI.
     */
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * The dialog is built on this Context, so it must be one that can show a window, such as an
     * Activity.
     */
    private final Context mContext;
    /**
     * Views may only be changed on the main thread, so the worker posts progress, success and
     * failure here.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Read when OK is tapped, so it must be set before then; null or empty only shows an error
     * toast.
     */
    private String mApkUrl;
    /**
     * Defaults to 0, so an unset mode means an optional upgrade.
     */
    private int mUpgradeMode;

    private Dialog mDialog;
    private TextView mMessageText;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private Button mCancelButton;
    private Button mOkButton;

    /** Set when the user declines, so the download stops and the event goes out once. */
    private volatile boolean mDeclined;
    /**
     * Only read and written on the main thread; it stops a second tap on OK from starting a second
     * download.
     */
    private boolean mDownloading;

    public UpdateManager(Context context) {
        mContext = context;
    }

    public void setApkUrl(String apkUrl) {
        mApkUrl = apkUrl;
    }

    public void setUpgradeMode(int upgradeMode) {
        mUpgradeMode = upgradeMode;
    }

    private boolean isForced() {
        return mUpgradeMode == UPGRADE_MODE_FORCED;
    }

    /**
     * 显示升级提示对话框
     */
    public void checkUpdateInfo() {
        // A second call while the dialog is up keeps the first dialog and its download state.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        // Both flags are reset so a new dialog works after an earlier decline or download.
        mDeclined = false;
        mDownloading = false;
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_update);
        mMessageText = (TextView) mDialog.findViewById(R.id.dialog_update_message);
        mProgressBar = (ProgressBar) mDialog.findViewById(R.id.dialog_update_progress);
        mProgressText = (TextView) mDialog.findViewById(R.id.dialog_update_progress_text);
        mCancelButton = (Button) mDialog.findViewById(R.id.dialog_update_cancel);
        mOkButton = (Button) mDialog.findViewById(R.id.dialog_update_ok);

        // A forced upgrade can't be closed: no cancel button, no back key.
        mDialog.setCancelable(!isForced());
        // Even an optional offer can't be closed by a tap outside, so only the back key or the
        // cancel button declines.
        mDialog.setCanceledOnTouchOutside(false);
        // Runs only for the back key, since the dialog is cancelable only when the upgrade is
        // optional.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                decline();
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not call the OnCancelListener, so decline is called here directly;
                // during a download this button reads 取消下载 and the same path also stops the
                // worker.
                mDialog.dismiss();
                decline();
            }
        });
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadApk();
            }
        });
        showOffer();
        mDialog.show();
    }

    /**
     * Also used after a failed download, so it resets everything downloadApk changed: the message,
     * the hidden progress views, the OK button and the cancel text.
     */
    private void showOffer() {
        mMessageText.setText(isForced() ? "当前版本已停止使用，请更新到最新版本。" : "有新版本可以下载，是否立即更新？");
        mProgressBar.setVisibility(View.GONE);
        mProgressText.setVisibility(View.GONE);
        mOkButton.setVisibility(View.VISIBLE);
        mCancelButton.setText("以后再说");
        mCancelButton.setVisibility(isForced() ? View.GONE : View.VISIBLE);
    }

    /** 不更新：通知等待者（欢迎页）继续 */
    private void decline() {
        // The back key and the cancel button can both arrive, so the event is posted at most once
        // per dialog.
        if (mDeclined) {
            return;
        }
        mDeclined = true;
        EventBus.getDefault().post(new DisableUpdateEvent(1));
    }

    /**
     * 在工作线程下载apk，显示进度
     */
    private void downloadApk() {
        if (mDownloading) {
            return;
        }
        // An empty URL leaves the dialog in its offer state; nothing is downloaded.
        if (mApkUrl == null || mApkUrl.length() == 0) {
            ToastUtils.show(mContext, "下载地址错误");
            return;
        }
        // From here the dialog shows progress; the OK button is hidden so only cancel remains.
        mDownloading = true;
        mMessageText.setText("正在下载新版本...");
        mOkButton.setVisibility(View.GONE);
        mCancelButton.setText("取消下载");
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressText.setText("0%");
        mProgressText.setVisibility(View.VISIBLE);

        // The worker uses the URL as it was at the tap, even if setApkUrl is called again later.
        final String apkUrl = mApkUrl;
        // A file of the same name in that directory is overwritten by the download.
        final File apkFile = new File(getDownloadDir(), getApkName(apkUrl));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(apkUrl, apkFile);
                    // Reached only when download returned normally, which includes the rare case
                    // of a decline right after the last chunk; onDownloadFinished checks for that.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadFinished(apkFile);
                        }
                    });
                } catch (IOException e) {
                    Log.e(TAG, "download " + apkUrl + ": " + e);
                    apkFile.delete();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadFailed();
                        }
                    });
                }
            }
        }, "apk-download").start();
    }

    /** Runs on the worker thread; stops quietly when the user declined meanwhile. */
    private void download(String apkUrl, File apkFile) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
        // A connect or a single read that stalls for 15 seconds throws a timeout, which takes the
        // failure path.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        InputStream in = null;
        OutputStream out = null;
        try {
            int code = conn.getResponseCode();
            // Any status other than 200 counts as a failure, and no file is created for it.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // getContentLength gives -1 when the server sends no length; progress is then never
            // posted and the bar stays at 0%.
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(apkFile);
            byte[] buffer = new byte[8192];
            long done = 0;
            // Starts below any real percent, so the first computed value, even 0, is posted.
            int shown = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Checked after each chunk; mDeclined is volatile, so a decline set on the main
                // thread is seen here.
                if (mDeclined) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // done * 100 is computed as a long, so large files don't overflow; for
                    // example, 81920 of 1000000 bytes gives 8192000 / 1000000 = 8 percent.
                    final int progress = (int) (done * 100 / total);
                    // A post is made only when the whole percent changes, so at most 101 updates
                    // reach the main thread.
                    if (progress != shown) {
                        shown = progress;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showProgress(progress);
                            }
                        });
                    }
                }
            }
        } finally {
            // All three are released on success, failure and cancel alike; an error while closing
            // the output is also reported as an IOException.
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
    }

    /**
     * Runs on the main thread, from the posts the worker sends while it reads.
     */
    private void showProgress(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            mProgressText.setText(progress + "%");
        }
    }

    private void onDownloadFinished(File apkFile) {
        mDownloading = false;
        // The user declined while the success post was still pending, so the finished file is
        // removed and nothing is installed.
        if (mDeclined) {
            apkFile.delete();
            return;
        }
        // The dialog is closed before the installer opens; a forced upgrade has no other way to
        // close it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        installApk(apkFile);
    }

    private void onDownloadFailed() {
        mDownloading = false;
        // The decline already posted its event and closed the dialog, so no toast and no new offer
        // are shown.
        if (mDeclined) {
            return;
        }
        ToastUtils.show(mContext, "下载失败，请稍后重试");
        // Back to the offer: try again, or (not forced) decline.
        showOffer();
    }

    /**
     * 交给系统安装程序
     */
    private void installApk(File apkFile) {
        // The installer is opened with ACTION_VIEW on the APK's URI and type.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // file:// URIs can't leave the app from Android 7 on.
            uri = FileProvider.getUriForFile(mContext,
                    mContext.getPackageName() + ".updatefileprovider", apkFile);
            // FileProvider.getUriForFile throws IllegalArgumentException when no provider with
            // this authority covers the file's directory; the flag lets the installer read the
            // content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // Needed when mContext is not an Activity, since the installer is then started from
        // outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(mContext, "没有找到安装程序");
        }
    }

    private File getDownloadDir() {
        // getExternalFilesDir returns null when external storage is not available, and the cache
        // directory is used then.
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        // The result is ignored: mkdirs returns false for a directory that already exists.
        dir.mkdirs();
        return dir;
    }

    /** The last path segment of the url when it names an APK, else a fixed name. */
    private static String getApkName(String apkUrl) {
        // For example, .../files/app-2.apk?t=1 gives app-2.apk, because the query is not part of
        // the path, while .../download?id=3 gives download and so falls back to update.apk.
        String path = Uri.parse(apkUrl).getLastPathSegment();
        if (path != null && path.endsWith(".apk")) {
            return path;
        }
        return "update.apk";
    }
}
