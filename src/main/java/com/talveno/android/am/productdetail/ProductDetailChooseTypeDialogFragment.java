/*
 * Loads the SPU's SKUs and services once the view exists, then builds spec rows and service groups
 * from them. After that the adapters drive every change through mHandler: each spec or service
 * click reaches handleMessage, which recomputes mSelectedSku or the service total and then redraws
 * the picture, price and add button. The spec values' flags are the only record of what is chosen.
 * Quantity lives in the EditText and is clamped on each change. Both requests and the loading
 * dialog are held here and cancelled or dismissed in onDestroyView.
 */
package com.talveno.android.am.productdetail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.categorypage.CategoryFragment;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.imagebrowser.ImageBrowserActivity;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.productdetail.adapter.ProductServicesAdapter;
import com.talveno.android.am.productdetail.adapter.ProductTypeItemListAdapter;
import com.talveno.android.am.productdetail.bean.Attributes;
import com.talveno.android.am.productdetail.bean.KeyItem;
import com.talveno.android.am.productdetail.bean.SKUBean;
import com.talveno.android.am.productdetail.bean.ShowServicesBean;
import com.talveno.android.am.productdetail.bean.SkuAndServicesBean;
import com.talveno.android.am.productdetail.bean.SkuAndServicesBean.ServicesEntity;
import com.talveno.android.am.productdetail.request.ProductDetailDialogSPURequest;
import com.talveno.android.am.productdetail.view.CheckableButton;
import com.talveno.android.am.productlist.ProductListFragment;
import com.talveno.android.am.shoppingcart.AddCartSuccessEvent;
import com.talveno.android.am.shoppingcart.request.AddCartRequest;
import com.talveno.android.am.view.MyListView;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 商品详情页选择规格：the panel that slides up over the product page (or a list screen) in its
 * child container. Arguments: long "spuHsid" (whose SKUs and services are asked for, NA001) and
 * long "hsid" (the SKU picked first). Spec rows go through ProductTypeItemListAdapter, which
 * greys out values no SKU offers; service rows through ProductServicesAdapter. Once every row has
 * a value the matching SKU shows its picture and price, and "加入购物车" adds it
 * (AddCartRequest) and posts AddCartSuccessEvent. Message 0 (F.sendAll under this class's name)
 * closes the panel.
 */
public class ProductDetailChooseTypeDialogFragment extends BaseFragment {

	public static final String TAG = ProductDetailChooseTypeDialogFragment.class.getSimpleName();

	/** The largest quantity, as in the smart-shop dialog. */
	private static final int MAX_QTY = 999999;

	/**
	 * Taken from the arguments; both stay 0 when there are none.
	 */
	private long mSpuHsid;
	private long mHsid;

	private NetworkImageView mImageView;
	private TextView mNameText;
	private TextView mPriceText;
	private TextView mAgentPriceText;
	private TextView mUnitText;
	private TextView mCloseText;
	private MyListView mSpecList;
	private MyListView mServiceList;
	private Button mMinusButton;
	private Button mPlusButton;
	private EditText mNumEdit;
	private Button mAddCartButton;

	private ProductDetailDialogSPURequest mSkuRequest;
	private AddCartRequest mAddCartRequest;
	/**
	 * Shared by both requests. Each new request replaces the field, and onFinish, onCancel and
	 * onDestroyView dismiss whichever dialog is current.
	 */
	private Dialog loadingDialog;

	private ArrayList<SKUBean> mSkuList = new ArrayList<SKUBean>();
	private ArrayList<KeyItem> mKeyItems = new ArrayList<KeyItem>();
	private ArrayList<ShowServicesBean> mServices = new ArrayList<ShowServicesBean>();
	private ProductTypeItemListAdapter mTypeAdapter;
	private ProductServicesAdapter mServicesAdapter;
	/** The SKU all chosen spec values point to; null while a row is open. */
	private SKUBean mSelectedSku;
	/**
	 * Sum of the checked services' prices, added to every price shown.
	 */
	private double mServicePrice;
	/** The picture shown, which a tap opens in the image browser. */
	private String mPicUrl;
	/**
	 * Whether any service is checked; when the product has services, the add button needs one.
	 */
	private boolean mServiceChosen;
	/**
	 * Read once in onCreate; when it is null, refreshProduct shows the market price.
	 */
	private UserLoginBean mUserLoginBean;

	/**
	 * 0: a spec value was clicked (ProductTypeItemListAdapter); 1: a service was checked
	 * (ProductServicesAdapter).
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages can still arrive after the view is gone, and the view fields would then
			// point at a dead layout, so nothing is refreshed.
			if (getView() == null) {
				return;
			}
			switch (msg.what) {
				case 0:
					refreshSelectedSku();
					break;
				case 1:
					refreshServices();
					break;
			}
			// Runs for every message, unknown ones too, so the display follows the latest
			// selection and service total.
			refreshProduct();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mSpuHsid = bundle.getLong("spuHsid");
			mHsid = bundle.getLong("hsid");
		}
		mUserLoginBean = UserLoginService.getInstance(getActivity()).getUserInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// With no container the fragment shows nothing; onViewCreated is then not called, so no
		// request is made.
		if (container == null) {
			return null;
		}
		return inflater.inflate(R.layout.fragment_product_detail_choose_type, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);
		// The order matters: views must be found before listeners and the adapter are set, and the
		// request comes last because its callback writes to these views.
		initData(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Cancelling keeps late callbacks from touching the views of a destroyed layout, and the
		// dialog is dismissed so it does not outlive the view.
		if (mSkuRequest != null) {
			mSkuRequest.cancel();
		}
		if (mAddCartRequest != null) {
			mAddCartRequest.cancel();
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public void disMsg(Object obj, int what) {
		// Only message 0 is acted on; any other value is ignored.
		if (what == 0) {
			close();
		}
	}

	@Override
	protected void findViews(View view) {
		mImageView = (NetworkImageView) view.findViewById(R.id.choose_type_img);
		mNameText = (TextView) view.findViewById(R.id.choose_type_name);
		mPriceText = (TextView) view.findViewById(R.id.choose_type_price);
		mAgentPriceText = (TextView) view.findViewById(R.id.choose_type_agent_price);
		mUnitText = (TextView) view.findViewById(R.id.choose_type_unit);
		mCloseText = (TextView) view.findViewById(R.id.choose_type_close);
		mSpecList = (MyListView) view.findViewById(R.id.choose_type_spec_list);
		mServiceList = (MyListView) view.findViewById(R.id.choose_type_service_list);
		mMinusButton = (Button) view.findViewById(R.id.choose_type_minus);
		mPlusButton = (Button) view.findViewById(R.id.choose_type_plus);
		mNumEdit = (EditText) view.findViewById(R.id.choose_type_num);
		mAddCartButton = (Button) view.findViewById(R.id.choose_type_add_cart);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is nothing to open until refreshProduct has set a picture URL.
				if (TextUtils.isEmpty(mPicUrl)) {
					return;
				}
				ArrayList<String> list = new ArrayList<String>();
				list.add(mPicUrl);
				Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
				intent.putExtra(ImageBrowserActivity.POSITION, 0);
				intent.putStringArrayListExtra(ImageBrowserActivity.IMAGE_URL, list);
				startActivity(intent);
			}
		});
		mCloseText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		mMinusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getQty reads unreadable text as 1, and setQty clamps to 1..MAX_QTY, so pressing
				// minus at 1 stays at 1.
				setQty(getQty() - 1);
			}
		});
		mPlusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setQty(getQty() + 1);
			}
		});
		mAddCartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAddCart();
			}
		});
		// Set up before any data arrives, with the handler wired in; fillData later gives it the
		// service groups.
		mServicesAdapter = new ProductServicesAdapter(getActivity(), mHandler);
		mServiceList.setAdapter(mServicesAdapter);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		requestSku();
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	/**
	 * The screens that open the panel keep it in a field and close it themselves (back key,
	 * onStop), so closing goes through them.
	 */
	private void close() {
		Fragment parent = getParentFragment();
		if (parent instanceof ProductDetailNewFragment) {
			((ProductDetailNewFragment) parent).removeSpuFragment();
		} else if (parent instanceof ProductListFragment) {
			((ProductListFragment) parent).removeSpuFragment();
		} else if (parent instanceof CategoryFragment) {
			((CategoryFragment) parent).removeSpuFragment();
		} else if (getFragmentManager() != null) {
			// A parent of any other type, or none, falls back to removing this fragment directly;
			// commitAllowingStateLoss lets this run even after the state has been saved.
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}

	private void requestSku() {
		// Kept in the shared field so that the callbacks and onDestroyView can dismiss it.
		loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "加载中...");
		loadingDialog.show();
		String cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();
		mSkuRequest = new ProductDetailDialogSPURequest(String.valueOf(mSpuHsid), cityCode,
				new ResponseListener<BaseResponseBean<SkuAndServicesBean>>(getActivity()) {
					@Override
					public void onSuccess(BaseResponseBean<SkuAndServicesBean> response) {
						// The response can come after the fragment has left or its view has been
						// torn down, and filling then would touch detached views.
						if (isAdded() && getView() != null && response != null && response.getData() != null) {
							fillData(response.getData());
						}
					}

					@Override
					public void onError(NetroidError error) {
						if (isAdded()) {
							// The base listener's error handling runs only while the fragment is
							// attached.
							super.onError(error);
						}
					}

					@Override
					public void onFinish() {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onCancel() {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				});
		mSkuRequest.setForceUpdate(true);
		mSkuRequest.setCacheExpireTime(TimeUnit.MINUTES, 10);
		NetroidManager.getInstance().addToRequestQueue(mSkuRequest);
	}

	private void fillData(SkuAndServicesBean data) {
		// A null list keeps the previous list, which starts empty, so the loops below never see
		// null.
		if (data.getSkuList() != null) {
			mSkuList = data.getSkuList();
		}
		// When no unit is given, the label keeps its visibility from the layout; nothing here
		// hides it.
		if (!TextUtils.isEmpty(data.getDisplayProductUnit())) {
			mUnitText.setVisibility(View.VISIBLE);
			mUnitText.setText("销售单位：" + data.getDisplayProductUnit());
		}

		// One row per spec code, in first-seen order, with its distinct values; the adapter
		// shares the value objects, so their flags tell which values are chosen.
		ArrayList<Attributes> attributes = new ArrayList<Attributes>();
		// Rows are rebuilt from scratch, so a second response does not duplicate them.
		mKeyItems.clear();
		for (SKUBean sku : mSkuList) {
			if (sku.getSpeList() == null) {
				continue;
			}
			for (Attributes spec : sku.getSpeList()) {
				// contains uses Attributes.equals. For example, SKUs {red, S} and {red, M} give a
				// colour row [red] and a size row [S, M] when the two red values are equal.
				if (spec == null || attributes.contains(spec)) {
					continue;
				}
				attributes.add(spec);
				// Rows are matched by attribute code, while the adapter's btnMap, used in
				// selectDefaultSpecs, is keyed by attribute name.
				KeyItem row = findRow(spec.getAttributeCode());
				if (row == null) {
					row = new KeyItem();
					row.setAttributeCode(spec.getAttributeCode());
					row.setAttributeName(spec.getAttributeName());
					row.setAttributes(new ArrayList<Attributes>());
					mKeyItems.add(row);
				}
				row.getAttributes().add(spec);
			}
		}
		mTypeAdapter = new ProductTypeItemListAdapter(getActivity(), mKeyItems, mHandler);
		mTypeAdapter.setSkuBeanList(mSkuList);
		mTypeAdapter.setAttributes(attributes);
		mSpecList.setAdapter(mTypeAdapter);

		// One row per service name, in first-seen order.
		mServices.clear();
		if (data.getServices() != null) {
			for (ServicesEntity entity : data.getServices()) {
				ShowServicesBean group = null;
				for (ShowServicesBean bean : mServices) {
					// Groups match on equal non-null names; an entity with a null name never
					// matches, so each such entity gets a group of its own.
					if (bean.getServiceName() != null && bean.getServiceName().equals(entity.getServiceName())) {
						group = bean;
					}
				}
				if (group == null) {
					group = new ShowServicesBean();
					group.setServiceName(entity.getServiceName());
					group.setServicesEntities(new ArrayList<ServicesEntity>());
					mServices.add(group);
				}
				// Entries equal to one already in the group are dropped, so a repeated entry shows
				// once.
				if (!group.getServicesEntities().contains(entity)) {
					group.getServicesEntities().add(entity);
				}
			}
		}
		mServicesAdapter.setmLists(mServices);
		// Recomputed at once so the total counts any services that arrive already checked.
		refreshServices();

		refreshSelectedSku();
		refreshProduct();
		// The value buttons exist once the rows are laid out: pick the first SKU's values.
		mSpecList.post(new Runnable() {
			@Override
			public void run() {
				selectDefaultSpecs();
			}
		});
	}

	private KeyItem findRow(String attributeCode) {
		for (KeyItem row : mKeyItems) {
			if (row.getAttributeCode() != null && row.getAttributeCode().equals(attributeCode)) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Clicks the values of the SKU given by "hsid" (else of a row's only value), so a product
	 * opened from its page starts on that SKU.
	 */
	private void selectDefaultSpecs() {
		if (getView() == null || mTypeAdapter == null) {
			return;
		}
		SKUBean first = null;
		for (SKUBean sku : mSkuList) {
			// When several SKUs carry mHsid, the last one wins.
			if (sku.getProductHsid() == mHsid) {
				first = sku;
			}
		}
		for (KeyItem row : mKeyItems) {
			// btnMap is keyed by attribute name, so two rows with the same name share one button
			// list.
			List<CheckableButton> buttons = mTypeAdapter.btnMap.get(row.getAttributeName());
			if (buttons == null) {
				continue;
			}
			int index = -1;
			if (first != null && first.getSpeList() != null) {
				for (Attributes spec : first.getSpeList()) {
					// indexOf uses equals, so the SKU's value must equal one collected in
					// fillData; otherwise index stays -1 and the row is skipped.
					if (spec != null && spec.getAttributeCode().equals(row.getAttributeCode())) {
						index = row.getAttributes().indexOf(spec);
					}
				}
			} else if (row.getAttributes().size() == 1) {
				index = 0;
			}
			// Only unflagged values are clicked, so a value that is already chosen is left as it
			// is.
			if (index >= 0 && index < buttons.size() && !row.getAttributes().get(index).isFlag()) {
				buttons.get(index).performClick();
			}
		}
	}

	/**
	 * The SKU whose specs carry every chosen value; none while a row has no value.
	 */
	private void refreshSelectedSku() {
		mSelectedSku = null;
		for (SKUBean sku : mSkuList) {
			// Among matching SKUs the first wins unless a later one has mHsid. For example, if
			// both A and B match and B has mHsid, B is chosen; if A has mHsid, A stays.
			if (matches(sku) && (mSelectedSku == null || sku.getProductHsid() == mHsid)) {
				mSelectedSku = sku;
			}
		}
	}

	/**
	 * In each row the last flagged value counts, and a row with none fails every SKU; a product
	 * with no rows matches every SKU.
	 */
	private boolean matches(SKUBean sku) {
		for (KeyItem row : mKeyItems) {
			Attributes chosen = null;
			for (Attributes value : row.getAttributes()) {
				if (value.isFlag()) {
					chosen = value;
				}
			}
			if (chosen == null || sku.getSpeList() == null || !sku.getSpeList().contains(chosen)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The service price is the sum of the checked service of each group.
	 */
	private void refreshServices() {
		// Reset first, since the total is rebuilt from all groups on every call.
		mServicePrice = 0;
		mServiceChosen = false;
		for (ShowServicesBean group : mServices) {
			for (ServicesEntity entity : group.getServicesEntities()) {
				if (entity.isSeclected()) {
					// Every checked entity adds its price; for example, 20 and 35 checked in two
					// groups give 55.
					mServicePrice += entity.getServicePrice();
					mServiceChosen = true;
				}
			}
		}
	}

	/**
	 * Shows the chosen SKU (before that, the one given by "hsid" or the first), with the price a
	 * user sees in the lists: the market price, or for dealers ("@!@6002") the discount price over
	 * the struck-through agent price; checked services are added. Adding needs a SKU and, when
	 * the product has services, a service.
	 */
	private void refreshProduct() {
		SKUBean sku = mSelectedSku;
		if (sku == null) {
			for (SKUBean bean : mSkuList) {
				// Until every row has a value, the last SKU with mHsid is shown, or else the
				// first. For example, with A and B where B has mHsid, B is shown; with neither, A
				// is shown.
				if (sku == null || bean.getProductHsid() == mHsid) {
					sku = bean;
				}
			}
		}
		if (sku != null) {
			mPicUrl = sku.getProdcutPic();
			NetroidManager.displayImage(sku.getProdcutPic(), mImageView,
					R.drawable.product_detail_default_pic, R.drawable.product_detail_default_pic);
			mNameText.setText(sku.getProductName());
			// Comparing the literal against the flag means a null flag takes the market-price
			// branch.
			if (mUserLoginBean != null && "@!@6002".equals(mUserLoginBean.getUserFlag())) {
				mPriceText.setText("¥" + Utils.formatDoubleString(sku.getDiscountPrice() + mServicePrice));
				mAgentPriceText.setVisibility(View.VISIBLE);
				// setFlags replaces all paint flags, so anti-aliasing is turned on again right
				// after.
				mAgentPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				mAgentPriceText.getPaint().setAntiAlias(true);
				mAgentPriceText.setText("¥" + Utils.formatDoubleString(sku.getAgentPrice() + mServicePrice));
			} else {
				mPriceText.setText("¥" + Utils.formatDoubleString(sku.getMarketPrice() + mServicePrice));
				mAgentPriceText.setVisibility(View.GONE);
			}
		}
		// Needs a full SKU match, not the fallback shown above, and a checked service whenever any
		// service group exists.
		mAddCartButton.setEnabled(mSelectedSku != null && (mServices.isEmpty() || mServiceChosen));
	}

	private int getQty() {
		String num = mNumEdit.getText().toString().trim();
		try {
			return Integer.parseInt(num);
		} catch (NumberFormatException e) {
			// Empty or non-numeric text counts as 1, and so does a number too large for an int,
			// which also throws NumberFormatException.
			return 1;
		}
	}

	private void setQty(int qty) {
		if (qty < 1) {
			qty = 1;
		} else if (qty > MAX_QTY) {
			qty = MAX_QTY;
		}
		mNumEdit.setText(String.valueOf(qty));
		// Moves the cursor to the end so typing continues after the new digits.
		mNumEdit.setSelection(mNumEdit.length());
		// The buttons switch to their greyed drawables at the limits; for example, qty 1 shows the
		// not-minus image.
		mMinusButton.setBackgroundResource(qty <= 1 ? R.drawable.shoppingcart_notminus : R.drawable.shoppingcart_minus);
		mPlusButton.setBackgroundResource(qty >= MAX_QTY ? R.drawable.shoppingcart_notplus : R.drawable.shoppingcart_plus);
	}

	private void requestAddCart() {
		// Checked again here, even though the button is disabled without a SKU.
		if (mSelectedSku == null || ListUtils.isEmpty(mSkuList)) {
			showToast("请选择规格");
			return;
		}
		int qty = getQty();
		// A typed 0 or a negative number is refused, not clamped. setQty then rewrites the field
		// in normal form; for example, " 007 " becomes "7".
		if (qty < 1 || qty > MAX_QTY) {
			showToast("数量无效");
			return;
		}
		setQty(qty);
		// A previous add request is cancelled before the field is replaced, so onDestroyView can
		// still cancel the one in flight.
		if (mAddCartRequest != null) {
			mAddCartRequest.cancel();
		}
		loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "处理中");
		loadingDialog.show();
		String cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();
		mAddCartRequest = new AddCartRequest(mSelectedSku.getProductCode(), qty, cityCode,
				new ResponseListener<BaseResponseBean<String>>(getActivity()) {
					@Override
					public void onSuccess(BaseResponseBean<String> response) {
						// A null response or an empty message falls back to the default text.
						String msg = response == null ? null : response.getReturnMsg();
						if (TextUtils.isEmpty(msg)) {
							msg = "加入购物车成功";
						}
						// Posted even after the fragment has left, so listeners elsewhere still
						// learn of the add; only closing needs the fragment to be attached.
						EventBus.getDefault().post(new AddCartSuccessEvent(msg));
						if (isAdded()) {
							close();
						}
					}

					@Override
					public void onError(NetroidError error) {
						if (isAdded()) {
							super.onError(error);
						}
					}

					@Override
					public void onFinish() {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onCancel() {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				});
		mAddCartRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(mAddCartRequest);
	}
}
