/*
 * Application subclass that, at process start, sets up analytics, crash reporting, the
 * ActiveAndroid database, push registration, location and city-list loading, preferences, the
 * image loader and the dictionary table. exit and onTerminate tear several of these down again.
 * The static mInstance and sharePreferences are assigned in onCreate, so both are null until it
 * has run. The dictionary is requested twice, first allowing the one-day cache and then forced 500
 * ms later. Both requests report to one listener, which stores the table in DictManager.
 */
package com.talveno.android.am.application;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;

import com.activeandroid.ActiveAndroid;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.application.CoreApplication;
import com.talveno.android.am.core.log.L;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.crash.CrashHandler;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.viewutils.BuryingPointUtil;
import com.talveno.android.am.wallet.Utils.MyPreferenceManager;
import com.talveno.android.am.welcomepage.dict.DictManager;
import com.talveno.android.am.welcomepage.dict.DictionaryRequest;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.Hashtable;

public class TileExpertAmApplication extends CoreApplication {

    /** TAG */
    private static final String TAG = "TileExpertAmApplication";

    /**
     * Assigned in onCreate and read through getInstance from anywhere in the process.
     */
    private static TileExpertAmApplication mInstance;

    public static TileExpertAmApplication getInstance() {
        return mInstance;
    }

    /**
     * 是否进入开发者调试模式
     */
    private boolean isDebug = false;
    private static final String appId = "YOUR_BUGLY_APP_ID";


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned straight after super.onCreate, so the initializers below and anything they
        // trigger can already reach the instance through getInstance.
        mInstance = this;
        // 埋点统计
        BuryingPointUtil.init(this);
        // 腾讯崩溃日志采集
        CrashReport.initCrashReport(this, appId, isDebug);
        // 初始化ActiveAndroid数据库
        ActiveAndroid.initialize(this);
        // 友盟 禁止默认的页面埋点
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setDebugMode(true);
        // 加密传输
        AnalyticsConfig.enableEncrypt(true);
        // 腾讯MTA
        try {
            // 初始化MTA SDK
            StatService.startStatService(this, null, "2.0.2");
        } catch (MtaSDkException e) {
            e.printStackTrace();
        }
        // onCreate
        StatService.trackCustomEvent(this, "onCreate", "");

        // 信鸽推送注册启动
        XGPushManager.registerPush(this);
        /**************************** 字典获取 *****************************/
        // 初始化字典监听
        initDictionaryRequestListener();
        // The listener has to exist before this call, because requestDictionary passes
        // responselistener into each new request. This first request may be served from the
        // one-day cache.
        requestDictionary(false);
        // 延迟后强制刷新字典
        Handler handler = new Handler();
        // The Handler is created on the main thread and posts a second, forced request 500 ms
        // later. From then on dictRequest refers to this newer request.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 请求获取所有字典
                requestDictionary(true);

            }
        }, 500);

        // 初始化百度地图并获取城市列表
        LocationManager.getInstance(TileExpertAmApplication.this).initBaiduMap();
        LocationManager.getInstance(TileExpertAmApplication.this)
                .initGetCityListRequestListener();
        LocationManager.getInstance(TileExpertAmApplication.this).requestCityList(true);

        // 初始化我的偏好中所有文本编辑保存的数据
        sharePreferences = MyPreferenceManager.getInstance(getApplicationContext());

        // 初始化异常捕获处理类
        CrashHandler.getInstance();

        // 图片缓存设置
        initImageLoader(this);

    }

    /**
     * Static preference manager assigned in onCreate; it is null before that.
     */
    public static MyPreferenceManager sharePreferences;

    @Override
    public void exit() {
        // Reverses part of onCreate's setup before super.exit: it cancels the pending city-list
        // request, stops the map and drops any queued Crouton messages.
        L.v(TAG, "exit");

        // 退出应用时，停止地图服务
        LocationManager.getInstance(TileExpertAmApplication.this).cancelCityListRequest();
        LocationManager.getInstance(TileExpertAmApplication.this).stopBaiduMap();

        // 在退出应用的时候，取消所有的croutons显示的Toast信息
        Crouton.cancelAllCroutons();

        MobclickAgent.onKillProcess(this);

        super.exit();
    }

    @Override
    public void onTerminate() {
        // Disposes the ActiveAndroid database that onCreate initialized.
        L.v(TAG, "onTerminate");
        // 应用程序结束的时候关闭ActiveAndroid数据库
        ActiveAndroid.dispose();
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        L.v(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        L.v(TAG, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        L.v(TAG, "onTrimMemory");
        super.onTrimMemory(level);
    }


    /**
     * 字典获取请求
     */
    private DictionaryRequest dictRequest;

    /**
     * 网络请求监听器
     */
    private Listener<BaseResponseBean<Hashtable<String, String>>> responselistener;

    /**
     * 初始化监听器
     */
    private void initDictionaryRequestListener() {
        // onSuccess stores the table only when both the response and its data are non-null, so a
        // failed or empty answer leaves the previous dictionary in DictManager. The other
        // callbacks only defer to the base Listener.
        responselistener = new Listener<BaseResponseBean<Hashtable<String, String>>>() {

            @Override
            public void onSuccess(BaseResponseBean<Hashtable<String, String>> response) {
                Log.v(TAG, "response:" + response);
                if (response != null) {
                    Hashtable<String, String> dictTable = response.getData();
                    if (dictTable != null) {
                        DictManager.getInstance(TileExpertAmApplication.this).setDictMap(dictTable);
                    }
                }
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        };
    }

    /**
     * 请求创建字典表
     */
    private void requestDictionary(boolean forceUpdate) {

        // A new request object is built on each call, because the cached and the forced requests
        // differ only in forceUpdate. Cache entries expire after one day.
        dictRequest = new DictionaryRequest(responselistener);
        dictRequest.setForceUpdate(forceUpdate);
        dictRequest.setCacheExpireTime(TimeUnit.DAYS, 1);
        NetroidManager.getInstance().addToRequestQueue(dictRequest);
    }


    /**
     * 初始化图片缓存
     * 
     * @param context
     */
    @SuppressWarnings("deprecation")
    public static void initImageLoader(Context context) {

        // Configures the singleton ImageLoader with lowered thread priority and one cached size
        // per image in memory. Disk files get MD5 names and are capped at 50 MB (50 * 1024 * 1024
        // = 52,428,800 bytes). Tasks run last-in-first-out, so the most recently requested images
        // load first.
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(context)
                        .threadPriority(Thread.NORM_PRIORITY - 2)
                        .denyCacheImageMultipleSizesInMemory()
                        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        .diskCacheSize(50 * 1024 * 1024)
                        .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
        // The same placeholder drawable is shown while loading, for an empty URI and on failure.
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
        imageoptioin = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.homepage_list_item_pic_default)
                .showImageForEmptyUri(R.drawable.homepage_list_item_pic_default)
                .showImageOnFail(R.drawable.homepage_list_item_pic_default) // image加载失败
                .cacheInMemory(true) // 加载图片时会在内存中加载缓存
                .cacheOnDisk(true) // 加载图片时会在磁盘中加载缓存
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象

    }

    private static DisplayImageOptions imageoptioin;

    /**
     * Returns null until initImageLoader has run.
     */
    public DisplayImageOptions getImageoptioin() {
        return imageoptioin;
    }

    // 是否开启了分类功能
    private boolean openCategory = true;

    /**
     * openCategory defaults to true and belongs to the instance, unlike the static fields above.
     */
    public boolean isOpenCategory() {
        return openCategory;
    }

    public void setOpenCategory(boolean openCategory) {
        this.openCategory = openCategory;
    }


}
