/*
 * Shows a paged, sortable product list and lets a logged-in user open a choose-type dialog for a
 * row. onCreate builds the network listeners and onViewCreated finds the views and makes the click
 * listeners. Each onResume reads the arguments, attaches the adapter and requests the current page
 * through requestProductList. The list listener merges pages into the adapter using mCurPage and
 * mTotalPageCount, and the price and sales headers reset both to page 1 with new sort fields. A
 * disMsg code 0 starts a SKU request whose listener opens the dialog for the stored
 * productListBean, and spuFragment tracks a child chooser that back presses and onStop close.
 */
package com.talveno.android.am.productlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talveno.android.am.F;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.OnMoreListener;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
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
import com.talveno.android.am.productlist.adapter.ProductListAdapter;
import com.talveno.android.am.productlist.bean.ProductListBean;
import com.talveno.android.am.productlist.request.ProductListRequest;
import com.talveno.android.am.shoppingcart.AddCartSuccessEvent;
import com.talveno.android.am.shoppingcart.ShoppingCartFragmentTest;
import com.talveno.android.am.shoppingcart.request.AddCartRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 产品列表界面
 */
public class ProductListFragment extends BaseFragment {

	public static final String TAG = ProductListFragment.class.getSimpleName();
	public static final String MProductDetailBEAN="mProductDetailBean";
	/**
	 * 当前列表的一些控件
	 */
	private SuperRecyclerView mRecycler;
	private ImageView mEmptyImageView;
	private TextView mEmptyTextView;
	private OnRecyclerViewClickListener mOnRecyclerViewClickListener;
	private OnAddCartClickListener mOnAddCartClickListener;
	private ProductListAdapter mProductListAdapter;

	/**
	 * 购物车
	 */
	private RelativeLayout mRel_cart;
	/**
	 * Cart count badge; addNum shows it only for a logged-in user and a positive count.
	 */
	public TextView mTextView_count;

	private RelativeLayout priceLayout;
	private RelativeLayout saleLayout;
	private ImageView priceSortImg;
	private TextView priceSortText;
	private ImageView saleSortImg;
	private TextView saleSortText;

	/**
	 * Latest list request, kept so onDestroyView can cancel it.
	 */
	private ProductListRequest mProductListRequest;
	private BaseResponseBean<ArrayList<ProductListBean>> mProductListBeanResponse;
	private ArrayList<ProductListBean> mProductList;

	/**
	 * 加入到购物车
	 */
	private AddCartRequest addCartRequest;
	private Listener<BaseResponseBean<String>> addCartresponselistener;

	/**
	 * Last page accepted by the list listener; it starts at 1 so the first onResume asks for page
	 * 1, and a sort click resets it to 1.
	 */
	private int mCurPage = 1;
	/**
	 * Total pages reported by the last accepted response; onMoreAsked asks for another page only
	 * while mCurPage is below it.
	 */
	private int mTotalPageCount = 1;

	/**
	 * 商品SPU详情 获取sku
	 */
	private BaseResponseBean<SkuAndServicesBean> mSKUBeanResponse;
	/**
	 * Created in onCreate; dismisses loadingDialog on every callback and, on success, opens the
	 * choose-type dialog for productListBean.
	 */
	private Listener<BaseResponseBean<SkuAndServicesBean>> skuResponselistener;
	private ArrayList<SKUBean> skuBeanList;
	private ArrayList<SkuAndServicesBean.ServicesEntity> servicesEntityArrayList;

	/**
	 * 标准产品列表 商品SPU详情
	 */
	private GetProductDetailRequest getProductDetailRequest;
	/**
	 * Created in onCreate; passes the first product detail bean on to the no-argument
	 * openSPUChooseFragment.
	 */
	private ResponseListener<BaseResponseBean<ArrayList<ProductDetailBean>>> productdetaillist_responselistener;
	private BaseResponseBean<ArrayList<ProductDetailBean>> productDetailBeanResponse;
	private ArrayList<ProductDetailBean> productDetailBeanList;
	/**
	 * Non-null while a chooser is considered open; onBackPressed and onStop use it to decide
	 * whether to remove it first.
	 */
	private ProductDetailChooseTypeDialogFragment spuFragment;// 选择型号
	
	/**
	 * First element of the last product detail response; the no-argument openSPUChooseFragment
	 * reads its hsids.
	 */
	private ProductDetailBean mProductDetailBean;
	private BaseResponseBean<ProductDetailBean> mProductDetailBeanResponse;

	// 查询参数
	private static final int PageSize = 10;
	/**
	 * Overwritten from the arguments in onResume; the requests in this class take the city code
	 * from LocationManager instead.
	 */
	private String mCityCode = "310100";
	/**
	 * Recomputed on every requestProductList from whether mSerarchContext is null.
	 */
	private String mISearch = "IS0002";
	/**
	 * Replaced from the arguments in onResume, and by the activity intent's query when one is
	 * present.
	 */
	private String mSerarchContext = "";
	/**
	 * The price header sets this to 0 and mSortSellCount to 1, and the sales header does the
	 * reverse, so 0 marks the active sort field.
	 */
	private int mSortPrice = 1;
	private int mSortSellCount = 1;
	/**
	 * Shared by both headers, so a non-first click on one header toggles from the direction the
	 * other header left.
	 */
	private String mSortSymbol = "desc";
	/**
	 * The first click on each header sets a fixed direction (price asc, sales desc) instead of
	 * toggling mSortSymbol.
	 */
	private boolean mIsFirstPriceClick = true;
	private boolean mIsFirstSaleClick = true;

	/**
	 * Shared by the SKU and product detail requests; each new request replaces the reference.
	 */
	private Dialog loadingDialog;// 加载时显示的对话框
	private String naviHsid;//cliend在次页面上側导航栏的hsid
	/**
	 * Selects the navigation URL and transcodes instead of the index ones in requestProductList
	 * and requestProductDetailList.
	 */
	private Boolean fromCategory=false;//是否是导航栏点击进来的
	
	/**
	 * Read once in onCreate, so the agent flag in requestProductList reflects the user at creation
	 * time.
	 */
	private UserLoginBean userLoginBean;//当前登录用户信息
	
   /**
    * Points at the most recently created instance; assigned in onCreate.
    */
   public static ProductListFragment productListFragment;
	
   /**
    * Row passed to disMsg code 0; the SKU listener later builds the dialog from it, so it must be
    * set before that response arrives.
    */
   private ProductListBean productListBean;
   private ProductDetailRequest productDetailRequest;
   /**
    * Built in onCreate and shared by every list request, so refresh, load-more, sorting and resume
    * all go through the same merge logic.
    */
   private ResponseListener<BaseResponseBean<ArrayList<ProductListBean>>> list_responselistener;
   private ProductDetailDialogSPURequest productDetailSKURequest;
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void disMsg(Object object, int code) {
		// Code 0 carries a ProductListBean and needs a logged-in user; code 1 only refreshes the
		// cart badge from F.cartNum.
		switch (code) {
		case 0:
			// 获取SKU
			if(UserLoginService.getInstance((getActivity())).isLoginUser()){
				productListBean = (ProductListBean)object;
				requestProductDetailSKU(productListBean.getSpuHsid()+"", productListBean.getHsid()+"", true);
			} else {
				goToLogin();
			}
			break;
		case 1:
			addNum(F.cartNum);
			break;
		default:
			break;
		}
	}
	protected void addNum(String num) {
		// Integer.valueOf throws NumberFormatException for non-numeric text; e.g. "3" shows the
		// badge with 3, while "0", empty text or a logged-out user hides it.
		if (UserLoginService.getInstance((getActivity())).isLoginUser()&&!TextUtils.isEmpty(num)&&Integer.valueOf(num)>0) {
			mTextView_count.setVisibility(View.VISIBLE);
			mTextView_count.setText(num);
		}else {
			mTextView_count.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration pairs with the unregister in onDestroy, so AddCartSuccessEvent reaches
		// onEventMainThread while the fragment exists.
		EventBus.getDefault().register(this);
		productListFragment = this;
		userLoginBean = UserLoginService.getInstance((getActivity())).getUserInfo();

		// The listeners must exist before the first request in onResume, since each request is
		// built with the current listener field.
		initProductListRequestListener();
		initAddCartRequestListener();
		querySKURequestListener();
		initGetProductDetailRequestListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container no view is inflated, and Android then skips onViewCreated, so
		// findViews never runs.
		if (container == null) {
			return null;
		}
		View fragment = inflater.inflate(R.layout.fragment_productlist,
				container, false);

		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);
		Log.i(TAG, "onViewCreated");
		// Created here, before onResume, so initProductListAdapter can hand it to the adapter; a
		// click opens product detail with hsid, cityCode and spuHsid as strings.
		mOnRecyclerViewClickListener = new OnRecyclerViewClickListener() {
			@Override
			public void OnItemClick(View view, ProductListBean productListBean) {
				Bundle bundle =  new Bundle();
				bundle.putString("hsid", productListBean.getHsid()+"");
				bundle.putString("cityCode", productListBean.getCityCode());
				bundle.putString("spuHsid", productListBean.getSpuHsid()+"");
				setContentFragment(ProductDetailNewFragment.class,ProductDetailNewFragment.TAG, bundle);
			}
		};
		mOnAddCartClickListener = new OnAddCartClickListener() {
			@Override
			public void OnAddCartClick(View view, ProductListBean productListBean) {
				openSPUChooseFragment(productListBean);
			}
		};
	}

	/**
	 * EventBus delivers this on the main thread because of the method name; a null event is
	 * ignored.
	 */
	public void onEventMainThread(AddCartSuccessEvent message) {
		if (message != null) {
			showCustomViewCrouton(message.getMsg());
		}
	}

	private void showCustomViewCrouton(String msg) {
		// Builds a centered short toast from a custom layout rather than the default toast text;
		// showCustomView does the same.
		View view = getLayoutInflater(null).inflate(
				R.layout.addshoppingcart_crouton, null);
		TextView text = (TextView) view.findViewById(R.id.addshoppingcart_crouton_text);
		text.setText(msg);
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	// 开启spu选择商品页面型号fragment
		private void openSPUChooseFragment(ProductListBean productListBean) {
			// Replaces whatever sits in the chooser container and records the new instance in
			// spuFragment; commitAllowingStateLoss keeps the commit from throwing if the state was
			// already saved. The hsids go in as longs here.
			spuFragment = new ProductDetailChooseTypeDialogFragment();
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			Bundle bundle =  new Bundle();
			bundle.putLong("spuHsid", productListBean.getSpuHsid());
			bundle.putLong("hsid", productListBean.getHsid());
			spuFragment.setArguments(bundle);
			transaction.setCustomAnimations(R.anim.spu_bottom_in,
					R.anim.spu_bottom_out, R.anim.spu_bottom_in,
					R.anim.spu_bottom_out);
			transaction.replace(R.id.fragment_product_list_chooseType_spu_layout, spuFragment,
					ProductDetailChooseTypeDialogFragment.TAG);
			transaction.commitAllowingStateLoss();
		}

		// 移除fragment
		public void removeSpuFragment() {
			// Clearing spuFragment after removal lets the next back press fall through to the base
			// class.
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.remove(spuFragment).commitAllowingStateLoss();
			spuFragment = null;
		}

		@Override
		public boolean onBackPressed() {
			// With the chooser open, a back press only closes it and reports the press as handled.
			boolean back = false;
			if (spuFragment != null) {
				removeSpuFragment();
				back = true;
			} else {
				back = super.onBackPressed();
			}
			return back;
		}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
	    addNum(F.cartNum);
		// getArguments() is dereferenced directly, so the fragment must be created with arguments;
		// a "query" in the activity intent's "fragmentBundle" overrides the argument query.
		mSerarchContext = getArguments().getString("query");
		naviHsid = getArguments().getString("naviHsid");
		mCityCode = getArguments().getString("cityCode");
		fromCategory = getArguments().getBoolean("fromCategory");
		Bundle bundle = getActivity().getIntent().getBundleExtra(
				"fragmentBundle");
		if (bundle != null) {
			mSerarchContext = bundle.getString("query");
		}
		initProductListAdapter();
		// Re-requests mCurPage on each resume; if that page is above 1, the list listener drops
		// the response, since it neither advances mCurPage nor is page 1.
		requestProductList(mCurPage,true);

		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		// The chooser is removed before stopping, so spuFragment is null again when the fragment
		// restarts.
		if (spuFragment != null) {
			removeSpuFragment();
		}
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		setTitle("商品列表");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Cancels pending list and add-cart requests when the view goes; the list listener also
		// checks isAdded() before touching views.
		if (mProductListRequest != null) {
			mProductListRequest.cancel();
		}
		if (addCartRequest != null) {
			addCartRequest.cancel();
		}
		super.onDestroyView();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void findViews(View view) {
		// The empty text and image live inside the recycler's own empty view, where the list
		// listener writes the no-result message.
		mRecycler = (SuperRecyclerView) view
				.findViewById(R.id.fragment_product_list);
		mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		mEmptyTextView = (TextView) mRecycler.getEmptyView().findViewById(
				R.id.empty_text);
		mEmptyImageView = (ImageView) mRecycler.getEmptyView().findViewById(
				R.id.empty_img);

		priceLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_productlist_price_sort_layout);
		mRel_cart = (RelativeLayout)view.findViewById(R.id.mRel_cart);
		mTextView_count = (TextView)view.findViewById(R.id.mTextView_count);
		saleLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_productlist_sale_sort_layout);
		priceSortImg = (ImageView) view
				.findViewById(R.id.fragment_productlist_price_sort_img);
		priceSortText = (TextView) view
				.findViewById(R.id.fragment_productlist_price_sort_text);
		saleSortImg = (ImageView) view
				.findViewById(R.id.fragment_productlist_sale_sort_img);
		saleSortText = (TextView) view
				.findViewById(R.id.fragment_productlist_sale_sort_text);
		//购物车
		mRel_cart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged-in users go to the shopping cart with a flag marking this list as the
				// origin; others are sent to login.
				if (UserLoginService.getInstance((getActivity())).isLoginUser()) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("isFromProductListFragment", true);
					setContentFragment(ShoppingCartFragmentTest.class, ShoppingCartFragmentTest.TAG, bundle);
				} else {
					goToLogin();
				}
			}
		});
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		mRecycler.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh requests page 1, which is always accepted and clears the list.
				requestProductList(1,true);
			}
		});
		// Loads the next page only while mCurPage is below mTotalPageCount; e.g. with page 2 of 2
		// loaded it only hides the more-progress spinner.
		mRecycler.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int overallItemsCount, int itemsBeforeMore,
					int maxLastVisiblePosition) {
				Log.v(TAG, "onMoreAsked:" + "numberOfItems:" + overallItemsCount
						+ "," + "numberBeforeMore:" + itemsBeforeMore + ","
						+ "currentItemPos:" + maxLastVisiblePosition);
				Log.v(TAG, "onMoreAsked:" + "mCurPage:" + mCurPage
						+ "mTotalPageCount:" + mTotalPageCount);
				if (mCurPage < mTotalPageCount) {
					requestProductList(mCurPage + 1,true);
				} else {
					if (mRecycler != null) {
						mRecycler.hideMoreProgress();
					}
				}
			}
		}, 1);
		priceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: the first click sets asc, later clicks toggle; if the sales header last
				// set desc, a non-first price click switches to asc.
				if (mIsFirstPriceClick) {
					mSortSymbol = "asc";
					priceSortImg.setBackgroundResource(R.drawable.ic_sort_desc);
					mIsFirstPriceClick = false;
				} else {
					if (mSortSymbol.equals("asc")) {
						mSortSymbol = "desc";
						priceSortImg
								.setBackgroundResource(R.drawable.ic_sort_asc);
					} else if (mSortSymbol.equals("desc")) {
						mSortSymbol = "asc";
						priceSortImg
								.setBackgroundResource(R.drawable.ic_sort_desc);
					}
				}
				// Marks price as the sort field, restarts from page 1 and returns the sales header
				// to its default icon and gray text.
				mSortPrice = 0;
				mCurPage = 1;
				mSortSellCount = 1;
				priceSortText.setTextColor(getResources().getColor(R.color.app_red_color));
				saleSortText.setTextColor(getResources().getColor(android.R.color.darker_gray));
				saleSortImg.setBackgroundResource(R.drawable.ic_sort_default);
				requestProductList(mCurPage,true);
			}
		});

		saleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first sales click sets desc; later clicks toggle the shared direction.
				if (mIsFirstSaleClick) {
					mSortSymbol = "desc";
					saleSortImg.setBackgroundResource(R.drawable.ic_sort_asc);
					mIsFirstSaleClick = false;
				} else {
					if (mSortSymbol.equals("asc")) {
						mSortSymbol = "desc";
						saleSortImg.setBackgroundResource(R.drawable.ic_sort_asc);
					} else if (mSortSymbol.equals("desc")) {
						mSortSymbol = "asc";
						saleSortImg
								.setBackgroundResource(R.drawable.ic_sort_desc);
					}
				}
				// Marks sales count as the sort field, restarts at page 1 and returns the price
				// header to its default look.
				mCurPage = 1;
				mSortPrice = 1;
				mSortSellCount = 0;
				saleSortText.setTextColor(getResources().getColor(R.color.app_red_color));
				priceSortText.setTextColor(getResources().getColor(android.R.color.darker_gray));
				priceSortImg.setBackgroundResource(R.drawable.ic_sort_default);
				requestProductList(mCurPage,true);
			}
		});
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	private void initProductListRequestListener() {
		list_responselistener = new ResponseListener<BaseResponseBean<ArrayList<ProductListBean>>>(
				getActivity()) {
			@Override
			public void onSuccess(
					BaseResponseBean<ArrayList<ProductListBean>> response) {
				Log.v(TAG, "response:" + response);
				// Responses that arrive after the fragment is detached are ignored.
				if (isAdded()) {
					mProductListBeanResponse = response;
					if (mProductListBeanResponse != null) {
						int curPage = mProductListBeanResponse.getCurPage();
						int totalPageCount = mProductListBeanResponse.getTotalPageCount();
						// A zero or negative page total means no result: the list is cleared and
						// the empty message and image are set, while mCurPage and mTotalPageCount
						// keep their old values.
						if (totalPageCount <= 0) {
							mProductListAdapter.clear();
							mEmptyTextView.setText("抱歉，没有找到符合条件的商品！");
							mEmptyImageView.setBackgroundResource(R.drawable.empty_image);
						} else if (curPage > 0 && totalPageCount > 0 && curPage <= totalPageCount
								&& (curPage > mCurPage || curPage == 1)) {
							// Reached only for a page within 1..totalPageCount that is page 1 or
							// beyond mCurPage; e.g. with page 2 of 5 held, page 3 is appended, a
							// repeat of page 2 is dropped and page 1 replaces the list.
							mCurPage = curPage;
							mTotalPageCount = totalPageCount;
							mProductList = mProductListBeanResponse.getData();
							// A null or empty data list still advances the page counters but
							// leaves the adapter untouched.
							if (!ListUtils.isEmpty(mProductList)) {
								// 第一页时清空旧数据
								if (mCurPage == 1) {
									mProductListAdapter.clear();
								}
								mProductListAdapter.addAll(mProductList);
							}
						}
					} else {
						// A null response leaves the rows as they are and only sets the empty
						// message.
						mEmptyTextView.setText("抱歉，没有找到符合条件的商品！");
						mEmptyImageView.setBackgroundResource(R.drawable.empty_image);
					}
				}
			}

			@Override
			public void onError(NetroidError error) {
				Log.v(TAG, "error:" + error);
				// onError and onFinish both hide the more spinner and refresh the adapter, so a
				// failed load-more does not leave the spinner showing.
				if (isAdded()) {
					if (mRecycler != null) {
						mRecycler.hideMoreProgress();
					}
					if (mProductListAdapter != null) {
						mProductListAdapter.notifyDataSetChanged();
					}
				}
				super.onError(error);
			}

			@Override
			public void onFinish() {
				if (isAdded()) {
					if (mRecycler != null) {
						mRecycler.hideMoreProgress();
					}
					if (mProductListAdapter != null) {
						mProductListAdapter.notifyDataSetChanged();
					}
				}
				super.onFinish();
			}

			@Override
			public void onCancel() {
				super.onCancel();
			}
		};
	}

	// 开启spu选择商品页面型号fragment
	private void openSPUChooseFragment() {
		// Sets spuFragment without adding it to the child manager, then requests SKUs for
		// mProductDetailBean; the SKU listener still builds its dialog from productListBean.
		spuFragment = new ProductDetailChooseTypeDialogFragment();
		// 获取数据
		requestProductDetailSKU(mProductDetailBean.getSpuHsid()+"", mProductDetailBean.getHsid()+"", true);

	}

	// 获取SKU
	private void requestProductDetailSKU(String spuHsid, String hsid,
			boolean forceUpdate) {
		// Shows a loading dialog that the SKU listener dismisses; the request uses spuHsid and the
		// current city from LocationManager, with a 10-minute cache time and the caller's
		// forceUpdate.
		loadingDialog = FrameUtils
				.createLoadingDialog(getActivity(), "加载中...");
		loadingDialog.show();
		String cityCode = LocationManager.getInstance(getActivity())
				.getCurrentCityCode();
		productDetailSKURequest = new ProductDetailDialogSPURequest(spuHsid,
				cityCode, skuResponselistener);
		productDetailSKURequest.setForceUpdate(forceUpdate);
		productDetailSKURequest.setCacheExpireTime(TimeUnit.MINUTES, 10);
		NetroidManager.getInstance().addToRequestQueue(productDetailSKURequest);
	}

	private void initProductDetailRequestListener() {
		
	}

	private void querySKURequestListener() {
		skuResponselistener = new Listener<BaseResponseBean<SkuAndServicesBean>>() {

			@Override
			public void onSuccess(BaseResponseBean<SkuAndServicesBean> response) {
				// Every callback dismisses the dialog; Dialog.dismiss does nothing on an already
				// dismissed dialog.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				mSKUBeanResponse = response;
				if (mSKUBeanResponse != null && isAdded()) {
					SkuAndServicesBean skuAndServicesBean=mSKUBeanResponse.getData();
					// The dialog combines productListBean stored earlier with the returned SKU and
					// service data.
					new ProductDetailChooseTypeFromListDialog(ProductListFragment.this.getActivity(), productListBean, skuAndServicesBean,"setContentFragment",false, true).show();
				}
			}

			@Override
			public void onError(NetroidError error) {

				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				super.onError(error);
			}

			@Override
			public void onFinish() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				super.onFinish();

			}

			@Override
			public void onCancel() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				super.onCancel();

			}
		};
	}

	private void initAddCartRequestListener() {
		addCartresponselistener = new ResponseListener<BaseResponseBean<String>>(
				getActivity()) {
			@Override
			public void onSuccess(BaseResponseBean<String> httpRespBean) {
				// Success only shows a toast; the cart badge is not touched here.
				showCustomView("加入购物车成功");
			}

			@Override
			public void onError(NetroidError error) {

				super.onError(error);
			}

			@Override
			public void onFinish() {
				// Dismisses whichever dialog was last stored in loadingDialog.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				super.onFinish();

			}

			@Override
			public void onCancel() {
				super.onCancel();
			}
		};
	}

	private void initProductListAdapter() {
		// The adapter survives resumes so loaded rows stay; the click listener and recycler
		// binding are renewed because the view and listener may be newer than the adapter.
		if (mProductListAdapter == null) {
			mProductListAdapter = new ProductListAdapter(false,getActivity());
		}
		mProductListAdapter.setOnRecyclerViewClickListener(mOnRecyclerViewClickListener);
		mRecycler.setAdapter(mProductListAdapter);
	}

	private void requestProductList(int curPage,boolean forceUpdate) {
		String url = ConstantsNetInterface.getIndexURL();
		String sTranscode = "";
		// Only a null search text selects IS0002; any other value, empty text included, selects
		// IS0001.
		if (mSerarchContext == null)
			mISearch = "IS0002";
		else
			mISearch = "IS0001";
		// Navigation entries use the navigation URL with NS001; all others use the index URL with
		// IS001.
		if(fromCategory){
			
			 sTranscode="NS001";
			 url = ConstantsNetInterface.getNavigationURL();
		}else{
		
		 url = ConstantsNetInterface.getIndexURL();
		 sTranscode="IS001";
		}
		
		String isAgent ;
		// The agent flag is "1" only when the login bean read in onCreate carries that exact user
		// flag, otherwise "0".
		if(userLoginBean != null && userLoginBean.getUserFlag().equals("@!@6002")){
			isAgent="1";
		}else{
			isAgent="0";
		}
		// Page size is fixed at PageSize rows, and the sort flags and page number are sent as
		// decimal strings.
		mProductListRequest = new ProductListRequest(url,
				sTranscode, "2.2.0", LocationManager
						.getInstance(getActivity()).getCurrentCityCode(),naviHsid,mISearch,
				mSerarchContext, Integer.toString(mSortPrice),
				Integer.toString(mSortSellCount), mSortSymbol,
				Integer.toString(curPage), Integer.toString(PageSize),isAgent, list_responselistener);
		// Every caller in this class passes forceUpdate as true; the cache time is 5 minutes.
		mProductListRequest.setForceUpdate(forceUpdate);
		mProductListRequest.setCacheExpireTime(TimeUnit.MINUTES, 5);
		NetroidManager.getInstance().addToRequestQueue(mProductListRequest);
	}

	private void showCustomView(String msg) {
		View view = getLayoutInflater(null).inflate(
				R.layout.addshoppingcart_crouton, null);
		TextView text = (TextView) view
				.findViewById(R.id.addshoppingcart_crouton_text);
		text.setText(msg);
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	public interface OnRecyclerViewClickListener {
		void OnItemClick(View view, ProductListBean productListBean);

	}

	public interface OnAddCartClickListener {
		void OnAddCartClick(View view, ProductListBean productListBean);
	}
	
	/**
	 * Login is started with request code 0.
	 */
	public void goToLogin(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		startActivityForResult(intent, 0);
	}

	// 获取商品详情
	private void requestProductDetailList(boolean forceUpdate, String mSpuHsid) {
		loadingDialog = FrameUtils
				.createLoadingDialog(getActivity(), "加载中...");
		loadingDialog.show();
		String sTranscode;
		// Navigation entries fetch details with ND001 from the navigation URL; others use IPD01
		// from the index URL, both with a 10-minute cache time.
		if(fromCategory){
			sTranscode="ND001";
			getProductDetailRequest = new GetProductDetailRequest(ConstantsNetInterface.getNavigationURL(),"2.2.0", 
					LocationManager.getInstance(getActivity()).getCurrentCityCode(),mSpuHsid,sTranscode, productdetaillist_responselistener);
			
		}else{
			//从主页点击的，调用的是获取商品详情的接口
			sTranscode="IPD01";
			getProductDetailRequest = new GetProductDetailRequest(ConstantsNetInterface.getIndexURL(),"2.2.0", 
					LocationManager.getInstance(getActivity()).getCurrentCityCode(),mSpuHsid,sTranscode, productdetaillist_responselistener);
		}
		getProductDetailRequest.setForceUpdate(forceUpdate);
		getProductDetailRequest.setCacheExpireTime(TimeUnit.MINUTES, 10);
		NetroidManager.getInstance().addToRequestQueue(getProductDetailRequest);
	}

	private void initGetProductDetailRequestListener() {
		productdetaillist_responselistener = new ResponseListener<BaseResponseBean<ArrayList<ProductDetailBean>>>(
				getActivity()) {
			@Override
			public void onSuccess(
					BaseResponseBean<ArrayList<ProductDetailBean>> response) {
				com.talveno.android.am.core.log.Log.v(TAG, "response:" + response);
				if (isAdded()) {
					productDetailBeanResponse = response;
					if (productDetailBeanResponse != null) {
						productDetailBeanList = productDetailBeanResponse
								.getData();
						com.talveno.android.am.core.log.Log.e("typeppppppppp", (productDetailBeanList == null ? 0 : productDetailBeanList.size())+"");
						// Only the first detail bean is used; a null or empty list does nothing.
						if (productDetailBeanList!=null&&productDetailBeanList.size()>0) {
							mProductDetailBean = productDetailBeanList.get(0);
							// Chains into the SKU request, which shows its own loading dialog and
							// replaces loadingDialog.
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

}
