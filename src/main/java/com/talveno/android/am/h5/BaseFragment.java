/*
 * Fragment base that builds a page from a header bar and a web view, then fills it from a Request
 * set by its hosting activity. onCreateView inflates the subclass layout into a vertical wrapper
 * and picks a route. An "http" url loads straight into the layout's WebView; otherwise an
 * EntryProxy in WEBVIEW mode starts, and WebviewModeListener creates an SDK web view and attaches
 * it to the wrapper. Whichever route runs stores its WebView in currentWebView. SetHeader then
 * wires header taps to JavaScript in that view, so it only has an effect after a web view exists.
 */
package com.talveno.android.am.h5;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talveno.android.am.R;

import java.lang.reflect.Field;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.feature.internal.sdk.SDK;

public abstract class BaseFragment extends Fragment {

    /**
     * Target of every JavaScript call made from header taps. It is set by onCreateView on the http
     * route, by createWebView in both listeners, or by the web app's onStart. It stays null until
     * one of these runs.
     */
    private WebView currentWebView;
    /**
     * Default root for local pages inside the app assets. WebviewModeListener.createWebView
     * overwrites it with a file-system path when the update flag is stored, and the new value
     * persists for later calls on this fragment.
     */
    private String baseUrl = "file:///android_asset/apps/MyApp/www/";

    /**
     * Assigned by the hosting activity before the view is created, because subclasses such as
     * CommonTab read request.url in getUrl.
     */
    public Request request;
    private HeaderView headerView;

    public EntryProxy mEntryProxy;

    /**
     * Empty titles are ignored, so the current header text stays. headerView exists only after
     * onCreateView, so this must not be called earlier.
     */
    public void SetCustomTitle(String title) {
        if (!StringUtil.isEmpty(title)) {
            headerView.setCenterText(title);
        }
    }

    /**
     * Applies only the first entry of each of the left, center and right handler lists. Nothing
     * happens unless IsWebApp is true and a web view is already stored in currentWebView.
     */
    public void SetHeader(RequestHeader header) {
        if (IsWebApp()) {
            if (currentWebView != null ) {
                if (header != null) {
                    // A non-empty value replaces the back arrow with text. An empty value leaves
                    // the arrow and any existing left listener as they are.
                    if (header.leftHandler != null && header.leftHandler.size() > 0) {
                        RequestValue leftHander = header.leftHandler.get(0);

                        if (leftHander != null) {
                            if (!StringUtil.isEmpty(leftHander.value)) {
                                headerView.setLeftTextViewVisibility(View.VISIBLE);
                                headerView.setLeftImageButtonVisible(View.GONE);
                                // The text shown is the handler value as given.
                                headerView.setLeftText(leftHander.value);
                            }

                            // The event is wrapped as an immediately invoked expression. For
                            // example, event "function(){go()}" is loaded as
                            // "javascript:(function(){go()})();", so it is expected to be a
                            // function expression.
                            if (!StringUtil.isEmpty(leftHander.event)) {
                                final String event = leftHander.event;
                                Log.e("JSON",event);
                                headerView.setLeftLayoutOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // currentWebView is read at tap time, not at registration,
                                        // so the JavaScript runs in whichever web view is stored
                                        // when the user taps.
                                        currentWebView.loadUrl("javascript:("+event+")();");
                                    }
                                });
                            }
                        }


                    }

                    if (header.centerHandler != null && header.centerHandler.size() > 0) {
                        RequestValue centerHander = header.centerHandler.get(0);

                        if (centerHander != null) {
                            if (!StringUtil.isEmpty(centerHander.value)) {
                                headerView.setCenterText(centerHander.value);
                            }

                            if (!StringUtil.isEmpty(centerHander.event)) {
                                final String event = centerHander.event;

                                Log.e("JSON",event);

                                headerView.setCenterLayoutOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        currentWebView.loadUrl("javascript:("+event+")();");
                                    }
                                });
                            }
                        }


                    }

                    if (header.rightHandler != null && header.rightHandler.size() > 0) {
                        RequestValue rightHander = header.rightHandler.get(0);

                        if (rightHander != null) {
                            if (!StringUtil.isEmpty(rightHander.value)) {

                                headerView.setRightLayoutVisibility(View.VISIBLE);

                                // A value containing ".png" is treated as an icon name; any other
                                // value is shown as text.
                                if (rightHander.value.contains(".png")) {
                                    TextView right = headerView.getRightTitle();
                                    int resourceId = 0;
                                    // 按文件名反射查找drawable资源id
                                    Class<R.drawable> drawableClass = R.drawable.class;
                                    try {
                                        // The name runs up to the first dot, so "share.png" looks
                                        // up R.drawable.share and "a.b.png" looks up R.drawable.a.
                                        String iconName = rightHander.value.substring(0,rightHander.value.indexOf('.'));
                                        Log.e("JSON", iconName);
                                        Field field = drawableClass.getDeclaredField(iconName);
                                        // The field is static, so the null receiver is accepted. A
                                        // missing name throws, is caught and logged, and
                                        // resourceId stays 0.
                                        resourceId = field.getInt(null);

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    Log.e("JSON", resourceId+"");
                                    // The icon goes on the left of the right title and the text is
                                    // cleared. A resourceId of 0 sets no drawable, so a missing
                                    // icon leaves an empty right area.
                                    right.setCompoundDrawablesWithIntrinsicBounds(resourceId,0,0,0);
                                    right.setText("");
                                } else {
                                    headerView.setRightText(rightHander.value);
                                }
                            }

                            if (!StringUtil.isEmpty(rightHander.event)) {
                                final String event = rightHander.event;

                                Log.e("JSON",event);

                                headerView.setRightLayoutOnListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        currentWebView.loadUrl("javascript:("+event+")();");
                                    }
                                });
                            }
                        }


                    }
                }

            }
        }
    }

    /**
     * Converts top, bottom, width and height from the request, then scales them from dip to
     * pixels before use as layout params and margins.
     */
    private void SetWebViewStyle(RequestStyle request) {
        // Only web-app fragments whose web view already exists are styled. Left and right margins
        // are always 0.
        if (currentWebView != null && IsWebApp()) {

            int marginTop = StringUtil.toInt(request.top);
            int marginBottom = StringUtil.toInt(request.bottom);

            marginTop = dipToPx(marginTop);
            marginBottom = dipToPx(marginBottom);

            int width = StringUtil.toInt(request.width);
            int height = StringUtil.toInt(request.height);

            width = dipToPx(width);
            height = dipToPx(height);

            // A width or height that comes out as 0 after conversion means fill the parent. For
            // example, "0" or an absent value that converts to 0 becomes MATCH_PARENT, while "200"
            // at density 2.0 becomes 400 px.
            if (width == 0) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (height == 0) {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
            params.setMargins(0, marginTop, 0, marginBottom);
            currentWebView.setLayoutParams(params);

        }
    }

    /**
     * Rounds dip times screen density; at density 1.5, 15 dip gives 22.5, which rounds to 23 px.
     * This needs the fragment to be attached, because it reads resources through getActivity.
     */
    private int dipToPx(int dip) {
        return Math.round(dip * getActivity().getResources().getDisplayMetrics().density);
    }

    /**
     * type must not be null, because a switch on a null String throws NullPointerException. Values
     * other than the four cases leave the header unchanged.
     */
    private void SetHeaderStyle(String type) {
        if (headerView != null) {
            // Cases "1" to "3" always show the center section: "1" shows only it, "2" adds a left
            // button that finishes the activity, and "3" does the same but replaces the title with
            // a search field.
            switch (type) {
                case "1":
                    headerView.setCenterLayoutVisibility(View.VISIBLE);
                    headerView.setLeftLayoutVisibility(View.GONE);
                    headerView.setRightLayoutVisibility(View.GONE);
                    break;
                case "2":
                    headerView.setCenterLayoutVisibility(View.VISIBLE);
                    headerView.setLeftLayoutVisibility(View.VISIBLE);
                    // This back listener replaces any left listener set earlier; a later SetHeader
                    // call with a left event would replace it in turn.
                    headerView.setLeftLayoutOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().finish();
                        }
                    });
                    headerView.setRightLayoutVisibility(View.GONE);
                    break;
                case "3":
                    headerView.setCenterLayoutVisibility(View.VISIBLE);
                    headerView.setLeftLayoutVisibility(View.VISIBLE);
                    headerView.setLeftLayoutOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().finish();
                        }
                    });
                    headerView.setCenterTextVisible(View.GONE);
                    headerView.setCenterSearchVisible(View.VISIBLE);
                    headerView.setRightLayoutVisibility(View.GONE);
                    break;
                // Hides all three sections, leaving the header bar with no visible content.
                case "100":
                    headerView.setCenterLayoutVisibility(View.GONE);
                    headerView.setLeftLayoutVisibility(View.GONE);
                    headerView.setRightLayoutVisibility(View.GONE);
                    break;
            }
        }
    }

    public abstract String getTitle();

    public abstract String getUrl();

    public abstract int getResourceId();

    /**
     * Subclasses return true to enable SetHeader, SetWebViewStyle and the SDK web view route in
     * onCreateView.
     */
    public boolean IsWebApp() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The wrapper is returned as the fragment view and serves as the root view the SDK web
        // view is attached to.
        LinearLayout wapper = new LinearLayout(getActivity());
        wapper.setOrientation(LinearLayout.VERTICAL);
        // The cast requires the layout's root to be a LinearLayout. It is inflated with
        // attachToRoot false because the wrapper, not container, becomes its parent.
        LinearLayout view = (LinearLayout) inflater.inflate(getResourceId(), container, false);

        FrameLayout ll = (FrameLayout) view.findViewById(R.id.frameLayout);
        headerView = (HeaderView) view.findViewById(R.id.base_headview);
        headerView.setCenterText(getTitle());
        WebView wb = (WebView) view.findViewById(R.id.webview);

        if (wb != null) {
            // Any url containing "http", including https, loads directly into the layout's own
            // WebView, with JavaScript enabled so header events can run.
            if (getUrl().contains("http")) {
                wb.loadUrl(getUrl());
                wb.getSettings().setJavaScriptEnabled(true);
                wb.setWebViewClient(new SampleWebViewClient());
                currentWebView = wb;
            } else {
                // For local pages the layout's own web view frame is dropped, and the header
                // layout is made only as tall as its content, so the SDK view added to the wrapper
                // sits below it.
                view.removeView(ll);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

       wapper.addView(view);

        // The mEntryProxy null check makes the SDK start only once per fragment instance, even if
        // the view is created again.
        if (IsWebApp() && mEntryProxy == null) {
            if(!getUrl().contains("http")){

                WebviewModeListener wm = new WebviewModeListener(getActivity(),wapper);
                mEntryProxy = EntryProxy.init(getActivity(), wm);
                mEntryProxy.onCreate(savedInstanceState, SDK.IntegratedMode.WEBVIEW, null);
            }

        }

        // Styles are applied last, after the web view and header exist; on the local route
        // currentWebView may still be null here, so SetWebViewStyle then does nothing.
        if (request != null) {

            if (request.styles != null) {
                SetWebViewStyle(request.styles);
            }

            SetHeaderStyle(request.type);
        }

        return  wapper;
    }

    /**
     * Returning true after loading the url keeps link navigation inside the same WebView instead
     * of handing it to another app.
     */
    private static class SampleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 使用WebView加载显示url
            view.loadUrl(url);
            // 返回true
            return true;
        }
    }

    /**
     * Core callbacks for the SDK's WEBVIEW mode. It creates one SDK web view for getUrl and
     * attaches it to the fragment's wrapper.
     */
    class WebviewModeListener implements ICore.ICoreStatusListener {
        IWebview webview = null;
        LinearLayout btns = null;
        Activity activity = null;
        // 融合模式时框架的根节点
        ViewGroup mRootView = null;

        /**
         * If the core is already running, the web view is created at once; otherwise onCoreInitEnd
         * creates it once the core finishes starting.
         */
        public WebviewModeListener(Activity act , ViewGroup rootView) {
            activity = act;
            mRootView = rootView;
            btns = new LinearLayout(act);
            // The global layout listener forwards each layout change of the root to the web view,
            // once one has been created.
            mRootView.setBackgroundColor(0xFFFFFFFF);
            // 监听rootView的layout事件
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                @Override
                public void onGlobalLayout() {
                    // 根布局变化时通知webview
                    if(webview != null) {
                        webview.onRootViewGlobalLayout(mRootView);
                    }
                }});
            if (EntryProxy.getInstnace() != null && EntryProxy.getInstnace().getCoreHandler() != null) {
                createWebView();
            }
        }

        /**
         * core 初始化完毕时回调
         * @param coreHandler
         */
        public void onCoreInitEnd(ICore coreHandler) {
            createWebView();
        }

        /**
         * core 准备就绪时回调
         * @param coreHandler
         */
        @Override
        public void onCoreReady(ICore coreHandler) {
            // 初始化SDK并请求全部扩展功能
            try {
                // Exceptions from SDK setup are caught and only logged.
                SDK.initSDK(coreHandler);
                SDK.requestAllFeature();
            }catch(Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onCoreStop() {
            return false;
        }

        @SuppressWarnings("deprecation")
        private void createWebView() {
            String appid = "webView_" + getUrl();
            String sdcard = QCStorageHelper.getItem("apk_update_flag");
            // A stored non-empty "apk_update_flag" switches pages to BaseInfo.sBaseFsAppsPath +
            // "webView_home/www/" for that example, so updated files on storage are loaded instead
            // of assets.
            if (!StringUtil.isEmpty(sdcard)) {
                baseUrl = BaseInfo.sBaseFsAppsPath + "webView_" + getUrl() + "/www/";
                Log.e("sdcard",baseUrl);
            }
            String url = getUrl().contains("http://") ? getUrl() : baseUrl + getUrl() + ".html";

            // Status -1 delivers the new IWebview in pArgs; status 1 reads the webview field,
            // which holds the value SDK.createWebview returned.
            IWebviewStateListener webviewListener = new IWebviewStateListener() {
                @Override
                public Object onCallBack(int status, Object pArgs) {
                    switch(status){
                        case -1:
                            // webview就绪：先设为不可见，页面加载完毕后再显示
                            ((IWebview)pArgs).obtainFrameView().obtainMainView().setVisibility(View.INVISIBLE);
                            SDK.attach(mRootView, (IWebview)pArgs);
                            break;
                        case 1:
                            // 页面加载完毕，设置显示
                            webview.obtainFrameView().obtainMainView().setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    return null;
                }
            };

            // 创建IWebview并加载页面
            webview = SDK.createWebview(activity,url, appid, webviewListener);
            // Records "1.0" as the version only when no version is stored yet.
            String apkVersion = QCStorageHelper.getItem("apk_version");
            if (StringUtil.isEmpty(apkVersion)) {
                QCStorageHelper.setItem("apk_version","1.0");
            }
            final WebView webviewInstance = webview.obtainWebview();

            // Storing the SDK's WebView here points header JavaScript events at the page the SDK
            // loaded.
            currentWebView = webviewInstance;
            webviewInstance.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int code, KeyEvent event) {
                    // Back navigates the page history when possible and consumes the key;
                    // otherwise false lets the activity handle back.
                    if (code == KeyEvent.KEYCODE_BACK
                        && webviewInstance.canGoBack()) {
                        webviewInstance.goBack();
                        return true;
                    }
                    
                    return false;
                }
            });
            Log.e("JSON",SDK.obtainCurrentRunnbingAppId());
        }
    }

    /**
     * Core and splash callbacks for running a packaged web app from the assets "apps/MyApp"
     * folder. When the core is already up, its constructor instead creates a single web view for
     * getUrl.
     */
    class WebappModeListener implements ICore.ICoreStatusListener ,IOnCreateSplashView {
        View splashView = null;
        IWebview webview = null;
        IApp app = null;
        ProgressDialog pd = null;
        Activity activity;
        ViewGroup rootView;

        public WebappModeListener(Activity act , ViewGroup rootView) {
            activity = act;
            this.rootView = rootView;
            Log.e("JSON","webapp");
            // A running core means onCoreInitEnd may not come, so the single web view is created
            // here instead.
            if(EntryProxy.getInstnace()!=null && EntryProxy.getInstnace().getCoreHandler()!=null){
                Log.e("JSON","createwebview");
                createWebView();
            }
        }

        /**
         * core 初始化完毕时回调
         * @param coreHandler
         */
        public void onCoreInitEnd(ICore coreHandler) {
            // 启动weapp应用
            String appRootDir = "/apps/MyApp";// 对应assets目录下的"apps/MyApp"
            // The startup parameter string is passed as the data argument of SDK.startWebApp.
            String data = "{url:'http://www.baidu.com'}";// 参数信息
            IWebviewStateListener wl = new IWebviewStateListener() {
                @Override
                public Object onCallBack(int pType, Object pArgs) {
                    switch(pType){
                        case -1:{
                            Log.e("JSON","ON_WEBVIEW_READY");
                            // webview就绪：先设为不可见，关闭启动页时再显示
                            View view = ((IWebview)pArgs).obtainApp().obtainWebAppRootView()
                                    .obtainMainView();
                            view.setVisibility(View.INVISIBLE);

                            // -1 for both sizes is MATCH_PARENT, so the app view fills the root.
                            view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                            // 添加到根布局中
                            rootView.addView(view);

                            // The red background shows in any part of the root the app view does
                            // not cover.
                            rootView.setBackgroundColor(0xFFFF0000);
                        }
                            break;
                        case 1:
                            Log.e("JSON","ON_PAGE_FINISHED");
                            break;
                        case 3:
                            Log.e("JSON","ON_PROGRESS_CHANGED");
                        default:
                            break;
                    }
                    return null;
                }
            };
            // 创建并且启动weapp
            app = SDK.startWebApp(activity, appRootDir,data, wl, this);
            //设置状态改变时的回调函数
            app.setIAppStatusListener(new IApp.IAppStatusListener(){
                @Override
                public void onStart() {
                    // 获取第一个页面
                    webview = SDK.obatinFirstPage(app);
                    if(webview!=null){
                        currentWebView = webview.obtainWebview();
                    }
                }
                @Override
                public boolean onStop() {
                    // 从根布局中移除应用视图
                    rootView.removeView(app.obtainWebAppRootView().obtainMainView());
                    return false;
                }
                @Override
                public void onPause(IApp fromApp, IApp toApp) {

                }
            });
        }

        /**
         * core 准备就绪时回调
         * @param coreHandler
         */
        @Override
        public void onCoreReady(ICore coreHandler) {
            // 初始化SDK并请求全部扩展功能
            SDK.initSDK(coreHandler);
            SDK.requestAllFeature();
        }

        @Override
        public boolean onCoreStop() {
            return false;
        }

        @Override
        public Object onCreateSplash(Context pContextWrapper) {
            Log.e("JSON","onCreateSplash");
            return null;
        }
        @Override
        public void onCloseSplash() {
            // 启动页关闭后显示应用视图
            app.obtainWebAppRootView().obtainMainView().setVisibility(View.VISIBLE);
        }

        private void createWebView() {
            String sdcard = QCStorageHelper.getItem("apk_update_flag");
            if (!StringUtil.isEmpty(sdcard)) {
                // The storage path only goes into the local variable and the log; the page url
                // below is built from the baseUrl field.
                sdcard = BaseInfo.sBaseFsAppsPath + "/webView_" + getUrl() + "/www/";
                Log.e("sdcard",sdcard);
            }
            String url = getUrl().contains("http://") ? getUrl() : baseUrl + getUrl() + ".html";
            IWebviewStateListener webviewListener = new IWebviewStateListener() {
                @Override
                public Object onCallBack(int type, Object pArgs) {
                    switch(type){
                        case -1:
                            // webview就绪，添加到根布局中
                            View view = ((IWebview)pArgs).obtainFrameView().obtainMainView();
                            // Unlike the WEBVIEW-mode listener, the view is added directly without
                            // being hidden first.
                            rootView.addView(view);
                            break;
                        case 1:
                            // 页面加载完毕，设置显示
                            webview.obtainFrameView().obtainMainView().setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    return null;
                }
            };

            String appid = "webView_" + getUrl();

            // 创建IWebview并加载页面
            webview = SDK.createWebview(activity,url, appid, webviewListener);

            String apkVersion = QCStorageHelper.getItem("apk_version");
            if (StringUtil.isEmpty(apkVersion)) {
                QCStorageHelper.setItem("apk_version","1.0");
            }

            final WebView webviewInstance = webview.obtainWebview();

            // Back-key handling matches WebviewModeListener: page history first, then the
            // activity.
            currentWebView = webviewInstance;

            webviewInstance.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int code, KeyEvent event) {
                    if (code == KeyEvent.KEYCODE_BACK
                            && webviewInstance.canGoBack()) {
                        webviewInstance.goBack();
                        return true;
                    }

                    return false;
                }
            });
            Log.e("JSON",SDK.obtainCurrentRunnbingAppId());
        }
    }
}
