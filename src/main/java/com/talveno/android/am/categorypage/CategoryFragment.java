/*
 * Category browser screen with a horizontal first-level category strip, a vertical second-level
 * list and a sectioned product list below them. onActivityCreated requests the category tree.
 * list_responselistener fills the first- and second-level lists, chooses naviHsid and then
 * requests that category's products. list_responselistener2 flattens each second-level group into
 * one section row followed by its products, and records where each section starts in integerList
 * so second-level clicks can jump to it. When arguments are supplied, selectedNaviHsid pre-selects
 * a second-level category once, and the product request switches to the index URL and its
 * transaction code.
 */
package com.talveno.android.am.categorypage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.application.TileExpertAmApplication;
import com.talveno.android.am.categorypage.adapter.AdaFenLei;
import com.talveno.android.am.categorypage.adapter.BdaFenLei;
import com.talveno.android.am.categorypage.bean.CategoryInfoBean;
import com.talveno.android.am.categorypage.bean.CategoryListBean;
import com.talveno.android.am.categorypage.request.CategoryInfoRequest;
import com.talveno.android.am.commoncomponents.F;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.core.utils.ScreenUtils;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.HorizontalListView;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.productdetail.ProductDetailChooseTypeDialogFragment;
import com.talveno.android.am.productdetail.ProductDetailChooseTypeFromListDialog;
import com.talveno.android.am.productdetail.ProductDetailNewFragment;
import com.talveno.android.am.productdetail.bean.ProductDetailBean;
import com.talveno.android.am.productdetail.bean.SKUBean;
import com.talveno.android.am.productdetail.bean.SkuAndServicesBean;
import com.talveno.android.am.productdetail.request.GetProductDetailRequest;
import com.talveno.android.am.productdetail.request.ProductDetailDialogSPURequest;
import com.talveno.android.am.productdetail.request.ProductDetailRequest;
import com.talveno.android.am.productlist.PinnedSectionListView;
import com.talveno.android.am.productlist.ProductListFragment;
import com.talveno.android.am.productlist.adapter.ProductList3Adapter;
import com.talveno.android.am.productlist.bean.ProductListBean;
import com.talveno.android.am.productlist.bean.SecondNavi;
import com.talveno.android.am.productlist.request.SecondNaviListRequest;
import com.talveno.android.am.searchpage.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shares naviHsid, showSecondCategoryInfoList, integerList and loadingDialog between the click
 * handlers and the three network listeners, so the lists and adapters are only consistent after a
 * response has rebuilt them.
 */
public class CategoryFragment extends BaseFragment
{

    public static final String TAG = CategoryFragment.class.getSimpleName();
    private CategoryFirstLevelFragment categoryFirstLevelFragment;//一级目录fragment
    private CategorySecondLevelFragment categorySecondLevelFragment;//二级目录fragment

    private ArrayList<CategoryInfoBean> firstCategoryInfoList = new ArrayList<CategoryInfoBean>();//存储一级目录列表
    /**
     * Flattened from every first-level key of the tree's second-level map; product responses look
     * up image URL and city code here by hsid.
     */
    private ArrayList<CategoryInfoBean> secondCategoryInfoList = new ArrayList<CategoryInfoBean>();//存储当前所有二级目录
    /**
     * Shared by the second-level grid fragment and the vertical list adapter. It is refilled from
     * the category tree on first-level clicks and rebuilt again from every product-list response.
     */
    private ArrayList<CategoryInfoBean> showSecondCategoryInfoList = new ArrayList<CategoryInfoBean>();//显示的二级目录内容

    private CategoryListBean allCategoryInfoList;//从网络获得的所有分类列表
    /**
     * Key into allCategoryInfoList.getSecondNavis(), which maps a first-level hsid to its
     * second-level entries.
     */
    private long currentCategoryHsid;//当前列表id

    private ResponseListener<BaseResponseBean<CategoryListBean>> list_responselistener;
    private Listener<BaseResponseBean<SkuAndServicesBean>> skuResponselistener;
    private CategoryInfoRequest mGetCategoryInfoRequest;//获取一二级目录标签请求
    private BaseResponseBean<CategoryListBean> mCategoryInfoResponse;//获取每层分类成功后的响应

    private GetProductDetailRequest getProductDetailRequest;
    private ProductDetailDialogSPURequest productDetailSKURequest;
    private ProductDetailRequest productDetailRequest;
    private ArrayList<ProductDetailBean> productDetailBeanList;//通过"查询商品列表"列表接口获取的"查询商品详情"接口请求得到的响应
    private BaseResponseBean<ArrayList<ProductDetailBean>> productDetailBeanResponse;//通过"查询商品详情"接口得到的响应
    private ResponseListener<BaseResponseBean<ArrayList<ProductDetailBean>>> productdetaillist_responselistener;//通过"查询商品详情"接口得到的响应的监听器

    private ProductDetailChooseTypeDialogFragment spuFragment;//详情页弹出下发对话框fragment
    public static final String MProductDetailBEAN="mProductDetailBean";
    private ProductDetailBean mProductDetailBean;//要查找详情的ProductDetailBean对象

    /**
     * View control
     */
    private EditText tool_bar_home_search_edit;
    private PinnedSectionListView mRecycler;

    private HorizontalListView mListView_1;
    private BdaFenLei bdaFenLei;

    private ListView mListView_2;
    private TextView mTextView_qita;
    private TextView mTextView_fenlei;
    private TextView tv_secend_category_name;
    private TextView mEmptyTextView;
    private ImageView mEmptyImageView;

    //请求接口类
    private SecondNaviListRequest mProductListRequest;

    //获取数据类
    private ArrayList<SecondNavi> mProductList;
    /**
     * First-level hsid sent with every product-list request; set by a first-level click, by the
     * category response's default, or by the parent of a pre-selected second-level entry.
     */
    private String naviHsid;
    private BaseResponseBean<ArrayList<SecondNavi>> mProductListBeanResponse;

    /**
     * Set by disMsg before the SKU request is queued, because skuResponselistener reads it to
     * build the choose-type dialog.
     */
    private ProductListBean productListBean;//要查找规格的productListBean对象

    private BaseResponseBean<SkuAndServicesBean> mSKUBeanResponse;//通过"查询SKU列表接口"获取的响应
    private ArrayList<SKUBean> skuBeanList;//SKU商品列表
    private ArrayList<SkuAndServicesBean.ServicesEntity> servicesEntityArrayList;//服务列表

    //网络请求返回数据处理类
    private ResponseListener<BaseResponseBean<ArrayList<SecondNavi>>> list_responselistener2;
    /**
     * Always reset to 1 before requestProductList is called in this class, so only the first page
     * of PageSize rows is fetched.
     */
    private int mCurPage = 1;
    private LinearLayout ll_home_top;
    //适配器

    private ProductList3Adapter mProductListAdapter;

    private CategoryFirstLevelFragment.OnRecyclerViewClickListener mOnRecyclerViewClickListener;
    private CategoryFirstLevelFragment.OnRecyclerViewClickListener mOnGridViewClickListener;
    private static final int PageSize = 10;
    private int mTotalPageCount = 1;

    private LinearLayout mLinearLayout_content;
    private LinearLayout mLinearLayout_content2;
    /**
     * Replaced by a new dialog on each product-list request; every listener dismisses whichever
     * dialog this field currently holds.
     */
    private Dialog loadingDialog;

    /**
     * Maps a first-level position to the highlighted second-level position; it starts as {0: 0} in
     * findViews and holds one entry after a first-level click.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> datas = new HashMap<>();
    public boolean isEnd = true;
    private boolean more;
    /**
     * Static flag: when it is true, the next onHiddenChanged clears it and reloads the category
     * tree.
     */
    public static Boolean isLoginHasChangge = false;
    public int position_father;
    private final int Time = 500;
    private int mSortPrice = 1;
    private int mSortSellCount = 1;
    /**
     * Adapter index of each section header row, indexed by second-level position, filled by the
     * product-list listener.
     */
    private List<Integer> integerList = new ArrayList<>();

    /**
     * City captured when the fragment is built; onResume compares the current city against it and
     * reloads the categories once it changes.
     */
    private String cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();
    /**
     * Default product-list endpoint and transaction code, both replaced in onViewCreated when
     * arguments are present.
     */
    private String url=ConstantsNetInterface.getNavigationURL();
    private String transCode = "NL001";
    /**
     * One-shot pre-selection taken from the "naviHsid" argument; the product-list listener clears
     * it after jumping to that section.
     */
    private String selectedNaviHsid;
    /**
     * Both listeners are built here so that they already exist when onActivityCreated queues the
     * category request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initGetCategoryInfoRequestListener();
        initGetProductDetailRequestListener();
    }


    /**
     * Request code 0; no onActivityResult is defined in this class.
     */
    public void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 0);

    }


    /**
     * Message 0 carries a ProductListBean. A logged-in user gets its SKU list, and anyone else is
     * sent to login instead.
     */
    @Override
    public void disMsg(Object obj, int what) {
        switch (what) {
            case 0:
                if (UserLoginService.getInstance(getActivity()).isLoginUser())
                {
                    productListBean = (ProductListBean) obj;
                    requestProductDetailSKU(Long.toString(productListBean.getSpuHsid()), Long.toString(productListBean.getHsid()), true);//查询SKU
                } else
                {
                    goToLogin();
                }
                break;

            default:
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container no view is built, so onViewCreated and every findViews wiring are
        // skipped.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views must be found before listeners touch them, and initViews must
        // create the click listeners before initFragment hands one out.
        findViews(view);
        initViews(savedInstanceState);
        initFragment();
        initProductListRequestListener();
        initProductListAdapter();

        querySKURequestListener();


        // Arguments switch to the embedded mode: the top toolbar is hidden, the index endpoint and
        // its code are used, and the given second-level hsid is pre-selected.
        if(getArguments() != null) {
            selectedNaviHsid = getArguments().getString("naviHsid");
            ll_home_top.setVisibility(View.GONE);
            url=ConstantsNetInterface.getIndexURL();
            transCode= "INL01";

        }
    }

    /**
     * The loading dialog is dismissed in every callback, so success, error, finish and cancel each
     * close it whatever the outcome.
     */
    private void querySKURequestListener() {
        skuResponselistener = new Listener<BaseResponseBean<SkuAndServicesBean>>() {
            @Override
            public void onSuccess(BaseResponseBean<SkuAndServicesBean> response) {
                if (null != loadingDialog){
                    loadingDialog.dismiss();
                }
                mSKUBeanResponse=response;
                // The dialog needs a live activity, so nothing is shown once the fragment is
                // detached; it is built from the productListBean stored by disMsg.
                if (mSKUBeanResponse != null && getActivity() !=null)
                {
                    SkuAndServicesBean skuAndServicesBean = mSKUBeanResponse.getData();
                    ProductDetailChooseTypeFromListDialog dialog = new ProductDetailChooseTypeFromListDialog(
                            getActivity(),productListBean, skuAndServicesBean,"setContentFragment",false,true);
                    dialog.show();
                }
            }
            @Override
            public void onError(NetroidError error) {
                if (null != loadingDialog){
                    loadingDialog.dismiss();
                }
                super.onError(error);
            }

            @Override
            public void onFinish() {
                if (null != loadingDialog){
                    loadingDialog.dismiss();
                }
                super.onFinish();
            }

            @Override
            public void onCancel() {
                if (null != loadingDialog){
                    loadingDialog.dismiss();
                }
                super.onCancel();
            }

        };
    }


    /**
     * The category request goes out only after the view is set up, since its listener writes to
     * the list views found in findViews.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestGetCategoryInfo(true);
    }

    public void hide(){
        mLinearLayout_content.setVisibility(View.GONE);
    }

    public void show(){
        mLinearLayout_content.setVisibility(View.VISIBLE);
    }

    /**
     * The application-wide open flag mirrors the panel's visibility, and the category response
     * reads it to restore the panel after each reload.
     */
    public void toggle(){
        if (mLinearLayout_content.getVisibility()==View.GONE){
            TileExpertAmApplication.getInstance().setOpenCategory(true);
            show();
        }else {
            TileExpertAmApplication.getInstance().setOpenCategory(false);
            hide();
        }
    }

    @Override
    protected void findViews(View view) {
        // Marks the first second-level row of the first category as highlighted before any click.
        datas.put(0, 0);
        tool_bar_home_search_edit = (EditText)view.findViewById(R.id.tool_bar_home_search_edit);
        mRecycler = (PinnedSectionListView) view.findViewById(R.id.fragment_product_list);
        mListView_1 = (HorizontalListView) view.findViewById(R.id.mListView_1);
        mListView_2 = (ListView) view.findViewById(R.id.mListView_2);
        mTextView_qita = (TextView) view.findViewById(R.id.mTextView_qita);
        mLinearLayout_content = (LinearLayout)view.findViewById(R.id.mLinearLayout_content);
        mLinearLayout_content2 = (LinearLayout)view.findViewById(R.id.mLinearLayout_content2);
        ll_home_top = (LinearLayout)view.findViewById(R.id.toolbar_home);
        mTextView_qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TileExpertAmApplication.getInstance().setOpenCategory(false);
                hide();
            }
        });

        // ACTION_DOWN hides the panel at once; returning false lets the same tap still reach the
        // click listener, which hides it again.
        mTextView_qita.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    TileExpertAmApplication.getInstance().setOpenCategory(false);
                    hide();
                }
                return false;
            }
        });

        // A first-level click rebuilds the second-level lists from the cached tree, highlights the
        // clicked strip item and, if the category has children, selects its first child and
        // reloads products.
        mListView_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryInfoBean categoryInfoBean = (CategoryInfoBean) mListView_1.getAdapter().getItem(position);
                // naviHsid is what requestProductList sends, so the product list follows the
                // clicked first-level category.
                naviHsid=""+categoryInfoBean.getHsid();
                currentCategoryHsid = categoryInfoBean.getHsid();
                showSecondCategoryInfoList.clear();
                // The tree must already be loaded, and the map must hold an entry for this hsid.
                showSecondCategoryInfoList.addAll(allCategoryInfoList.getSecondNavis().get(currentCategoryHsid));
                categorySecondLevelFragment.update(showSecondCategoryInfoList);
                position_father = position;
                ((BdaFenLei) mListView_2.getAdapter()).updata(showSecondCategoryInfoList, datas.containsKey(position)?datas.get(position):-1);
                ((AdaFenLei)mListView_1.getAdapter()).updataPosition(position);
                // datas is read for the old highlight before it is reset here. With {2: 0},
                // clicking 2 again passes 0 and clicking 3 passes -1, and then row 0 is
                // highlighted and datas becomes {3: 0}.
                if (showSecondCategoryInfoList != null && showSecondCategoryInfoList.size() > 0){
                    ((BdaFenLei) mListView_2.getAdapter()).updataPosition(0);
                    datas.clear();
                    datas.put(position_father, 0);
                    mCategoryCode= ((BdaFenLei) mListView_2.getAdapter()).getItem(0).getCategoryCode();
                    mCurPage = 1;
                    requestProductList(mCurPage,true);
                }

            }

        });

        // A second-level click jumps the product list to that section's header. With sections
        // holding 3 and 2 products, integerList is [0, 4], so position 1 selects row 4.
        mListView_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ((BdaFenLei) mListView_2.getAdapter()).updataPosition(position);
                // Skips the jump when the list has fewer sections than the clicked position, for
                // example before the first product response.
                if(integerList.size()>=position+1){
                    if (mProductListAdapter!=null) {
                        mRecycler.setSelection(integerList.get(position));
                    }
                }
                if (mProductListAdapter != null) {
                    mProductListAdapter.notifyDataSetInvalidated();
                }

                // Broadcasts message 0 with no payload under that dialog fragment's name.
                F.sendAll("ProductDetailChooseTypeDialogFragment",0,null);

            }
        });

        tool_bar_home_search_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("fromCategory", true);
                intent.setClass(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // When scrolling starts or stops, the first visible row's secondNaviHsPosition, which
        // headers and products both carry, highlights the matching second-level row.
        mRecycler.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ProductListBean productListBean = (ProductListBean)mProductListAdapter.getItem(mRecycler.getFirstVisiblePosition());
                int flag = productListBean.getSecondNaviHsPosition();
                ((BdaFenLei) mListView_2.getAdapter()).updataPosition(flag);
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initProductListAdapter() {
    }

    /**
     * An open choose-type fragment is removed before stopping so it is not left attached.
     */
    @Override
    public void onStop() {
        if(spuFragment!=null){
            removeSpuFragment();
        }
        super.onStop();
    }

    private Listener<BaseResponseBean<ProductDetailBean>> responselistener2;
    private void requestProductDetail2(String cityCode, String hsid, String version, String pl, boolean forceUpdate) {
        //创建请求并加入消息队列
        productDetailRequest = new ProductDetailRequest(cityCode,hsid, version,pl,responselistener2);
        productDetailRequest.setForceUpdate(forceUpdate);
        productDetailRequest.setCacheExpireTime(TimeUnit.MINUTES, 10);
        NetroidManager.getInstance().addToRequestQueue(productDetailRequest);
    }

    /**
     * A non-null spuFragment is what makes onBackPressed and onStop run removeSpuFragment.
     */
    private void openSPUChooseFragment(){
        spuFragment = new ProductDetailChooseTypeDialogFragment();
            requestProductDetailSKU(Long.toString(mProductDetailBean.getSpuHsid()), Long.toString(mProductDetailBean.getHsid()), true);

    }

    /**
     * Results arrive in skuResponselistener; the request bypasses the cache when forced and is
     * otherwise cached for 10 minutes.
     */
    private void requestProductDetailSKU(String spuHsid, String hsid, boolean forceUpdate) {
        // Reads the current city at call time rather than the cityCode field.
        String cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();
        productDetailSKURequest = new ProductDetailDialogSPURequest(spuHsid, cityCode, skuResponselistener);
        productDetailSKURequest.setForceUpdate(forceUpdate);
        productDetailSKURequest.setCacheExpireTime(TimeUnit.MINUTES, 10);
        NetroidManager.getInstance().addToRequestQueue(productDetailSKURequest);
    }

    /**
     * While a choose-type fragment is set, back only removes it and reports the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        if(spuFragment != null){
            removeSpuFragment();
            return true;
        }
        return super.onBackPressed();
    }

    public void removeSpuFragment(){
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Allows the commit even after state has been saved, as can happen when this runs from
        // onStop; clearing the field lets the next back press fall through.
        transaction.remove(spuFragment).commitAllowingStateLoss();
        spuFragment = null;
    }

    private String mCategoryCode;
    /**
     * 请求list列表
     *
     * @param curPage
     * @param forceUpdate
     */
    private void requestProductList(int curPage, boolean forceUpdate){

        // isAgent is "1" only when user info exists and its flag equals the literal shown;
        // otherwise it is "0".
        String isAgent;
        if (UserLoginService.getInstance(getActivity()).getUserInfo()!=null&&UserLoginService.getInstance(getActivity()).getUserInfo().getUserFlag().equals("@!@6002")){
             isAgent="1";
        }else{
             isAgent="0";
        }

        // Sends the endpoint and code chosen in onViewCreated, the current city, naviHsid, both
        // sort values, descending order, the page size and the page number.
        mProductListRequest = new SecondNaviListRequest(
                url,
                transCode,
                "2.2.0",
                LocationManager.getInstance(getActivity()).getCurrentCityCode(),
                naviHsid,
                "IS0002",
                null,
                Integer.toString(mSortPrice),
                Integer.toString(mSortSellCount),
               "desc",
                Integer.toString(PageSize),
                Integer.toString(curPage),
                isAgent,
                list_responselistener2
        );
        // Forced requests skip the cache; otherwise answers are reused for 5 minutes.
        mProductListRequest.setForceUpdate(forceUpdate);
        mProductListRequest.setCacheExpireTime(TimeUnit.MINUTES, 5);
        NetroidManager.getInstance().addToRequestQueue(mProductListRequest);
        // Tries the activity context first and falls back to the application context when that
        // throws.
        try {
            loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "加载中...");
        } catch (Exception e) {
            loadingDialog = FrameUtils.createLoadingDialog(getActivity().getApplication(), "加载中...");
        }

        // Shown after the request is queued; the product-list listener dismisses it.
        loadingDialog.show();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Used by the first-level fragment: it only refreshes the second-level grid and does not
        // reload products.
        mOnRecyclerViewClickListener = new CategoryFirstLevelFragment.OnRecyclerViewClickListener() {
            @Override
            public void OnItemClick(View view, CategoryInfoBean categoryInfoBean) {
                currentCategoryHsid = categoryInfoBean.getHsid();

                //更新二级目录列表内容
                showSecondCategoryInfoList.clear();
                showSecondCategoryInfoList.addAll(allCategoryInfoList.getSecondNavis().get(currentCategoryHsid));
                categorySecondLevelFragment.update(showSecondCategoryInfoList);
            }
        };

        // A grid tap opens the product list for that category in a second-level activity, passing
        // its hsid and city.
        mOnGridViewClickListener = new CategoryFirstLevelFragment.OnRecyclerViewClickListener() {
            @Override
            public void OnItemClick(View view, CategoryInfoBean categoryInfoBean) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromCategory", true);
                bundle.putString("naviHsid", "" + categoryInfoBean.getHsid());
                bundle.putString("cityCode",categoryInfoBean.getCityCode());
                FrameUtils.openFrameSecondLevelActivity(getActivity(), ProductListFragment.class, bundle);
            }
        };
    }

    //初始化二级目录列表数据
    private void initCategorySecondLevelFragmentData() {
        // Always starts from the first first-level entry, even when a pre-selection gave the strip
        // another highlighted index.
        if (firstCategoryInfoList != null && firstCategoryInfoList.size() > 0)
            currentCategoryHsid = firstCategoryInfoList.get(0).getHsid();

        showSecondCategoryInfoList.clear();
        // Left empty when there is no second-level list for currentCategoryHsid, which keeps its old
        // value if the first-level list is empty.
        if (allCategoryInfoList.getSecondNavis() != null
                && allCategoryInfoList.getSecondNavis().get(currentCategoryHsid) != null)
            showSecondCategoryInfoList.addAll(allCategoryInfoList.getSecondNavis().get(currentCategoryHsid));
    }

    /**
     * A new second-level fragment replaces the one in second_level_container on every category
     * load; the first-level fragment is only configured here and not placed in a container.
     */
    private void showCategoryFragment() {
        categoryFirstLevelFragment = new CategoryFirstLevelFragment();
        categoryFirstLevelFragment.setCategoryFirstLevelList(firstCategoryInfoList);
        categoryFirstLevelFragment.setOnRecyclerViewClickListener(mOnRecyclerViewClickListener);

        categorySecondLevelFragment = new CategorySecondLevelFragment();
        categorySecondLevelFragment.setData(showSecondCategoryInfoList);
        categorySecondLevelFragment.setOnGridViewClickListener(mOnGridViewClickListener);
        // Child manager, so the grid fragment's lifetime follows this fragment's.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.second_level_container, categorySecondLevelFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Builds a local first-level fragment that is never added or stored.
     */
    private void initFragment() {
        CategoryFirstLevelFragment categoryFirstLevelFragment = new CategoryFirstLevelFragment();
        categoryFirstLevelFragment.setOnRecyclerViewClickListener(mOnRecyclerViewClickListener);
    }


    /**
     * 初始化list列表请求结果监听器
     */
    private void initProductListRequestListener() {
        // Rebuilds the product list, second-level list, grid and section index from each response,
        // so they stay in step.
        list_responselistener2 = new ResponseListener<BaseResponseBean<ArrayList<SecondNavi>>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<SecondNavi>> response) {
                if (null != loadingDialog){
                    loadingDialog.dismiss();
                }
                Log.v(TAG, "response:" + response);
                // Skips all view work once the fragment is detached, since the views and
                // getActivity() may be gone.
                if (isAdded()) {
                    mProductListBeanResponse = response;
                    if (mProductListBeanResponse != null) {
                        // A fresh adapter is set on every response; when the data is empty it
                        // stays empty and the list shows nothing, while the second-level lists
                        // keep their previous content.
                        mProductListAdapter = new ProductList3Adapter(getActivity());
                        mRecycler.setAdapter(mProductListAdapter);
                        // A product tap opens the detail page with its hsid, city, SPU hsid and a
                        // fromCategory flag.
                        mProductListAdapter.setOnRecyclerViewClickListener(new ProductListFragment.OnRecyclerViewClickListener() {
                            @Override
                            public void OnItemClick(View view, ProductListBean productListData) {
                                Bundle bundle = new Bundle();
                                bundle.putString("hsid", Long.toString(productListData.getHsid()));
                                bundle.putString("cityCode", productListData.getCityCode());
                                bundle.putString("spuHsid",""+productListData.getSpuHsid());
                                bundle.putBoolean("fromCategory", true);
                                FrameUtils.openFrameSecondLevelActivity(getActivity(), ProductDetailNewFragment.class, bundle);
                            }
                        });
                        mProductList = mProductListBeanResponse.getData();
                        if(!ListUtils.isEmpty(mProductList)){
                            mProductListAdapter.clear();
                            integerList.clear();
                            // j counts adapter rows added so far, each header plus its products.
                            // Sizes 3, 0 and 2 give integerList [0, 4, 5] and 8 rows.
                            Integer j = 0;
                            int m = 0;
                            showSecondCategoryInfoList.clear();
                            for(int i=0;i<mProductList.size();i++){
                                SecondNavi secondNavi = mProductList.get(i);

                                //确定所选二级目录的位置
                                if(selectedNaviHsid != null && selectedNaviHsid.equals(String.valueOf(secondNavi.getSecondNaviHsid()))) {
                                    // Index of the section matching the pre-selection; a later
                                    // match overrides an earlier one, and it stays 0 when nothing
                                    // matches.
                                    m = i;
                                }

                                CategoryInfoBean categoryInfoBean = new CategoryInfoBean();
                                // The second-level hsid arrives as a string and must be numeric
                                // for parseLong.
                                categoryInfoBean.setHsid(Long.parseLong(secondNavi.getSecondNaviHsid()));
                                categoryInfoBean.setNaviName(secondNavi.getSecondNaviName());
                                // the panel's grid shows this list too: keep the tree's picture and city of the category
                                for (CategoryInfoBean known : secondCategoryInfoList) {
                                    if (known.getHsid() == categoryInfoBean.getHsid()) {
                                        categoryInfoBean.setImageUrl(known.getImageUrl());
                                        categoryInfoBean.setCityCode(known.getCityCode());
                                    }
                                }
                                // The new entry carries the image and city of every tree entry
                                // with the same hsid, and the last match wins since the inner loop
                                // does not break.
                                showSecondCategoryInfoList.add(categoryInfoBean);
                                ProductListBean productListBean = new ProductListBean();
                                // Section flag marks the header row that the pinned-section list
                                // keeps at the top.
                                productListBean.setSection(true);
                                productListBean.setDisplayName(secondNavi.getSecondNaviName());
                                productListBean.setSecondNaviHsPosition(i);
                                integerList.add(j);
                                // A null product list counts as zero products, so the header still
                                // takes one row.
                                j = j + (secondNavi.getSecondNaviList() != null ? secondNavi.getSecondNaviList().size() : 0) + 1;
                                mProductListAdapter.addAll(productListBean);

                                if (secondNavi.getSecondNaviList() != null)
                                {
                                    for (ProductListBean productListData : secondNavi.getSecondNaviList())
                                    {
                                        productListData.setSecondNaviHsPosition(i);
                                        mProductListAdapter.addAll(productListData);
                                    }
                                }

                            }
                            // Both the grid and the vertical list now show the response's sections
                            // in response order, which is the order integerList was built in.
                            categorySecondLevelFragment.update(showSecondCategoryInfoList);

                            //如果选中的二级目录不为null
                            if(selectedNaviHsid != null) {
                                //刷新二级头部
                                bdaFenLei.updata(showSecondCategoryInfoList, m);

                                //根据选中的二级目录获取该二级目录所对应的third页面的索引
                                mRecycler.setSelection(integerList.get(m));
                                // After jumping to the pre-selected section, selectedNaviHsid is
                                // cleared so later loads start at the top and highlight row 0.
                                mProductListAdapter.notifyDataSetInvalidated();

                                //制空
                                selectedNaviHsid = null;

                            }
                            //如果选中的二级目录为null
                            else {
                                //刷新二级头部
                                bdaFenLei.updata(showSecondCategoryInfoList, 0);
                            }
                        }


                    }
                }
            }

            // Error and finish both dismiss the dialog and refresh whatever adapter already
            // exists, while the views keep their previous content.
            @Override
            public void onError(NetroidError error) {

                if (null != loadingDialog){
                    loadingDialog.dismiss();
                }
                Log.v(TAG, "error:" + error);
                if (isAdded()) {

                    if(mRecycler != null) {
                    }

                    if(mProductListAdapter != null) {
                        //显示空内容
                        mProductListAdapter.notifyDataSetChanged();
                    }

                }
                super.onError(error);
            }

            @Override
            public void onFinish() {

                if (null != loadingDialog){
                    loadingDialog.dismiss();
                }
                if (isAdded()) {

                    if(mRecycler != null) {
                    }

                    if(mProductListAdapter != null) {
                        //显示空内容
                        mProductListAdapter.notifyDataSetChanged();
                    }

                }
                super.onFinish();
            }

            @Override
            public void onCancel() {

                if (null != loadingDialog){
                    loadingDialog.dismiss();
                }
                super.onCancel();
            }
        };
    }


    /**
     * 初始化三级目录请求结果监听器，网路请求结果在该监听器的相应函数中处理
     */
    private void initGetCategoryInfoRequestListener() {
        // Rebuilds the category tree on every load. The second-level lists are cleared first so
        // entries never pile up across reloads.
        list_responselistener = new ResponseListener<BaseResponseBean<CategoryListBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<CategoryListBean> response) {
                super.onSuccess(response);
                Log.v(TAG, "get CategoryInfoBean response :" + response);

                // Only a fragment still added to its activity touches the views.
                if (isAdded()) {
                    int m = 0;
                    mCategoryInfoResponse = response;

                    //清空三个三级分类列表
                    firstCategoryInfoList.clear();
                    secondCategoryInfoList.clear();
                    showSecondCategoryInfoList.clear();

                    // A null response leaves all three lists empty, yet the adapters below are
                    // still rebuilt with them.
                    if (mCategoryInfoResponse != null) {
                        allCategoryInfoList = mCategoryInfoResponse.getData();

                        if (!ListUtils.isEmpty(allCategoryInfoList.getNavis()))
                        {
                            firstCategoryInfoList = allCategoryInfoList.getNavis();
                            // Flattens every first-level key's children into
                            // secondCategoryInfoList. With a pre-selection, it also records the
                            // selected entry's parent as naviHsid and that parent's first-level
                            // index in m.
                            for (long key : allCategoryInfoList.getSecondNavis().keySet())
                            {
                                secondCategoryInfoList.addAll(allCategoryInfoList.getSecondNavis().get(key));
                                if(selectedNaviHsid != null) {
                                    for (CategoryInfoBean secondCategoryInfo: allCategoryInfoList.getSecondNavis().get(key))
                                    {
                                        if (selectedNaviHsid.equals(String.valueOf(secondCategoryInfo.getHsid())))
                                        {
                                            naviHsid = String.valueOf(secondCategoryInfo.getParentHsid());
                                            for (int i = 0; i < firstCategoryInfoList.size(); i++)
                                            {
                                                if (naviHsid.equals(String.valueOf(firstCategoryInfoList.get(i).getHsid())))
                                                {
                                                    m = i;
                                                    break;
                                                }
                                            }
                                            // Leaves only the inner loop, so the remaining keys
                                            // are still flattened.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The strip highlights index m and scrolls by m times 50 dp converted to
                    // pixels, so m = 3 scrolls 150 dp.
                    mListView_1.setAdapter(new AdaFenLei(getActivity(), firstCategoryInfoList,m));
                    mListView_1.scrollTo((int)ScreenUtils.dpToPx(getActivity(),m*50));
                    initCategorySecondLevelFragmentData();
                    // The vertical list always starts on row 0; a pre-selection moves it later, in
                    // the product-list response.
                    bdaFenLei = new BdaFenLei(getActivity(), showSecondCategoryInfoList,0);
                    mListView_2.setAdapter(bdaFenLei);
                    showCategoryFragment();
                    mCategoryCode="Y-S";
                    // Without a pre-selection the first first-level category is loaded; with one,
                    // naviHsid already holds the selected entry's parent.
                    if(selectedNaviHsid == null && !firstCategoryInfoList.isEmpty()) {
                        // Defaults to the first first-level category. An empty list keeps
                        // naviHsid as it was.
                        naviHsid = "" + firstCategoryInfoList.get(0).getHsid();
                    }

                    mCurPage = 1;
                    // Restores the panel's open or closed state from the application-wide flag
                    // instead of resetting it.
                    if (TileExpertAmApplication.getInstance().isOpenCategory()){
                        show();

                    }else {
                        hide();
                    }
                    System.out.println("kkkkkkkkk" + more);
                    // Each tree load ends by fetching page 1 for naviHsid, bypassing the cache.
                    requestProductList(mCurPage,true);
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
     * 发送网络请求，获取分类标签
     *
     * @param forceUpdate
     */
    private void requestGetCategoryInfo(boolean forceUpdate) {
        // Sends the version and current city; every caller in this class forces a fresh load, and
        // otherwise the answer is cached for 5 minutes.
        mGetCategoryInfoRequest = new CategoryInfoRequest("2.2.0", LocationManager.getInstance(getActivity()).getCurrentCityCode(),list_responselistener);
        mGetCategoryInfoRequest.setForceUpdate(forceUpdate);
        mGetCategoryInfoRequest.setCacheExpireTime(TimeUnit.MINUTES, 5);
        NetroidManager.getInstance().addToRequestQueue(mGetCategoryInfoRequest);
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads at most once for each time the flag is set.
        if (isLoginHasChangge) {
            isLoginHasChangge = false;
            requestGetCategoryInfo(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A city change reloads the tree, whose listener in turn reloads the product list for the
        // new city.
        if (!LocationManager.getInstance(getActivity()).getCurrentCityCode().equals(cityCode)){
            cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();
            requestGetCategoryInfo(true);
        }
    }

    private void initGetProductDetailRequestListener(){
        // Takes the first product detail from the response and opens the SKU chooser for it; an
        // empty list does nothing.
        productdetaillist_responselistener = new ResponseListener<BaseResponseBean<ArrayList<ProductDetailBean>>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<ProductDetailBean>> response) {
                Log.v(TAG, "response:" + response);
                if (isAdded()){
                    productDetailBeanResponse = response;
                    if (productDetailBeanResponse != null){
                        productDetailBeanList = productDetailBeanResponse.getData();
                        Log.e("typeppppppppp",productDetailBeanList.size()+"");
                        if(productDetailBeanList != null&&productDetailBeanList.size()>0){
                            mProductDetailBean = productDetailBeanList.get(0);
                            openSPUChooseFragment();
                        }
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
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so it does not outlive the fragment.
        if (null != loadingDialog){
            loadingDialog.dismiss();
        }
    }
}
