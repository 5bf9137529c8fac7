/*
 * Builds the home screen: a pull-to-refresh frame around an expandable product list whose header
 * holds an image banner, twelve category slots and a shop image, with a title bar that fades in as
 * the list scrolls. In onResume and on every pull, three requests are queued (category types,
 * product groups, banners), each keyed by the current city code. Their listeners, built in
 * onActivityCreated, store the response in fields and fill the header or the list, and every
 * outcome calls rf_view.refreshComplete. The header views are created in onCreateView, before
 * findViews and initViews read them. Taps on slots, banners and product cells open second-level
 * screens through FrameUtils, using the loaded data.
 */
package com.talveno.android.am.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talveno.android.am.R;
import com.talveno.android.am.application.TileExpertAmApplication;
import com.talveno.android.am.categorypage.CategoryFragment;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.ptr.PtrClassicFrameLayout;
import com.talveno.android.am.commoncomponents.ptr.PtrDefaultHandler;
import com.talveno.android.am.commoncomponents.ptr.PtrFrameLayout;
import com.talveno.android.am.commoncomponents.ptr.PtrHandler;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.frame.TabChangeEvent;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.homepage.adapter.ExpandableListViewAdapter;
import com.talveno.android.am.homepage.bean.AdvertisementBean;
import com.talveno.android.am.homepage.bean.BannerBean;
import com.talveno.android.am.homepage.bean.HomePageProductBean;
import com.talveno.android.am.homepage.bean.HomePageProductCategoryBean;
import com.talveno.android.am.homepage.bean.IndexTypeBean;
import com.talveno.android.am.homepage.request.GetAdvertisementRequest;
import com.talveno.android.am.homepage.request.GetBannerRequest;
import com.talveno.android.am.homepage.request.GetIndexTypeRequest;
import com.talveno.android.am.homepage.request.GetProductsRequest;
import com.talveno.android.am.homepage.view.CircleImageView;
import com.talveno.android.am.homepage.view.ImageBannerView;
import com.talveno.android.am.homepage.view.IndexListView;
import com.talveno.android.am.location.LocationActivity;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.ordersubmit.request.NoNeedReturnDataRequest;
import com.talveno.android.am.productdetail.ProductDetailNewFragment;
import com.talveno.android.am.searchpage.SearchUtil;
import com.talveno.android.am.smartshop.SmartShopFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomepageFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Log tag used for lifecycle and response logging.
     */
    public static final String TAG = HomepageFragment.class.getSimpleName();
    /**
     * Lives in headView, not in the root layout, so findViews must look it up there.
     */
    private ImageBannerView bannerView;

    // 首页产品分类列表
    private IndexListView lv_index_product;
    /**
     * Inflated in setListeners and attached as the list's header in findViews; the category slots,
     * the banner and the shop image all live inside it.
     */
    private View headView;
    private LayoutInflater mLayoutInflater;

    // 产品分类
    private ArrayList<IndexTypeBean> indexTypeBeanList = new ArrayList<IndexTypeBean>();
    private BaseResponseBean<ArrayList<IndexTypeBean>> indexTypeBeanResponse;

    // 广告列表
    private ArrayList<AdvertisementBean> mAdvertisementBeanList;
    private BaseResponseBean<ArrayList<AdvertisementBean>> mAdvertisementBeanResponse;
    private ResponseListener<BaseResponseBean<ArrayList<AdvertisementBean>>> advertlist_responselistener;
    private GetAdvertisementRequest getAdvertisementRequest;

    // 标题栏搜索
    private LinearLayout ll_index_title;
    private EditText et_index_search;
    private TextView tv_city;

    // 产品分类列表
    private ArrayList<HomePageProductCategoryBean> productsBeanList;
    private BaseResponseBean<ArrayList<HomePageProductCategoryBean>> productsBeanResponse;
    /**
     * Category names, kept parallel to childArray: group i's title is groupArray[i] and its
     * products are childArray[i].
     */
    private List<String> groupArray;
    /**
     * The same list object is handed to the adapter once and then cleared and refilled, so the
     * adapter always sees the latest products.
     */
    private List<List<HomePageProductBean>> childArray;

    /**
     * Read once in onActivityCreated; banner clicks query UserLoginService again instead of using
     * this field.
     */
    private UserLoginBean userLoginBean;
    /**
     * Last banner list received; fillDataInImageList passes this field to the banner view.
     */
    private ArrayList<BannerBean> bannerBeanList;
    private BaseResponseBean<ArrayList<BannerBean>> bannerBeanResponse;

    // 分类
    private TextView tv_type_1;
    /**
     * Slot n's text view and image view show category entry n-1; both views of a slot share one
     * case in onClick.
     */
    private TextView tv_type_2;
    private TextView tv_type_3;
    private TextView tv_type_4;
    private TextView tv_type_5;
    private TextView tv_type_6;
    private TextView tv_type_7;
    private TextView tv_type_8;
    private TextView tv_type_9;
    private TextView tv_type_10;
    private TextView tv_type_11;
    private TextView tv_type_12;
    /**
     * Round images for the category slots, filled by fillDataInTypeList through ImageLoader.
     */
    private CircleImageView iv_type_1;
    private CircleImageView iv_type_2;
    private CircleImageView iv_type_3;
    private CircleImageView iv_type_4;
    private CircleImageView iv_type_5;
    private CircleImageView iv_type_6;
    private CircleImageView iv_type_7;
    private CircleImageView iv_type_8;
    private CircleImageView iv_type_9;
    private CircleImageView iv_type_10;
    private CircleImageView iv_type_11;
    private CircleImageView iv_type_12;
    /**
     * Shop image in the header; a tap logs a request and opens SmartShopFragment.
     */
    private ImageView iv_smart_shop;

    // 列表适配器
    private ExpandableListViewAdapter mExpandableListViewaAdapter;
    /**
     * Built in initViews and handed to the adapter on every initExpandableListViewAdapter call, so
     * product taps open the detail screen.
     */
    private OnGridViewClickListener mOnGridViewClickListener;

    /**
     * Callback the list adapter uses for a tapped product cell; it receives the clicked view and
     * the product bean behind it.
     */
    public interface OnGridViewClickListener {
        public void OnItemClick(View view, HomePageProductBean productBean);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With no container the fragment shows no UI; returning null means Android does not call
        // onViewCreated, so findViews and initViews are skipped too.
        if (container == null) {
            return null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_index, container, false);
        // Must run here, before onViewCreated, because it creates headView and rf_view, which
        // findViews and initViews then use.
        setListeners(v);
        return v;
    }

    private void setListeners(View v) {

        // The pull-to-refresh frame comes from the root layout; its handler is attached in
        // findViews.
        rf_view = (PtrClassicFrameLayout) v.findViewById(R.id.rf_view);

        // Inflated with no parent; it gets its layout params later, when findViews adds it as the
        // list header.
        headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_index_header, null);
        tv_type_1 = (TextView) headView.findViewById(R.id.tv_type_1);
        tv_type_2 = (TextView) headView.findViewById(R.id.tv_type_2);
        tv_type_3 = (TextView) headView.findViewById(R.id.tv_type_3);
        tv_type_4 = (TextView) headView.findViewById(R.id.tv_type_4);
        tv_type_5 = (TextView) headView.findViewById(R.id.tv_type_5);
        tv_type_6 = (TextView) headView.findViewById(R.id.tv_type_6);
        tv_type_7 = (TextView) headView.findViewById(R.id.tv_type_7);
        tv_type_8 = (TextView) headView.findViewById(R.id.tv_type_8);
        tv_type_9 = (TextView) headView.findViewById(R.id.tv_type_9);
        tv_type_10 = (TextView) headView.findViewById(R.id.tv_type_10);
        tv_type_11 = (TextView) headView.findViewById(R.id.tv_type_11);
        tv_type_12 = (TextView) headView.findViewById(R.id.tv_type_12);

        iv_type_1 = (CircleImageView) headView.findViewById(R.id.iv_type_1);
        iv_type_2 = (CircleImageView) headView.findViewById(R.id.iv_type_2);
        iv_type_3 = (CircleImageView) headView.findViewById(R.id.iv_type_3);
        iv_type_4 = (CircleImageView) headView.findViewById(R.id.iv_type_4);
        iv_type_5 = (CircleImageView) headView.findViewById(R.id.iv_type_5);
        iv_type_6 = (CircleImageView) headView.findViewById(R.id.iv_type_6);
        iv_type_7 = (CircleImageView) headView.findViewById(R.id.iv_type_7);
        iv_type_8 = (CircleImageView) headView.findViewById(R.id.iv_type_8);
        iv_type_9 = (CircleImageView) headView.findViewById(R.id.iv_type_9);
        iv_type_10 = (CircleImageView) headView.findViewById(R.id.iv_type_10);
        iv_type_11 = (CircleImageView) headView.findViewById(R.id.iv_type_11);
        iv_type_12 = (CircleImageView) headView.findViewById(R.id.iv_type_12);

        // Each slot's text and image go to this fragment's onClick, which maps both ids of a slot
        // to the same category index.
        tv_type_1.setOnClickListener(this);
        iv_type_1.setOnClickListener(this);
        tv_type_2.setOnClickListener(this);
        iv_type_2.setOnClickListener(this);
        tv_type_3.setOnClickListener(this);
        iv_type_3.setOnClickListener(this);
        tv_type_4.setOnClickListener(this);
        iv_type_4.setOnClickListener(this);
        tv_type_5.setOnClickListener(this);
        iv_type_5.setOnClickListener(this);
        tv_type_6.setOnClickListener(this);
        iv_type_6.setOnClickListener(this);
        tv_type_7.setOnClickListener(this);
        iv_type_7.setOnClickListener(this);
        tv_type_8.setOnClickListener(this);
        iv_type_8.setOnClickListener(this);
        tv_type_9.setOnClickListener(this);
        iv_type_9.setOnClickListener(this);
        tv_type_10.setOnClickListener(this);
        iv_type_10.setOnClickListener(this);
        tv_type_11.setOnClickListener(this);
        iv_type_11.setOnClickListener(this);
        tv_type_12.setOnClickListener(this);
        iv_type_12.setOnClickListener(this);

        // The city label is in the root layout, not in the header.
        tv_city = (TextView) v.findViewById(R.id.tv_city);
        iv_smart_shop = (ImageView) headView.findViewById(R.id.iv_smart_shop);
        iv_smart_shop.setOnClickListener(this);

        tv_city.setOnClickListener(this);
        // Filled once with the current city name; afterwards only onActivityResult changes it.
        tv_city.setText(LocationManager.getInstance(getActivity())
                .getCurrentCityName());

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not listed fall through with no action.
        switch (v.getId()) {
        case R.id.tv_city:

            // Request code 0 opens the city picker; the chosen city comes back in
            // onActivityResult.
            Intent intent = new Intent();
            // 指定intent要启动的类
            intent.setClass(getActivity(), LocationActivity.class);
            // 启动一个新的Activity
            startActivityForResult(intent, 0);
            break;
        // Slot n reads entry n-1 only when the list holds at least n entries, e.g. tapping slot 3
        // with two loaded categories does nothing.
        case R.id.iv_type_1:
        case R.id.tv_type_1:
            if (indexTypeBeanList.size() >= 1) {
                onClickCategory(indexTypeBeanList.get(0).getNaviHsid());
            }
            break;
        case R.id.iv_type_2:
        case R.id.tv_type_2:
            if (indexTypeBeanList.size() >= 2) {
                onClickCategory(indexTypeBeanList.get(1).getNaviHsid());
            }
            break;
        case R.id.iv_type_3:
        case R.id.tv_type_3:
            if (indexTypeBeanList.size() >= 3) {
                onClickCategory(indexTypeBeanList.get(2).getNaviHsid());
            }
            break;
        case R.id.iv_type_4:
        case R.id.tv_type_4:
            if (indexTypeBeanList.size() >= 4) {
                onClickCategory(indexTypeBeanList.get(3).getNaviHsid());
            }
            break;
        case R.id.iv_type_5:
        case R.id.tv_type_5:
            if (indexTypeBeanList.size() >= 5) {
                onClickCategory(indexTypeBeanList.get(4).getNaviHsid());
            }
            break;
        case R.id.iv_type_6:
        case R.id.tv_type_6:
            if (indexTypeBeanList.size() >= 6) {
                onClickCategory(indexTypeBeanList.get(5).getNaviHsid());
            }
            break;
        case R.id.iv_type_7:
        case R.id.tv_type_7:
            if (indexTypeBeanList.size() >= 7) {
                onClickCategory(indexTypeBeanList.get(6).getNaviHsid());
            }
            break;
        case R.id.iv_type_8:
        case R.id.tv_type_8:
            if (indexTypeBeanList.size() >= 8) {
                onClickCategory(indexTypeBeanList.get(7).getNaviHsid());
            }
            break;
        case R.id.iv_type_9:
        case R.id.tv_type_9:
            if (indexTypeBeanList.size() >= 9) {
                onClickCategory(indexTypeBeanList.get(8).getNaviHsid());
            }
            break;
        case R.id.iv_type_10:
        case R.id.tv_type_10:
            if (indexTypeBeanList.size() >= 10) {
                onClickCategory(indexTypeBeanList.get(9).getNaviHsid());
            }
            break;
        case R.id.iv_type_11:
        case R.id.tv_type_11:
            if (indexTypeBeanList.size() >= 11) {
                onClickCategory(indexTypeBeanList.get(10).getNaviHsid());
            }
            break;
        case R.id.iv_type_12:
        case R.id.tv_type_12:
            // Slot 12 does not open a category page: once any category is loaded, it sets the
            // application's open-category flag and broadcasts a changeTab intent with tab 1 and a
            // fixed id.
            if (indexTypeBeanList.size() == 0) {
            } else {
                @SuppressWarnings("unused")
                Bundle bundle = new Bundle();
                TileExpertAmApplication.getInstance().setOpenCategory(true);
                Intent i = new Intent();
                i.setAction("changeTab");
                i.putExtra("tab", 1);
                i.putExtra("id", "123456.");
                getActivity().sendBroadcast(i);
               
            }
            break;
        case R.id.iv_smart_shop:
            // Queues a request with this code and no listener, then opens the shop screen at once
            // without waiting for any answer.
            String iiCode = "II001";
            NoNeedReturnDataRequest request = new NoNeedReturnDataRequest(
                    ConstantsNetInterface.getIndexURL(), iiCode, null);

            // Uses the same pair of settings as the home requests below: no forced update and a
            // ten-minute cache expiry.
            request.setForceUpdate(false);
            request.setCacheExpireTime(TimeUnit.MINUTES, 10);
            NetroidManager.getInstance().addToRequestQueue(request);
            FrameUtils.openFrameSecondLevelActivity(getActivity(),
                    SmartShopFragment.class, null);
            break;

        }
    }

    /**
     * A naviHsid of 0 is treated as having no target; any other value opens CategoryFragment with
     * a search action bar, the id and the current city code.
     */
    private void onClickCategory(int naviHsid) {
        if (naviHsid == 0) {

        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("searchActionBar", true);
            // Prefixing with an empty string turns the int id into text, e.g. 57 becomes "57".
            bundle.putString("naviHsid", "" + naviHsid);
            bundle.putString("cityCode",
                    LocationManager.getInstance(getActivity())
                            .getCurrentCityCode());
            FrameUtils.openFrameSecondLevelActivity(getActivity(),
                    CategoryFragment.class, bundle);
            Log.i("fffffffffffffffff", "fffffffffffff");
        }
    }

    /**
     * findViews runs before initViews because initViews uses the title bar, search box and list
     * that findViews looks up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
        Log.i(TAG, "onViewCreated");
    }

    /**
     * Fragments reach onActivityCreated before onResume, so the three listeners exist before
     * onResume builds requests around them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A snapshot of the logged-in user; it stays null when no one is logged in.
        userLoginBean = UserLoginService.getInstance(getActivity())
                .getUserInfo();
        initGetIndexTypeRequestListener();
        initGetProductsRequestListener();
        initGetBannerRequestListener();
        initCityList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews(View view) {

        // Header views are found through headView, while the list and title bar come from the root
        // view.
        bannerView = (ImageBannerView) headView.findViewById(R.id.view_banner);
        lv_index_product = (IndexListView) view
                .findViewById(R.id.lv_index_product);
        ll_index_title = (LinearLayout) view.findViewById(R.id.ll_index_title);
        et_index_search = (EditText) view.findViewById(R.id.et_index_search);
        // The search box does not take text here; a tap opens the search screen instead.
        et_index_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchUtil.openSearchActivity(getActivity());
            }
        });
        // The header is added here, before initExpandableListViewAdapter calls setAdapter.
        lv_index_product.addHeaderView(headView);
        // A null indicator removes the default expand/collapse arrow from group rows.
        lv_index_product.setGroupIndicator(null); // 默认去掉扩展式列表组list左边的指示图标

        // Passes this fragment to the refresh frame as the object its last-update time is stored
        // against.
        rf_view.setLastUpdateTimeRelateObject(this);
        // 禁止水平滚动时刷新头部
        rf_view.disableWhenHorizontalMove(true);
        rf_view.setResistance(2.5f);
        rf_view.setRatioOfHeaderHeightToRefresh(1.2f);

        rf_view.setPtrHandler(new PtrHandler() {

            // A pull queues all three requests without forcing an update; each listener calls
            // refreshComplete on success, error, finish and cancel, which releases the refresh
            // header.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestTypeList(false);
                requestProductsList(false);
                requestBannerList(false);
                // Redraws the list right away with the arrays as they are; new data arrives later
                // through the listeners.
                if (mExpandableListViewaAdapter != null) {
                    mExpandableListViewaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                    View content, View header) {
                // A pull may start only when the list is at its top as measured by getScrollY;
                // after that the default pull-down check decides.
                if (getScrollY() != 0) {
                    return false;
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title bar starts fully transparent and becomes opaque as the banner scrolls away.
        ll_index_title.getBackground().setAlpha(0);
        lv_index_product
                .setOnScrollChangedListener(new IndexListView.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged(IndexListView who, int l,
                            int t, int oldl, int oldt) {
                        // Only runs once the banner has been laid out, because its height is the
                        // divisor for the fade below.
                        if (bannerView != null && bannerView.getHeight() > 0) {
                            int lHeight = bannerView.getHeight();
                            int scollerY = getScrollY();
                            ll_index_title.setVisibility(View.VISIBLE);
                            // Once the header row is off screen, the bar is fully opaque no matter
                            // the offset.
                            if (lv_index_product.getFirstVisiblePosition() != 0) {
                                ll_index_title.getBackground()
                                        .setAlpha(255);
                                return;
                            }
                            if (scollerY < lHeight) {
                                // For a negative t, the bar stays visible while t rises above oldt
                                // and is hidden otherwise.
                                if (t < 0) {
                                    if (t > oldt) {
                                        ll_index_title
                                                .setVisibility(View.VISIBLE);

                                    } else {
                                        ll_index_title.setVisibility(View.GONE);
                                    }
                                } else {

                                    // The search box switches background at half the banner
                                    // height, e.g. with a 400 px banner the white style starts at
                                    // a 200 px scroll.
                                    if (scollerY >= lHeight / 2) {
                                        et_index_search
                                                .setBackgroundResource(R.drawable.et_index_search_white_bg);

                                    } else {
                                        et_index_search
                                                .setBackgroundResource(R.drawable.et_index_search_black_bg);
                                    }

                                    // Alpha scales linearly from 0 to 255 over the banner height:
                                    // a 100 px scroll over a 400 px banner gives 0.25 × 255 =
                                    // 63.75, cut to 63.
                                    int progress = (int) ((new Float(scollerY) / new Float(
                                            lHeight)) * 255);
                                    ll_index_title.getBackground().setAlpha(
                                            progress);
                                }
                            } else {
                                // At or past the banner height the bar is fully opaque.
                                ll_index_title.getBackground().setAlpha(255);
                            }
                        }

                        // These two assignments run on every scroll callback and replace the
                        // listeners each time; the item listener has an empty body, and the search
                        // listener matches the one set in findViews.
                        lv_index_product
                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(
                                            AdapterView<?> parent, View view,
                                            int position, long id) {
                                    }
                                });
                        et_index_search.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                SearchUtil.openSearchActivity(getActivity());
                            }
                        });
                    }
                });

        // Opens the product detail screen with the product's hsid, its spuHsid as text and the
        // current city code.
        mOnGridViewClickListener = new OnGridViewClickListener() {
            @Override
            public void OnItemClick(View view,
                    HomePageProductBean productBean) {
                Bundle bundle = new Bundle();
                bundle.putString("hsid", productBean.getHsid());
                bundle.putString("spuHsid", "" + productBean.getSpuHsid());
                bundle.putString(
                        "cityCode",
                        LocationManager.getInstance(getActivity())
                                .getCurrentCityCode());
                FrameUtils.openFrameSecondLevelActivity(getActivity(),
                        ProductDetailNewFragment.class, bundle);
            }
        };
    }

    /**
     * Estimates how far the list has scrolled: minus the first visible child's top, plus the rows
     * above it times that child's height. At position 0 with top -120 this gives 120; at position
     * 2 with top -30 and height 300 it gives 630. The result is exact only while the header is the
     * first row, since every row above is counted at the first visible child's height. An empty
     * list returns 0.
     */
    public int getScrollY() {
        View c = lv_index_product.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = lv_index_product.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Built in initGetBannerRequestListener; requestBannerList passes it into each new banner
     * request.
     */
    private ResponseListener<BaseResponseBean<ArrayList<BannerBean>>> bannerlist_responselistener;

    private void performImageClick(int pos) {
    }

    /**
     * The banner view calls this both when an image is tapped and when it needs an image loaded.
     */
    private ImageBannerView.ImageCycleViewListener bannerViewListener = new ImageBannerView.ImageCycleViewListener() {

        @Override
        public void onImageClick(BannerBean info, int position, View imageView) {
            // Link type 1 opens a web page. A guest is sent to LoginActivity instead, carrying the
            // link with an empty userid, and nothing else happens.
            if (info.getLinkType() == 1) {
                Intent intent = new Intent(getActivity(),
                        IndexWebActivity.class);
                if (UserLoginService.getInstance(getActivity()).getUserInfo() == null) {
                    startActivity(new Intent(getActivity(),
                            LoginActivity.class).putExtra("flag",
                            "HomepageFragment").putExtra("url",
                            info.getLinkUrl() + "&userid="));
                    return;
                }

                // The appended part starts with "&", so it reads as one more query parameter only
                // when the link already has a query string, e.g. "…?a=1" becomes
                // "…?a=1&userid=name".
                final String destinationUrl = info.getLinkUrl() + "&userid="
                        + UserLoginService.getInstance(getActivity())
                                .getUserInfo().getSysName();

                String title = "";
                FrameUtils
                        .openFrameWebViewWithUrlAndTitle(getActivity(),
                                destinationUrl, title);

            } else if (info.getLinkType() == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("hsid", info.getHsid());
                bundle.putString("spuHsid", "" + info.getLinkUrl());
                bundle.putString(
                        "cityCode",
                        LocationManager.getInstance(getActivity())
                                .getCurrentCityCode());
                FrameUtils.openFrameSecondLevelActivity(getActivity(),
                        ProductDetailNewFragment.class, bundle);

            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Transparent placeholders for loading, empty and failed URLs keep the banner blank
            // rather than broken. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, and
            // images are cached in memory and on disk.
            ImageLoader
                    .getInstance()
                    .displayImage(
                            imageURL,
                            imageView,
                            new DisplayImageOptions.Builder()
                                    .showImageOnLoading(R.color.transparent)
                                    .showImageForEmptyUri(R.color.transparent)
                                    .showImageOnFail(R.color.transparent)
                                    .cacheInMemory(true).cacheOnDisk(true)
                                    .considerExifParams(true)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .build());
        }
    };

    /**
     * The check uses the parameter but the banner view gets the field; the only caller passes that
     * field, so both are the same list. An empty list leaves the banner unchanged.
     */
    private void fillDataInImageList(ArrayList<BannerBean> mImageList) {

        if (!ListUtils.isEmpty(mImageList)) {
            bannerView.setImageResources(bannerBeanList, bannerViewListener);
        }
    }

    /**
     * Rebuilds the group and child lists in place instead of replacing them. The adapter keeps the
     * list objects it was built with, so clearing and refilling them is how new data reaches it.
     */
    private void fillDataInProductList(
            ArrayList<HomePageProductCategoryBean> mProductList) {
        if (groupArray == null) {
            groupArray = new ArrayList<String>();
        } else {
            groupArray.clear();
        }
        if (childArray == null) {
            childArray = new ArrayList<List<HomePageProductBean>>();
        } else {
            childArray.clear();
        }
        if (!ListUtils.isEmpty(mProductList)) {
            for (int i = 0; i < mProductList.size(); i++) {
                HomePageProductCategoryBean bean = mProductList.get(i);
                // Categories with a null or empty product list are skipped, so both lists grow
                // together, e.g. three categories whose second is empty give two groups.
                if (bean.getProductStandardList() == null
                        || bean.getProductStandardList().isEmpty()) {
                    continue;
                } else {
                    groupArray.add(bean.getCategoryName());
                    childArray.add(bean.getProductStandardList());
                }
            }
        }
        // Whenever a list was passed in, even an empty one, the adapter is set up again and told
        // the data changed.
        if (mProductList != null) {
            initExpandableListViewAdapter();
            mExpandableListViewaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps entry i to slot i+1 for i from 0 to 10; indices from 11 up match no case. Slots with no
     * entry keep whatever they showed before, and a null or empty list changes nothing.
     */
    private void fillDataInTypeList(ArrayList<IndexTypeBean> typeList) {

        if (typeList == null || typeList.size() == 0) {
            return;
        }
        for (int i = 0; i < typeList.size(); i++) {
            IndexTypeBean bean = typeList.get(i);
            switch (i) {
            case 0:
                tv_type_1.setText(bean.getNaviName());
                // The image URL gets the fixed "?imageView2/1/w/100/h/100" suffix, and the
                // application's shared display options are used.
                ImageLoader.getInstance().displayImage(
                        typeList.get(0).getImageUrl() + "?imageView2/1/w/100/h/100",
                        iv_type_1,
                        TileExpertAmApplication.getInstance()
                                .getImageoptioin());
                break;
            case 1:
                tv_type_2.setText(bean.getNaviName());
                ImageLoader.getInstance().displayImage(
                        typeList.get(1).getImageUrl() + "?imageView2/1/w/100/h/100",
                        iv_type_2,
                        TileExpertAmApplication.getInstance()
                                .getImageoptioin());
                break;
            case 2:
                tv_type_3.setText(bean.getNaviName());
                ImageLoader.getInstance().displayImage(
                        typeList.get(2).getImageUrl() + "?imageView2/1/w/100/h/100",
                        iv_type_3,
                        TileExpertAmApplication.getInstance()
                                .getImageoptioin());
                break;
            case 3:
                tv_type_4.setText(bean.getNaviName());
                ImageLoader.getInstance().displayImage(
                        typeList.get(3).getImageUrl() + "?imageView2/1/w/100/h/100",
                        iv_type_4,
                        TileExpertAmApplication.getInstance()
                                .getImageoptioin());
                break;
            case 4:
                tv_type_5.setText(bean.getNaviName());
                ImageLoader.getInstance().displayImage(
                        typeList.get(4).getImageUrl() + "?imageView2/1/w/100/h/100",
                        iv_type_5,
                        TileExpertAmApplication.getInstance()
                                .getImageoptioin());
                break;
            case 5:
                tv_type_6.setText(bean.getNaviName());
                ImageLoader.getInstance().displayImage(
                        typeList.get(5).getImageUrl() + "?imageView2/1/w/100/h/100",
                        iv_type_6,
                        TileExpertAmApplication.getInstance()
                                .getImageoptioin());
                break;
            case 6:
                tv_type_7.setText(bean.getNaviName());
                ImageLoader.getInstance().displayImage(
                        typeList.get(6).getImageUrl() + "?imageView2/1/w/100/h/100",
                        iv_type_7,
                        TileExpertAmApplication.getInstance()
                                .getImageoptioin());
                break;
            case 7:
                tv_type_8.setText(bean.getNaviName());
                ImageLoader.getInstance().displayImage(
                        typeList.get(7).getImageUrl() + "?imageView2/1/w/100/h/100",
                        iv_type_8,
                        TileExpertAmApplication.getInstance()
                                .getImageoptioin());
                break;
            case 8:
                tv_type_9.setText(bean.getNaviName());
                ImageLoader.getInstance().displayImage(
                        typeList.get(8).getImageUrl() + "?imageView2/1/w/100/h/100",
                        iv_type_9,
                        TileExpertAmApplication.getInstance()
                                .getImageoptioin());
                break;
            case 9:
                tv_type_10.setText(bean.getNaviName());
                ImageLoader.getInstance().displayImage(
                        typeList.get(9).getImageUrl() + "?imageView2/1/w/100/h/100",
                        iv_type_10,
                        TileExpertAmApplication.getInstance()
                                .getImageoptioin());
                break;
            case 10:
                tv_type_11.setText(bean.getNaviName());
                ImageLoader.getInstance().displayImage(
                        typeList.get(10).getImageUrl() + "?imageView2/1/w/100/h/100",
                        iv_type_11,
                        TileExpertAmApplication.getInstance()
                                .getImageoptioin());
                break;
            }
        }

    }

    /**
     * Built in initGetProductsRequestListener; each new product request captures it when
     * constructed.
     */
    private ResponseListener<BaseResponseBean<ArrayList<HomePageProductCategoryBean>>> productslist_responselistener;
    /**
     * Holds only the latest product request, so onDestroyView can cancel it.
     */
    private GetProductsRequest getProductsRequest;
    private GetIndexTypeRequest getIndexTypeRequest;
    private ResponseListener<BaseResponseBean<ArrayList<IndexTypeBean>>> typelist_responselistener;

    /**
     * Returns null, giving no fragment to navigate up to.
     */
    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    private void initCityList() {
    }

    /**
     * Package-private; set in setListeners and used by the pull handler and every response
     * listener.
     */
    PtrClassicFrameLayout rf_view;

    /**
     * Creates the adapter only once, around groupArray and childArray, then reattaches it and the
     * product-tap listener on every call. Each group is then expanded. Group clicks post
     * TabChangeEvent(1) and return true, which consumes the click so the group is not collapsed.
     */
    private void initExpandableListViewAdapter() {
        if (mExpandableListViewaAdapter == null) {
            mExpandableListViewaAdapter = new ExpandableListViewAdapter(
                    getActivity(), groupArray, childArray);
        }
        mExpandableListViewaAdapter
                .setmOnGridViewClickListener(mOnGridViewClickListener);
        lv_index_product.setAdapter(mExpandableListViewaAdapter);
        // 展开所有group
        for (int i = 0; i < mExpandableListViewaAdapter.getGroupCount(); i++) {
            lv_index_product.expandGroup(i);
        }
        lv_index_product
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                            View v, int groupPosition, long id) {
                        EventBus.getDefault().post(new TabChangeEvent(1));

                        return true;
                    }
                });
    }

    private GetBannerRequest getBannerRequest;

    /**
     * Builds a new request each time, with the fixed "2.2.0" value and the current city code. It
     * is kept in a field for cancellation. The listener is read when the request is built, so it
     * must already be set. Types are cached for 180 minutes, products and banners for 10.
     */
    private void requestTypeList(boolean isUpdate) {
        getIndexTypeRequest = new GetIndexTypeRequest("2.2.0", LocationManager
                .getInstance(getActivity()).getCurrentCityCode(),
                typelist_responselistener);
        getIndexTypeRequest.setForceUpdate(isUpdate);
        getIndexTypeRequest.setCacheExpireTime(TimeUnit.MINUTES, 180);
        NetroidManager.getInstance().addToRequestQueue(getIndexTypeRequest);
    }

    /**
     * Same pattern as requestTypeList, with the product listener and a 10-minute cache.
     */
    private void requestProductsList(boolean isUpdate) {
        getProductsRequest = new GetProductsRequest("2.2.0", LocationManager
                .getInstance(getActivity()).getCurrentCityCode(),
                productslist_responselistener);
        getProductsRequest.setForceUpdate(isUpdate);
        getProductsRequest.setCacheExpireTime(TimeUnit.MINUTES, 10);
        NetroidManager.getInstance().addToRequestQueue(getProductsRequest);
    }

    /**
     * Same pattern again, for banners.
     */
    private void requestBannerList(boolean isUpdate) {
        getBannerRequest = new GetBannerRequest("2.2.0", LocationManager
                .getInstance(getActivity()).getCurrentCityCode(),
                bannerlist_responselistener);
        getBannerRequest.setForceUpdate(isUpdate);
        getBannerRequest.setCacheExpireTime(TimeUnit.MINUTES, 10);
        NetroidManager.getInstance().addToRequestQueue(getBannerRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationManager.getInstance(getActivity()).getCurrentMapCode();
        // Requests are queued on every resume, e.g. after returning from the city picker, so they
        // use whatever city code is current then.
        requestTypeList(false);
        requestProductsList(false);
        requestBannerList(false);
        if (mExpandableListViewaAdapter != null) {
            mExpandableListViewaAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 200 updates the city label, using the "city" extra.
        if (resultCode == 200) {
            String city = data.getExtras().getString("city");
            tv_city.setText(city);

        }
        if (data != null) {
            data.getStringExtra("city");
        }
    }

    /**
     * 产品分类请求监听
     */
    private void initGetIndexTypeRequestListener() {
        // Stores the category response and fills the header slots. The isAdded check skips view
        // updates when the answer arrives after the fragment has left its activity.
        typelist_responselistener = new ResponseListener<BaseResponseBean<ArrayList<IndexTypeBean>>>(
                getActivity()) {

            @Override
            public void onSuccess(
                    BaseResponseBean<ArrayList<IndexTypeBean>> response) {
                Log.v(TAG, "response:" + response);
                if (isAdded()) {
                    indexTypeBeanResponse = response;
                    if (indexTypeBeanResponse != null) {
                        // The category list is replaced by the response data. A null data list
                        // becomes an empty list, so the size checks in onClick keep slot taps
                        // inert.
                        indexTypeBeanList = indexTypeBeanResponse.getData() != null
                                ? indexTypeBeanResponse.getData()
                                : new ArrayList<IndexTypeBean>();
                        if (indexTypeBeanList != null) {
                            Log.e("typeppppppppp", indexTypeBeanList.size() + "");
                            fillDataInTypeList(indexTypeBeanList);
                        }
                    }
                }
                // Runs whether or not the fragment is still added, so a pull always ends.
                rf_view.refreshComplete();
            }

            // Ends the refresh first, then leaves the error handling to ResponseListener.
            @Override
            public void onError(NetroidError error) {
                rf_view.refreshComplete();
                super.onError(error);
            }

            // Finish and cancel also end the refresh, so no outcome leaves the header stuck.
            @Override
            public void onFinish() {
                super.onFinish();
                rf_view.refreshComplete();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                rf_view.refreshComplete();
            }
        };
    }

    /**
     * 产品分类列表请求监听
     */
    private void initGetProductsRequestListener() {
        // Only a non-empty product list reaches fillDataInProductList; a null or empty answer
        // leaves the previous groups on screen.
        productslist_responselistener = new ResponseListener<BaseResponseBean<ArrayList<HomePageProductCategoryBean>>>(
                getActivity()) {

            @Override
            public void onSuccess(
                    BaseResponseBean<ArrayList<HomePageProductCategoryBean>> response) {
                Log.v(TAG, "response:" + response);
                if (isAdded()) {
                    productsBeanResponse = response;
                    if (productsBeanResponse != null) {
                        productsBeanList = productsBeanResponse.getData();
                        if (productsBeanList != null
                                && productsBeanList.size() > 0) {
                            fillDataInProductList(productsBeanList);
                        }
                    }
                }
                rf_view.refreshComplete();
            }

            @Override
            public void onError(NetroidError error) {
                rf_view.refreshComplete();
                super.onError(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                rf_view.refreshComplete();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                rf_view.refreshComplete();
            }
        };
    }

    /**
     * 获取广告请求监听
     */
    private void initGetBannerRequestListener() {
        // Any non-null banner list is passed on; fillDataInImageList then ignores an empty one.
        bannerlist_responselistener = new ResponseListener<BaseResponseBean<ArrayList<BannerBean>>>(
                getActivity()) {

            @Override
            public void onSuccess(
                    BaseResponseBean<ArrayList<BannerBean>> response) {
                Log.v(TAG, "response:" + response);
                if (isAdded()) {
                    bannerBeanResponse = response;
                    if (bannerBeanResponse != null) {
                        bannerBeanList = bannerBeanResponse.getData();
                        if (bannerBeanList != null) {
                            Log.e("typeppppppppp", bannerBeanList.size() + "");
                            fillDataInImageList(bannerBeanList);
                        }
                    }
                }
                rf_view.refreshComplete();
            }

            @Override
            public void onError(NetroidError error) {
                rf_view.refreshComplete();
                super.onError(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                rf_view.refreshComplete();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                rf_view.refreshComplete();
            }
        };
    }

    /**
     * Cancels the latest request of each kind before the view goes away, so their listeners are
     * not called for it afterwards.
     */
    @Override
    public void onDestroyView() {
        if (getAdvertisementRequest != null) {
            getAdvertisementRequest.cancel();
        }
        if (getIndexTypeRequest != null) {
            getIndexTypeRequest.cancel();
        }
        if (getProductsRequest != null) {
            getProductsRequest.cancel();
        }
        if (getBannerRequest != null) {
            getBannerRequest.cancel();
        }
        super.onDestroyView();
    }

}
