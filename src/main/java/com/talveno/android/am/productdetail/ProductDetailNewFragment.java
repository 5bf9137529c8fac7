/*
 * The fragment lifecycle drives the page: onCreate reads the arguments and registers on EventBus,
 * and onViewCreated wires the views and then fires both requests at once. The variant list and the
 * SKU/service answer may arrive in either order. Each callback stores its part (mSelectedSpu or
 * mSkuAndServices) and calls refreshInfo, which rebuilds the rows from whatever is there, so the
 * later answer completes the page. spuFragment is the single open-panel flag, checked by the add
 * button, the back key and onStop. Requests are cancelled with the view, and the bus is left in
 * onDestroy.
 */
package com.talveno.android.am.productdetail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.customview.GridViewForListView;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.imagebrowser.ImageBrowserActivity;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.productdetail.adapter.ProductInfoItemListAdapter;
import com.talveno.android.am.productdetail.adapter.SPUGridViewAdapter;
import com.talveno.android.am.productdetail.bean.Attributes;
import com.talveno.android.am.productdetail.bean.ComputingMethodBean;
import com.talveno.android.am.productdetail.bean.SKUBean;
import com.talveno.android.am.productdetail.bean.SPUBean;
import com.talveno.android.am.productdetail.bean.SkuAndServicesBean;
import com.talveno.android.am.productdetail.bean.SkuAndServicesBean.ServicesEntity;
import com.talveno.android.am.productdetail.request.ProductDetailDialogSPURequest;
import com.talveno.android.am.productdetail.request.ProductDetailSPURequest;
import com.talveno.android.am.shoppingcart.AddCartSuccessEvent;
import com.talveno.android.am.view.MyListView;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 商品详情：the product page. Arguments (all text): "hsid" (the variant shown first), "spuHsid",
 * "cityCode". The variants of the SPU (ProductDetailSPURequest, PL003) show as a grid
 * (SPUGridViewAdapter); the chosen one gives the picture, name, price, stock and the product
 * information rows (ProductInfoItemListAdapter), to which its parameters (spec values) and the
 * product's services are added from the SKU list (ProductDetailDialogSPURequest, NA001: the same
 * request as GetProductParamRequest, which reads it as a list, so one answer can't serve both).
 * "加入购物车" opens the spec panel (ProductDetailChooseTypeDialogFragment), which adds the chosen
 * SKU to the cart; "购物车" opens the cart tab. Both need a logged-in user.
 */
public class ProductDetailNewFragment extends BaseFragment {

	public static final String TAG = ProductDetailNewFragment.class.getSimpleName();

	/** The cart's tab in FrameTabActivity (home 0, category 1, cart 2, me 3). */
	private static final int TAB_CART = 2;

	/**
	 * Starts as the argument and is replaced by the shown variant's hsid in showSpu, so once the
	 * list has come it names the last variant shown.
	 */
	private String mHsid;
	private String mSpuHsid;
	private String mCityCode;

	private NetworkImageView mImageView;
	private TextView mNameText;
	private TextView mPriceText;
	private TextView mAgentPriceText;
	private TextView mSellQtyText;
	private LinearLayout mSpuLayout;
	private GridViewForListView mSpuGridView;
	private MyListView mInfoListView;
	private Button mCartButton;
	private Button mAddCartButton;

	private ProductDetailSPURequest mSpuRequest;
	private ProductDetailDialogSPURequest mParamRequest;
	/**
	 * Shared with the grid adapter: it is cleared and refilled in place, never replaced, so the
	 * adapter keeps seeing it.
	 */
	private ArrayList<SPUBean> mSpuList = new ArrayList<SPUBean>();
	private SkuAndServicesBean mSkuAndServices;
	/**
	 * Each row is a map with a single entry, title to content, as addInfo builds it; shared with
	 * the info adapter and refilled in place.
	 */
	private ArrayList<HashMap<String, String>> mInfoList = new ArrayList<HashMap<String, String>>();
	private SPUBean mSelectedSpu;
	private SPUGridViewAdapter mSpuAdapter;
	private ProductInfoItemListAdapter mInfoAdapter;
	/**
	 * Non-null exactly while the panel is open; set in openSPUChooseFragment, cleared in
	 * removeSpuFragment.
	 */
	private ProductDetailChooseTypeDialogFragment spuFragment;// 选择规格
	private UserLoginBean userLoginBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mHsid = bundle.getString("hsid");
			mSpuHsid = bundle.getString("spuHsid");
			mCityCode = bundle.getString("cityCode");
		}
		// An absent or empty argument falls back to the device's current city, which the param
		// request then uses.
		if (TextUtils.isEmpty(mCityCode)) {
			mCityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();
		}
		userLoginBean = UserLoginService.getInstance(getActivity()).getUserInfo();
		// Registered here and unregistered in onDestroy, so events can arrive while no view
		// exists; the handler filters on isResumed.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		if (container == null) {
			// With no container no view is made, and Android then skips onViewCreated, so nothing
			// below runs.
			return null;
		}
		return inflater.inflate(R.layout.fragment_product_detail_new, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);
		// Views and adapters must exist before the requests start, since the callbacks write to
		// both.
		initData(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		setTitle("商品详情");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user may have logged in (or out) meanwhile: the price shown depends on it.
		userLoginBean = UserLoginService.getInstance(getActivity()).getUserInfo();
		// Before the list arrives there is nothing to redraw.
		if (mSelectedSpu != null) {
			showSpu(mSelectedSpu);
		}
	}

	@Override
	public void onStop() {
		// The panel is closed on leaving, as on the list screen.
		if (spuFragment != null) {
			removeSpuFragment();
		}
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// An answer that still comes after this is caught by the isAdded/getView checks in the
		// callbacks.
		if (mSpuRequest != null) {
			mSpuRequest.cancel();
		}
		if (mParamRequest != null) {
			mParamRequest.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onBackPressed() {
		// An open panel takes the back key.
		if (spuFragment != null) {
			removeSpuFragment();
			return true;
		}
		return super.onBackPressed();
	}

	/**
	 * The spec panel posts this once the SKU is in the cart.
	 */
	public void onEventMainThread(AddCartSuccessEvent message) {
		// Only a resumed page shows the toast, so a page left in the back stack stays silent while
		// another screen adds to the cart.
		if (message != null && isResumed()) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.addshoppingcart_crouton, null);
			TextView text = (TextView) view.findViewById(R.id.addshoppingcart_crouton_text);
			text.setText(message.getMsg());
			Toast toast = new Toast(getActivity());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
		}
	}

	@Override
	protected void findViews(View view) {
		mImageView = (NetworkImageView) view.findViewById(R.id.product_detail_img);
		mNameText = (TextView) view.findViewById(R.id.product_detail_name);
		mPriceText = (TextView) view.findViewById(R.id.product_detail_price);
		mAgentPriceText = (TextView) view.findViewById(R.id.product_detail_agent_price);
		mSellQtyText = (TextView) view.findViewById(R.id.product_detail_sellqty);
		mSpuLayout = (LinearLayout) view.findViewById(R.id.product_detail_spu_layout);
		mSpuGridView = (GridViewForListView) view.findViewById(R.id.product_detail_spu_grid);
		mInfoListView = (MyListView) view.findViewById(R.id.product_detail_info_list);
		mCartButton = (Button) view.findViewById(R.id.product_detail_cart_btn);
		mAddCartButton = (Button) view.findViewById(R.id.product_detail_add_cart_btn);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// An absent or non-numeric hsid reaches the adapter as 0; showSpu replaces it once the
		// list arrives.
		mSpuAdapter = new SPUGridViewAdapter(getActivity(), mSpuList, toLong(mHsid));
		mSpuGridView.setAdapter(mSpuAdapter);
		mSpuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showSpu(mSpuAdapter.getItem(position));
			}
		});
		mInfoAdapter = new ProductInfoItemListAdapter(getActivity(), mInfoList);
		mInfoListView.setAdapter(mInfoAdapter);

		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no variant yet, or one without a picture, nothing opens; the browser gets a
				// one-image list at position 0.
				if (mSelectedSpu == null || TextUtils.isEmpty(mSelectedSpu.getProdcutPic())) {
					return;
				}
				ArrayList<String> list = new ArrayList<String>();
				list.add(mSelectedSpu.getProdcutPic());
				Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
				intent.putExtra(ImageBrowserActivity.POSITION, 0);
				intent.putStringArrayListExtra(ImageBrowserActivity.IMAGE_URL, list);
				startActivity(intent);
			}
		});
		mAddCartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login comes first; once logged in, having no variant yet or a panel already open
				// leaves the button doing nothing.
				if (!UserLoginService.getInstance(getActivity()).isLoginUser()) {
					goToLogin();
				} else if (mSelectedSpu != null && spuFragment == null) {
					openSPUChooseFragment();
				}
			}
		});
		mCartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserLoginService.getInstance(getActivity()).isLoginUser()) {
					openCartTab();
				} else {
					goToLogin();
				}
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		requestSpuList();
		requestProductParam();
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	public void goToLogin() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		// Request code 0 is not read here; the login's effect on prices is picked up in onResume.
		startActivityForResult(intent, 0);
	}

	/**
	 * Back to the tab host (the screens above it close) on its cart tab.
	 */
	private void openCartTab() {
		Intent intent = new Intent(getActivity(), FrameTabActivity.class);
		intent.putExtra("tabIndex", TAB_CART);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	// 开启选择规格的fragment
	private void openSPUChooseFragment() {
		spuFragment = new ProductDetailChooseTypeDialogFragment();
		Bundle bundle = new Bundle();
		// A missing or non-numeric spuHsid is passed as 0.
		bundle.putLong("spuHsid", toLong(mSpuHsid));
		bundle.putLong("hsid", mSelectedSpu.getProductHsid());
		spuFragment.setArguments(bundle);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.spu_bottom_in, R.anim.spu_bottom_out,
				R.anim.spu_bottom_in, R.anim.spu_bottom_out);
		transaction.replace(R.id.product_detail_choose_type_layout, spuFragment,
				ProductDetailChooseTypeDialogFragment.TAG);
		// Allowing state loss lets the panel open even after the state was saved, instead of
		// throwing.
		transaction.commitAllowingStateLoss();
	}

	// 移除选择规格的fragment
	public void removeSpuFragment() {
		if (spuFragment == null) {
			return;
		}
		FragmentManager fm = getChildFragmentManager();
		// Also reached from onStop, which can come after the state was saved, hence
		// commitAllowingStateLoss.
		fm.beginTransaction().remove(spuFragment).commitAllowingStateLoss();
		// Cleared at once so the add button can open a new panel.
		spuFragment = null;
	}

	private void requestSpuList() {
		mSpuRequest = new ProductDetailSPURequest(mSpuHsid, mHsid,
				new ResponseListener<BaseResponseBean<ArrayList<SPUBean>>>(getActivity()) {
					@Override
					public void onSuccess(BaseResponseBean<ArrayList<SPUBean>> response) {
						Log.v(TAG, "response:" + response);
						// The answer can come after the user left; without a view the widgets are
						// stale.
						if (!isAdded() || getView() == null) {
							return;
						}
						mSpuList.clear();
						// A null answer or empty data leaves an empty list, which leads to the
						// toast below.
						if (response != null && !ListUtils.isEmpty(response.getData())) {
							mSpuList.addAll(response.getData());
						}
						SPUBean first = null;
						// Picks the variant whose hsid matches mHsid, else the first. Example:
						// hsids 1, 2, 3 with mHsid "2": 1 is taken as the first, 2 then replaces
						// it, and 3 neither; with mHsid "9", variant 1 stays.
						for (SPUBean spu : mSpuList) {
							if (first == null || String.valueOf(spu.getProductHsid()).equals(mHsid)) {
								first = spu;
							}
						}
						// A single variant needs no choice, so the grid is hidden.
						mSpuLayout.setVisibility(mSpuList.size() > 1 ? View.VISIBLE : View.GONE);
						if (first != null) {
							showSpu(first);
						} else {
							showToast("未获取到商品信息");
						}
					}

					@Override
					public void onError(NetroidError error) {
						// Errors are reported only while the fragment is attached.
						if (isAdded()) {
							super.onError(error);
						}
					}
				});
		mSpuRequest.setForceUpdate(true);
		// Answers are kept for 10 minutes.
		mSpuRequest.setCacheExpireTime(TimeUnit.MINUTES, 10);
		NetroidManager.getInstance().addToRequestQueue(mSpuRequest);
	}

	/**
	 * Parameters and services only add rows to the information: a failure leaves the page as it
	 * is.
	 */
	private void requestProductParam() {
		mParamRequest = new ProductDetailDialogSPURequest(mSpuHsid, mCityCode,
				new Listener<BaseResponseBean<SkuAndServicesBean>>() {
					@Override
					public void onSuccess(BaseResponseBean<SkuAndServicesBean> response) {
						if (!isAdded() || getView() == null) {
							return;
						}
						// A null answer clears earlier SKUs and services, so refreshInfo drops
						// their rows.
						mSkuAndServices = response == null ? null : response.getData();
						// Works even before the variant list comes: then only service rows are
						// built, and showSpu adds the rest later.
						refreshInfo();
					}

					@Override
					public void onError(NetroidError error) {
						Log.v(TAG, "product param error:" + error);
					}
				});
		mParamRequest.setCacheExpireTime(TimeUnit.MINUTES, 10);
		NetroidManager.getInstance().addToRequestQueue(mParamRequest);
	}

	/**
	 * Shows one variant: its picture, name, price (the market price; for dealers, "@!@6002", the
	 * discount price over the struck-through agent price), stock and information, and marks it in
	 * the grid.
	 */
	private void showSpu(SPUBean spu) {
		if (spu == null) {
			return;
		}
		mSelectedSpu = spu;
		// Kept in step so the match in requestSpuList and the grid's mark follow the variant
		// shown.
		mHsid = String.valueOf(spu.getProductHsid());
		mSpuAdapter.setHsid(spu.getProductHsid());
		mSpuAdapter.notifyDataSetChanged();

		NetroidManager.displayImage(spu.getProdcutPic(), mImageView,
				R.drawable.product_detail_default_pic, R.drawable.product_detail_default_pic);
		mNameText.setText(spu.getProductName());
		// The user is the one read in onCreate or the last onResume, so a login is reflected on
		// return to the page.
		if (userLoginBean != null && "@!@6002".equals(userLoginBean.getUserFlag())) {
			mPriceText.setText("¥" + Utils.formatDoubleString(spu.getDiscountPrice()));
			mAgentPriceText.setVisibility(View.VISIBLE);
			// setFlags replaces all paint flags with strike-through, which drops anti-aliasing, so
			// it is set again on the next line.
			mAgentPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mAgentPriceText.getPaint().setAntiAlias(true);
			mAgentPriceText.setText("¥" + Utils.formatDoubleString(spu.getAgentPrice()));
		} else {
			mPriceText.setText("¥" + Utils.formatDoubleString(spu.getMarketPrice()));
			mAgentPriceText.setVisibility(View.GONE);
		}
		// The resource text is a format string filled with the stock number.
		mSellQtyText.setText(String.format(getResources().getString(R.string.fragment_product_detail_sellqty),
				spu.getSellQty()));
		refreshInfo();
	}

	/**
	 * One "title：content" row each: the variant's code, its parameters (spec values), its unit
	 * conversions, then the product's services, one row per service with its choices.
	 */
	private void refreshInfo() {
		// Rebuilt from nothing on each call, so calling it after either answer or a new selection
		// leaves no duplicate rows.
		mInfoList.clear();
		if (mSelectedSpu != null) {
			addInfo("商品编码", mSelectedSpu.getProductCode());
			if (mSkuAndServices != null && mSkuAndServices.getSkuList() != null) {
				for (SKUBean sku : mSkuAndServices.getSkuList()) {
					// Only SKUs of the shown variant give parameter rows; null spec entries are
					// skipped.
					if (sku.getProductHsid() == mSelectedSpu.getProductHsid() && sku.getSpeList() != null) {
						for (Attributes spec : sku.getSpeList()) {
							if (spec != null) {
								addInfo(spec.getAttributeName(), spec.getAttributeValue());
							}
						}
					}
				}
			}
			if (mSelectedSpu.getUnitConvertList() != null) {
				for (ComputingMethodBean unit : mSelectedSpu.getUnitConvertList()) {
					addInfo(unit.getName(), unit.getUnitName());
				}
			}
		}
		if (mSkuAndServices != null && mSkuAndServices.getServices() != null) {
			// LinkedHashMap keeps service names in first-seen order while merging the choices of
			// one name into one row. Example: 安装/上门 at price 0 and 安装/到店 at 20 give one row 安装
			// whose text is "上门、到店 ¥" followed by the formatted 20.
			Map<String, String> services = new LinkedHashMap<String, String>();
			for (ServicesEntity service : mSkuAndServices.getServices()) {
				String value = service.getServiceValue();
				// A price of 0 or less adds no price text.
				if (service.getServicePrice() > 0) {
					value += " ¥" + Utils.formatDoubleString(service.getServicePrice());
				}
				String before = services.get(service.getServiceName());
				// A null service name is a valid key here; addInfo then drops that row for its
				// empty title.
				services.put(service.getServiceName(), before == null ? value : before + "、" + value);
			}
			for (Map.Entry<String, String> service : services.entrySet()) {
				addInfo(service.getKey(), service.getValue());
			}
		}
		mInfoAdapter.notifyDataSetChanged();
	}

	private void addInfo(String title, String content) {
		// Rows with an empty title or content are left out, so a null code or value adds nothing.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
			return;
		}
		HashMap<String, String> row = new HashMap<String, String>();
		row.put(title, content);
		mInfoList.add(row);
	}

	private static long toLong(String value) {
		// Long.parseLong throws NumberFormatException on null as well, so missing and non-numeric
		// text both give 0.
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
