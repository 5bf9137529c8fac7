/*
 * A bottom-anchored dialog for picking one product variant (SKU). The user chooses attribute
 * values and, where offered, services, then a quantity, and the choice is written back into the
 * passed SpuOrSkuBean. onCreate builds the views through initView, then replays saved selections
 * by clicking the matching buttons. Each attribute click updates the shared Attributes flags
 * through selectAttribute or unSelectAttribute, repaints the buttons, and posts message 0 to the
 * handler, which matches the picked values to a SKU and shows its price and picture. Each service
 * change posts message 1, which re-sums the service prices; confirm stays disabled until every
 * attribute row and a service are chosen.
 */
package com.talveno.android.am.smartshop.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.F;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.flowlayout.LinearAutoChangeLine;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.imagebrowser.ImageBrowserActivity;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.productdetail.bean.Attributes;
import com.talveno.android.am.productdetail.bean.KeyItem;
import com.talveno.android.am.productdetail.bean.SKUBean;
import com.talveno.android.am.productdetail.bean.ShowServicesBean;
import com.talveno.android.am.productdetail.bean.SkuAndServicesBean;
import com.talveno.android.am.productdetail.bean.SkuAndServicesBean.ServicesEntity;
import com.talveno.android.am.productdetail.view.CheckableButton;
import com.talveno.android.am.productdetail.view.FlowRadioGroup;
import com.talveno.android.am.shoppingcart.request.AddCartRequest;
import com.talveno.android.am.smartshop.bean.SpuOrSkuBean;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品详情页，选择产品型号步骤
 *
 */
public class ProductDetailChooseTypeNewDialog extends Dialog {
	final static String TAG = ProductDetailChooseTypeNewDialog.class.getSimpleName();
	private Context context;
	private Dialog loadingDialog;
	private NetworkImageView imgView;
	private ImageView cancleButton, iv_autotrophy;
	private TextView productNameView, productPriceView, unitText, tv_display_product_unit,sellNoText;
	private LinearLayout ll_display_product_unit;
	private String mPicUrl;
	private String mProductName;
	private String mUnitConvertId = "";
	private double mPrice,agrentPrice;
	private double mQty;
	private int mSellQty;
	private Button confirmBtn, addButton, minusButton;
	private EditText numEdit;
	private AddCartRequest addCartRequest;
	private long mHsid;
	private String mProductCode;
	private String mSpuName;
	private long mSpuHsid;
	/**
	 * Index into skuBeanList of the SKU shown first; stays 0 unless a SKU's product hsid equals
	 * mHsid.
	 */
	private int selectedSpuPos = 0;
	private boolean isFlag;
	/**
	 * Passed in by the caller; quantity, display price and saved selections are read from it, and
	 * confirmStandard writes the final choice back into it.
	 */
	private SpuOrSkuBean spuOrSkuBean;
	private SkuAndServicesBean skuAndServicesBean;
	private ArrayList<SKUBean> skuBeanList =new ArrayList<>();
	private ArrayList<SkuAndServicesBean.ServicesEntity> servicesEntityArrayList;
	private LinearLayout ll_server, ll_info;
	private List<ShowServicesBean> list_showServicesBean = new ArrayList<>();// 服务集合
	//更换样式数据与相关的东西
	private UserLoginBean userLoginBean;
	/**
	 * Base price of the current selection without services; every price label shows this plus
	 * sevicePrice.
	 */
	private double selectorPrice;
	private TextView agentPriceText;
	private String productCode;
	/**
	 * Live key view of btnMap, so refreshButtonState always walks every attribute row built so
	 * far.
	 */
	private Set<String> styleSet;
	//服务产品类型
	private double sevicePrice;
	/**
	 * Services counted in sevicePrice, one per selected radio button; confirmStandard turns each
	 * into a request entry.
	 */
	private List<SkuAndServicesBean.ServicesEntity> selectedEntity = new ArrayList<>();
	/**
	 * Accumulates one hsid map per selected service for the JSON string sent with the confirmed
	 * choice.
	 */
	private List<HashMap<String, Object>> paramers_services = new ArrayList<>();
	private StringBuffer paramers_servicesName = new StringBuffer();
	/**
	 * Starts false and becomes true when there are no services or a service is picked;
	 * refreshConfirmButton requires it.
	 */
	private boolean isSelected = false;//服务是否选中
	private String hsid;
	private ArrayList<Attributes> attributes = new ArrayList<>();
	/**
	 * Text of the selected "name:value " pairs; confirm passes it on as the chosen variant name.
	 */
	private String strSpuName = "";
	/**
	 * Text of the last matched SKU, kept so a service change (message 1) can re-check the confirm
	 * button against it.
	 */
	private String spuname;
	/**
	 * Set only when a SKU matches; a non-matching SKU resets the price label only while it differs
	 * from strSpuName.
	 */
	private String productNameSpu = "";//spu商品名称
	/**
	 * Number of selected attribute values, taken from selectAttributes.size() in the click
	 * message.
	 */
	private int scount = 0;
	/**
	 * Number of attribute rows; confirm is enabled only once scount equals it.
	 */
	private int ccount = 0;
	/**
	 * One KeyItem per attribute code with its distinct values, built in initSkuInfo; null when
	 * there are no SKUs.
	 */
	private ArrayList<KeyItem> mapType;
	/**
	 * Runs on the thread that created the dialog. Message 0 follows an attribute click, message 1
	 * follows a service change.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				case 0:
					//选中的个数
					scount = msg.getData().getInt("selectorcount");
					// Builds "name:value " for each flagged value in row order; e.g. Color=Red and
					// Size=L give "Color:Red Size:L " with a trailing space.
					StringBuffer stringBuffer = new StringBuffer();
					for (int i = 0; i < mapType.size(); i++) {
						KeyItem item = mapType.get(i);
						String spuname = item.getAttributeName();
						for (int j = 0; j < item.getAttributes().size(); j++) {
							Attributes valueItem = item.getAttributes().get(j);
							if (valueItem.isFlag()) {
								stringBuffer.append(spuname + ":" + valueItem.getAttributeValue() + " ");
								strSpuName = stringBuffer.toString();
							} else {
								strSpuName = "";
							}
						}
					}
					// Looks for the SKU whose spuName equals the built text exactly, spaces
					// included; only that SKU updates picture, name, code and price.
					if (!ListUtils.isEmpty(skuBeanList)) {
						for (int i = 0; i < skuBeanList.size(); i++) {
							SKUBean skuBean = skuBeanList.get(i);
							if (!TextUtils.isEmpty(skuBean.getSpuName())) {
								if (skuBean.getSpuName().equals(stringBuffer.toString())) {
									productNameSpu = stringBuffer.toString();
									strSpuName = stringBuffer.toString();
									NetroidManager.displayImage(skuBean.getProdcutPic(),
											imgView, R.drawable.product_detail_default_pic,
											R.drawable.product_detail_default_pic);
									mPicUrl = skuBean.getProdcutPic();
									productNameView.setText(skuBean.getProductName());
									productCode = skuBean.getProductCode();
									// Three price modes: no login shows market price; the flagged
									// user type shows discount price plus a struck-through agent
									// price; everyone else sees market price alone.
									if (userLoginBean == null) {
										selectorPrice = skuBean.getMarketPrice();
										productPriceView.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
										agentPriceText.setVisibility(View.GONE);
									} else if (userLoginBean.getUserFlag().equals("@!@6002")) {
										selectorPrice = skuBean.getDiscountPrice();
										agrentPrice = skuBean.getAgentPrice();
										productPriceView.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
										agentPriceText.setVisibility(View.VISIBLE);
										agentPriceText.setText("¥" + Utils.formatDoubleString(agrentPrice + sevicePrice));
										SpannableString spanText = new SpannableString(Utils.formatDoubleString(agrentPrice + sevicePrice));
										spanText.setSpan(new StrikethroughSpan(), 0, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
										agentPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
										agentPriceText.getPaint().setAntiAlias(true);//抗锯齿
										agentPriceText.setText("¥" + spanText);
									} else {
										selectorPrice = skuBean.getMarketPrice();
										productPriceView.setVisibility(View.VISIBLE);
										productPriceView.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
										agentPriceText.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
										agentPriceText.setVisibility(View.GONE);
									}
									// Remembered for message 1 so a later service change can
									// re-enable confirm for this SKU.
									spuname = stringBuffer.toString();
									sellNoText.setText(skuBean.getSellQty());
									refreshConfirmButton(stringBuffer.toString());
								} else {
									// A SKU whose name differs restores the label from the last
									// selectorPrice and disables confirm, unless a match was
									// already recorded.
									if (!productNameSpu.equals(strSpuName)) {
										productPriceView.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
										agentPriceText.setVisibility(View.GONE);
										refreshConfirmButton(null);
									}
								}
							}
						}
					}
					break;
				case 1:
					// Rebuilt from the flags on every service change: the sum over groups.
					selectedEntity.clear();
					// Zeroed before summing so repeated service changes don't add up; e.g. picks
					// of 10 and 25 give 35, whatever came before.
					sevicePrice = 0;
					for (int j = 0; j < list_showServicesBean.size(); j++) {
						ShowServicesBean showServicesBean = list_showServicesBean.get(j);
						for (ServicesEntity servicesEntity : showServicesBean.getServicesEntities()) {
							if (servicesEntity.isSeclected()) {
								// The contains check keeps one entity from being counted twice if
								// it appears in two groups.
								if (!selectedEntity.contains(servicesEntity)) {
									sevicePrice += servicesEntity.getServicePrice();
									selectedEntity.add(servicesEntity);
								}
							}
						}
					}
					// Any selected service marks the service step done; with no services
					// isSelected was already set in initView.
					if (selectedEntity != null && selectedEntity.size() > 0) {
						isSelected = true;
					}
					if (userLoginBean == null) {
						productPriceView.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
						agentPriceText.setVisibility(View.GONE);
					} else if (userLoginBean.getUserFlag().equals("@!@6002")) {
						productPriceView.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
						agentPriceText.setVisibility(View.VISIBLE);
						agentPriceText.setText("¥" + Utils.formatDoubleString(agrentPrice + sevicePrice));
						SpannableString spanText = new SpannableString(Utils.formatDoubleString(agrentPrice + sevicePrice));
						spanText.setSpan(new StrikethroughSpan(), 0, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						agentPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						agentPriceText.getPaint().setAntiAlias(true);//抗锯齿
						agentPriceText.setText("¥" + spanText);
					} else {
						productPriceView.setVisibility(View.VISIBLE);
						productPriceView.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
						agentPriceText.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
						agentPriceText.setVisibility(View.GONE);
					}
					// Uses the last matched SKU name, so confirm stays off until an attribute
					// combination has matched.
					refreshConfirmButton(spuname);
					break;
			}
		}
	};
	private Listener<BaseResponseBean<String>> addCartresponselistener;
	/**
	 * Attribute code to that row's buttons, in the same order as the row's values; onCreate and
	 * the click handlers look rows up here.
	 */
	private Map<String, List<CheckableButton>> btnMap = new HashMap<>();
	/**
	 * Service radio buttons of all groups end to end; the saved "service" index points into this
	 * list.
	 */
	private List<Button> serviceButtonList = new ArrayList<>();
	private LinkedList<Attributes> selectAttributes = new LinkedList<>();//所有默认选中属性集合
	/**
	 * Attribute code to every Attributes object of that row, filled by setAttributes; the
	 * availability logic walks rows through it.
	 */
	private HashMap<String, ArrayList<Attributes>> rowAttributes = new HashMap<>(4);
	/**
	 * Same list as the attributes field after setAttributes; refreshButtonState reads its flags to
	 * repaint.
	 */
	private ArrayList<Attributes> allAttributes = new ArrayList<>();
	
	/**
	 * Only stores the inputs and sets the window to slide up from the bottom, full width centred,
	 * closable by touching outside; views are built later in onCreate.
	 */
	public ProductDetailChooseTypeNewDialog(Context context, SpuOrSkuBean spuOrSkuBean, SkuAndServicesBean skuAndServicesBean, String isfrom) {
		super(context, R.style.Dialog);
		getWindow().getAttributes().windowAnimations = R.style.SlideUpDialogAnimation;
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(wl);
		this.setCanceledOnTouchOutside(true);
		
		this.context = context;
		this.spuOrSkuBean = spuOrSkuBean;
		this.skuAndServicesBean = skuAndServicesBean;
	}
	
	/**
	 * Selection to save on confirm: attribute code to the clicked button's index in its row, and
	 * "service" to an index in serviceButtonList.
	 */
	HashMap<String, Integer> selectedStandard = new HashMap<>();
	
	/**
	 * Builds the views, then restores selections by performing clicks, so each restored choice
	 * goes through the same handlers as a user tap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_shop_product_choosetype_dialog);
		initView();
		//默认选中项
		
		if (spuOrSkuBean.getSelectedStandard() == null) {
			// A null saved map becomes empty, so a first opening takes the default-selection
			// branch below.
			HashMap<String, Integer> map = new HashMap<>();
			spuOrSkuBean.setSelectedStandard(map);
		}
		
		//选中默认模式
		if ((mapType != null) && (spuOrSkuBean.getSelectedStandard() == null || spuOrSkuBean.getSelectedStandard().size() == 0)) {
			// Rows with a single value are clicked automatically; a lone service button is clicked
			// too.
			for (KeyItem keyItem : mapType) {
				if (keyItem.getAttributes().size() == 1) {
					btnMap.get(keyItem.getAttributes().get(0).getAttributeCode()).get(0).performClick();
				}
			}
			if (serviceButtonList.size() == 1) {
				serviceButtonList.get(0).performClick();
			}
		} else {
			// Replays each row's saved index; every row code must have an entry, because a missing
			// one unboxes null.
			if (mapType != null) {
				for (KeyItem keyItem : mapType) {
					btnMap.get(keyItem.getAttributeCode()).get(spuOrSkuBean.getSelectedStandard().get(keyItem.getAttributeCode())).performClick();
				}
			}
			if (spuOrSkuBean.getSelectedStandard().get("service") != null) {
				// The saved service index is into serviceButtonList, the buttons of all service
				// groups end to end.
				serviceButtonList.get(spuOrSkuBean.getSelectedStandard().get("service")).performClick();
			}
		}
	}
	
	
	/**
	 * Order matters: the SKU and service lists must be read before findViews checks their size,
	 * and initSkuInfo overrides the fallback price that refreshUI shows.
	 */
	private void initView() {
		userLoginBean = UserLoginService.getInstance(context)
				.getUserInfo();
		// Stays 0 when there are no SKUs, so the confirm check then rejects any quantity above 0.
		mSellQty = 0;
		skuBeanList = skuAndServicesBean.getSkuList();
		servicesEntityArrayList = skuAndServicesBean.getServices();
		// With no services the service step counts as done from the start.
		if (servicesEntityArrayList.size() == 0) {
			isSelected = true;
		}
		findViews();
		refreshUI();
		initSkuInfo();
		initServices();
	}
	
	
	private void findViews() {
		imgView = (NetworkImageView) findViewById(R.id.product_list_item_img);
		productNameView = (TextView) findViewById(R.id.product_list_item_productName);
		iv_autotrophy = (ImageView) findViewById(R.id.iv_autotrophy);
		productPriceView = (TextView) findViewById(
				R.id.fragment_product_detail_discountPrice);
		cancleButton = (ImageView) findViewById(
				R.id.fragment_product_detail_product_choosetype_dialog_close_btn);
		confirmBtn = (Button) findViewById(
				R.id.fragment_product_detail_product_choosetype_dialog_confirm_btn);
		unitText = (TextView) findViewById(R.id.product_buy_unit_text);
		tv_display_product_unit = (TextView) findViewById(R.id.tv_display_product_unit);
		ll_display_product_unit = (LinearLayout) findViewById(R.id.ll_display_product_unit);
		sellNoText = (TextView) findViewById(R.id.product_buy_sellqty_num_tv);
		numEdit = (EditText) findViewById(R.id.product_buy_count_edit_num);
		minusButton = (Button) findViewById(R.id.product_buy_count_minus_btn);
		addButton = (Button) findViewById(R.id.product_buy_count_add_btn);
		ll_server = (LinearLayout) findViewById(R.id.ll_server);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		agentPriceText = (TextView) findViewById(R.id.fragment_product_detail_agentPrice);
		
		// Quantity can't be typed when there is no SKU to buy.
		if (0 >= skuBeanList.size()) {
			numEdit.setEnabled(false);
		} else {
			numEdit.setEnabled(true);
		}
	}
	
	/**
	 * 初始化服务数据
	 */
	private void initServices() {
		// Groups services by name into one ShowServicesBean each, then inflates one radio group
		// per name.
		if (servicesEntityArrayList.size() > 0) {
			list_showServicesBean = new ArrayList<>();
			List<String> list_serviceName = new ArrayList<>();
			
			// Distinct service names in first-seen order; e.g. Warranty, Install, Warranty gives
			// two groups.
			for (ServicesEntity servicesEnt : servicesEntityArrayList) {
				if (!list_serviceName.contains(servicesEnt.getServiceName())) {
					list_serviceName.add(servicesEnt.getServiceName());
				}
			}
			for (final String servicesName : list_serviceName) {
				ShowServicesBean showServicesBean = new ShowServicesBean();
				final ArrayList<ServicesEntity> servicesEntities = new ArrayList<>();
				showServicesBean.setServiceName(servicesName);
				servicesEntities.clear();
				for (ServicesEntity servicesEnt : servicesEntityArrayList) {
					if (servicesName.equals(servicesEnt.getServiceName())) {
						if (!servicesEntities.contains(servicesEnt)) {
							servicesEntities.add(servicesEnt);
						}
					}
				}
				showServicesBean.setServicesEntities(servicesEntities);
				list_showServicesBean.add(showServicesBean);
			}
			
			// Cleared so rebuilding doesn't stack groups on top of each other.
			ll_server.removeAllViews();
			for (int i = 0; i < list_showServicesBean.size(); i++) {
				LinearLayout serverView = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.item_product_dialog_services,
						null);
				TextView tv_servicename = (TextView) serverView.findViewById(R.id.tv_servicename);
				FlowRadioGroup flowRadioGroup = (FlowRadioGroup) serverView.findViewById(R.id.fl_services);
				
				tv_servicename.setText(list_showServicesBean.get(i).getServiceName());
				final ArrayList<ServicesEntity> servicesEntities = list_showServicesBean.get(i).getServicesEntities();
				
				for (int j = 0; j < servicesEntities.size(); j++) {
					final ServicesEntity servicesEntity = servicesEntities.get(j);
					RadioButton btn = (RadioButton) LayoutInflater.from(context).inflate(R.layout.fragment_product_detail_dialog_item_radiobutton, null);
					// Entities already flagged start checked.
					if (servicesEntity.isSeclected()) {
						btn.setChecked(true);
					}
					btn.setHeight(dp2px(30));
					// The button id is its index within its own group, so checkedId below indexes
					// that group's servicesEntities directly.
					btn.setId(j);
					btn.setText(servicesEntity.getServiceValue());
					flowRadioGroup.addView(btn);
					serviceButtonList.add(btn);
					
				}
				// A check change clears every flag in the group, flags the chosen entity, records
				// its global index, and asks the handler to re-price.
				flowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						for (ServicesEntity entity : servicesEntities) {
							entity.setSeclected(false);
						}
						servicesEntities.get(checkedId).setSeclected(true);
						// A single "service" key is kept, so with several groups only the last
						// changed group's button is stored (its index among all groups' buttons).
						selectedStandard.put("service", serviceButtonList.indexOf(group.findViewById(checkedId)));
						handler.sendEmptyMessage(1);
					}
				});
				ll_server.addView(serverView);
			}
		}
	}
	
	
	/**
	 * 处理sku信息
	 */
	private void initSkuInfo() {
		// Derives the attribute rows from the SKUs, builds their buttons, then shows the SKU at
		// selectedSpuPos as the starting point.
		if (!ListUtils.isEmpty(skuBeanList)) {
			List<String> arrributeCodes = new ArrayList<>();
			List<String> attributeNames = new ArrayList<>();
			ArrayList<KeyItem> keyItems = new ArrayList<>();
			// SKUs with no spec list are skipped; codes keep first-seen order with their names at
			// the same index.
			for (int i = 0; i < skuBeanList.size(); i++) {
				List<Attributes> speList = skuBeanList.get(i).getSpeList();
				if (speList == null || speList.size() == 0) {
					continue;
				}
				for (int j = 0; j < speList.size(); j++) {
					Attributes item = speList.get(j);
					if (item != null) {
						if (!arrributeCodes.contains(item.getAttributeCode())) {
							arrributeCodes.add(item.getAttributeCode());
							attributeNames.add(item.getAttributeName());
						}
						if (!attributes.contains(item)) {
							attributes.add(item);
						}
					}
				}
			}
			
			// For each code, gathers that code's distinct values; e.g. specs
			// (Red,S),(Red,M),(Blue,S) give Color [Red,Blue] and Size [S,M].
			for (int i = 0; i < arrributeCodes.size(); i++) {
				KeyItem key = new KeyItem();
				key.setAttributeCode(arrributeCodes.get(i));
				key.setAttributeName(attributeNames.get(i));
				ArrayList<Attributes> attributes_values = new ArrayList<>();
				for (int j = 0; j < attributes.size(); j++) {
					Attributes attribute_item = attributes.get(j);
					if (arrributeCodes.get(i).equals(attribute_item.getAttributeCode())) {
						if (!attributes_values.contains(attribute_item)) {
							attributes_values.add(attribute_item);
						}
					}
				}
				key.setAttributes(attributes_values);
				keyItems.add(key);
			}
			// The number of rows becomes the count scount must reach before confirm is enabled.
			ccount = keyItems.size();
			mapType = keyItems;
			setAttributes(attributes);
			// The last SKU with a matching product hsid wins; with no match the first SKU is used.
			for (int i = 0; i < skuBeanList.size(); i++) {
				if (skuBeanList.get(i).getProductHsid() == mHsid) {
					selectedSpuPos = i;
				}
			}
			// Needs mapType and rowAttributes, which are set just above.
			addInfo();
			
			// Read before the empty-list check below, but the enclosing check already guarantees a
			// non-empty list.
			SKUBean skuBean = skuBeanList.get(selectedSpuPos);
			if (!ListUtils.isEmpty(skuBeanList)) {
				mPicUrl = skuBean.getProdcutPic();
				mProductName = skuBean.getProductName();
				if (userLoginBean != null && userLoginBean.getUserFlag().equals("@!@6002")) {
					mPrice = skuBean.getDiscountPrice();
				} else {
					mPrice = skuBean.getMarketPrice();
				}
				// Fixed upper bound for the quantity field and the plus button.
				mSellQty = 999999;
				mProductCode = skuBean.getProductCode();

	            /* 刷新确定按钮 */
				refreshConfirmButton(null);

                /* 刷新图片 */
				NetroidManager.displayImage(mPicUrl, imgView,
						R.drawable.product_detail_default_pic,
						R.drawable.product_detail_default_pic);
				// Opens the image browser with the current picture; mPicUrl is read at click time,
				// so a SKU matched later is shown.
				imgView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent imageBrowserActivityIntent = new Intent();
						ArrayList<String> list = new ArrayList<String>();
						list.add(mPicUrl);
						Bundle bundleForFragment = new Bundle();
						bundleForFragment.putInt("position", 1);
						bundleForFragment.putStringArrayList("imageUrl", list);
						imageBrowserActivityIntent.setClass(context,
								ImageBrowserActivity.class);
						imageBrowserActivityIntent.putExtras(bundleForFragment);
						context.startActivity(imageBrowserActivityIntent);
					}
				});
				productNameView.setText(mProductName);
				// skuType "1" shows the iv_autotrophy icon; any other value hides it but keeps its
				// space.
				if (skuBean.getSkuType().equals("1")) {
					iv_autotrophy.setVisibility(View.VISIBLE);
				} else {
					iv_autotrophy.setVisibility(View.INVISIBLE);
				}
				// Same three price modes as handler message 0, here for the starting SKU.
				if (userLoginBean == null) {
					selectorPrice = skuBean.getMarketPrice();
					productPriceView.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
					agentPriceText.setVisibility(View.GONE);
				} else if (userLoginBean.getUserFlag().equals("@!@6002")) {
					selectorPrice = skuBean.getDiscountPrice();
					agrentPrice = skuBean.getAgentPrice();
					productPriceView.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
					agentPriceText.setVisibility(View.VISIBLE);
					SpannableString spanText = new SpannableString(Utils.formatDoubleString(agrentPrice + sevicePrice));
					spanText.setSpan(new StrikethroughSpan(), 0, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					agentPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					agentPriceText.getPaint().setAntiAlias(true);//抗锯齿
					agentPriceText.setText("¥" + spanText);
					
				} else {
					selectorPrice = skuBean.getMarketPrice();
					productPriceView.setVisibility(View.VISIBLE);
					productPriceView.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
					agentPriceText.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
					agentPriceText.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Wires the close, confirm and quantity controls and shows a fallback price from the bean's
	 * display price until initSkuInfo replaces it.
	 */
	private void refreshUI() {
		refreshConfirmButton(null);
        /* 关闭弹窗 */
		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

        /* 初始化购买数量 */
		if (spuOrSkuBean.getBuyQty() < 1) {
			// A stored quantity below 1 is raised to 1 before it is shown.
			spuOrSkuBean.setBuyQty(1);
		}
		// Set before the TextWatcher is attached, so it isn't clamped to mSellQty, which is still
		// 0 at this point.
		numEdit.setText(spuOrSkuBean.getBuyQty() + "");
		initButton(spuOrSkuBean.getBuyQty());

		NetroidManager.displayImage(mPicUrl, imgView,
				R.drawable.product_detail_default_pic,
				R.drawable.product_detail_default_pic);


		productNameView.setText(mProductName);
		// The unit row is shown only for a non-null, non-empty display unit.
		if (skuAndServicesBean.getDisplayProductUnit() != null && !"".equals(skuAndServicesBean.getDisplayProductUnit())) {
			ll_display_product_unit.setVisibility(View.VISIBLE);
			tv_display_product_unit.setText(skuAndServicesBean.getDisplayProductUnit());
		}
		// Fallback pricing from the bean; all three modes start from the same display price.
		if (userLoginBean == null) {
			selectorPrice = spuOrSkuBean.getDisplayPrice();
			productPriceView.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
			agentPriceText.setVisibility(View.GONE);
		} else if (userLoginBean.getUserFlag().equals("@!@6002")) {
			selectorPrice = spuOrSkuBean.getDisplayPrice();
			agrentPrice = spuOrSkuBean.getDisplayPrice();
			productPriceView.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
			agentPriceText.setText("¥" + Utils.formatDoubleString(agrentPrice + sevicePrice));
			agentPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			agentPriceText.getPaint().setAntiAlias(true);//抗锯齿
		} else {
			selectorPrice = spuOrSkuBean.getDisplayPrice();
			productPriceView.setText("¥" + Utils.formatDoubleString(selectorPrice + sevicePrice));
			agentPriceText.setVisibility(View.GONE);
		}

        /* 数量控制 */
		//点击确定键，确认所选规格
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				numEdit.clearFocus();
				String qty = numEdit.getText().toString();
				// Anything after a decimal point is dropped; e.g. "3.7" becomes "3".
				int pos = qty.indexOf(".");
				if (pos != -1) {
					qty = qty.substring(0, pos);
				}

				// An empty field counts as 1 and is written back to the field.
				if (qty.equals("")) {
					numEdit.setText("1");
					qty = "1";
				}


				// Allowed range is 0 to mSellQty; outside it only a toast is shown and nothing is
				// confirmed.
				if (Integer.valueOf(qty) > mSellQty || Integer.valueOf(qty) < 0) {
					Toast.makeText(context, "数量无效", Toast.LENGTH_LONG).show();
				} else {
					confirmStandard(qty, productCode, strSpuName);
				}

			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Plus works only when SKUs exist; an empty field counts as 0, so the first press
				// gives 1.
				if (skuBeanList.size() > 0) {
					String num = numEdit.getText().toString();
					if (num.equals("")) {
						num = "0";
					}

					// Setting text fires the TextWatcher, which clamps values above mSellQty.
					numEdit.setText("" + (Integer.valueOf(num) + 1));
					//设置光标的位置
					numEdit.setSelection(num.length());
					initButton(Integer.valueOf(num) + 1);
				}
			}
		});

		minusButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String num = numEdit.getText().toString();
						if ("".equals(num)) {
							num = "0";
						}
						// The absolute value decremented with a floor of 1; e.g. "5" gives 4, "1"
						// stays 1.
						int n = Math.abs(Integer.valueOf(num));
						if (n > 1) {
							n = n - 1;
						} else
							n = 1;
						numEdit.setText("" + n);
						//设置光标的位置
						numEdit.setSelection(Integer.toString(n).length());
						initButton(n);
					}

				});

		numEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true consumes the key so it never reaches the field; false lets it be
				// typed.
				boolean b = true;
				if (keyCode == KeyEvent.KEYCODE_0) {
					// 开头不能输入0
					final int ss = numEdit.getSelectionStart();
					// A 0 with the cursor at the start is consumed and the cursor jumps to the
					// end, so no leading zero is typed; elsewhere the 0 is let through.
					if (ss == 0) {
						numEdit.setSelection(numEdit.length());
					} else {
						b = false;
					}

				} else if (keyCode == KeyEvent.KEYCODE_1
						|| keyCode == KeyEvent.KEYCODE_2
						|| keyCode == KeyEvent.KEYCODE_3
						|| keyCode == KeyEvent.KEYCODE_4
						|| keyCode == KeyEvent.KEYCODE_5
						|| keyCode == KeyEvent.KEYCODE_6
						|| keyCode == KeyEvent.KEYCODE_7
						|| keyCode == KeyEvent.KEYCODE_8
						|| keyCode == KeyEvent.KEYCODE_9
						|| keyCode == KeyEvent.KEYCODE_DEL) {
					b = false;
				} else {
					// Period and any other non-digit key are consumed with a toast; only Insert is
					// handled differently.
					if (keyCode == KeyEvent.KEYCODE_PERIOD) {
						Toast.makeText(context,
								"只能输入数字",
								Toast.LENGTH_LONG).show();

					} else if (keyCode == KeyEvent.KEYCODE_INSERT) {

						// Insert rewrites the field to its absolute value, at least 1, and lets
						// the key through.
						String num = numEdit.getText().toString();
						if ("".equals(num)) {
							num = "0";
						}
						int n = Math.abs(Integer.valueOf(num));
						if (n >= 1) {
							numEdit.setText("" + n);
						} else
							numEdit.setText("" + 1);
						b = false;
					} else {
						Toast.makeText(context,
								"只能输入数字",
								Toast.LENGTH_LONG).show();
					}
				}
				return b;
			}
		});

		numEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus an empty or "0" field becomes "1".
				if (!numEdit.hasFocus()) {
					if ("".equals(numEdit.getText().toString()) ||
							"0".equals(numEdit.getText().toString())) {
						numEdit.setText("1");
					}
				}

			}
		});

		numEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Values below 1 snap back to 1 with the cursor at the end; the setText re-enters
				// this watcher with "1".
				if (!TextUtils.isEmpty(numEdit.getText().toString().trim())
						&& Integer.parseInt(numEdit.getText().toString())
						< 1) {
					numEdit.setText("1");
					numEdit.setSelection(numEdit.length());
				} else {
					// 得到输入框的内容
					Editable editSub = numEdit.getText();
					String numStr = editSub.toString();
					int pos = numStr.indexOf(".");
					if (pos != -1) {
						numStr = numStr.substring(0, pos);
					}

					if (!"".equals(numStr)) {
						// Above the cap the field is rewritten to mSellQty; e.g. 1000000 becomes
						// 999999, and the re-entered watcher then takes the in-range branch.
						if (Integer.valueOf(numStr) > mSellQty) {
							numEdit.setText(mSellQty + "");
						} else {
							// 取光标的位置
							int index = Selection.getSelectionEnd(editSub);
							// Keeps the cursor where it was, clamped to the text length, then
							// updates the plus and minus buttons.
							if (index > editSub.length()) {
								index = editSub.length();
							}
							Selection.setSelection(editSub, index);
							initButton(Integer.valueOf(numStr));
						}
					}
				}

			}
		});

		// Same rule as the earlier focus listener: empty or "0" becomes "1" on losing focus.
		numEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!numEdit.hasFocus()) {
					if ("".equals(numEdit.getText().toString()) ||
							"0".equals(numEdit.getText().toString())) {
						numEdit.setText("1");
					}
				}

			}
		});

		numEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean b = false;
				// Send or Enter drops focus, which triggers the focus listener's normalisation to
				// at least 1.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					numEdit.clearFocus();
					b = true;
				}
				return b;
			}
		});

	}

	/**
	 * 刷新底部按钮
	 */
	private void refreshConfirmButton(String spuName) {

		// Enabled only when a SKU name is known, every row has a selection (scount == ccount) and
		// the service step is done; otherwise grey and disabled.
		if (!TextUtils.isEmpty(spuName) && scount == ccount && isSelected) {
			confirmBtn.setEnabled(true);
			confirmBtn.setBackgroundColor(Color.parseColor("#ff7e00"));
		} else {
			confirmBtn.setEnabled(false);
			confirmBtn.setBackgroundColor(Color.parseColor("#b4b4b4"));
		}

	}

	/**
	 * 点击 “确定”返回到购买位置
	 *
	 * @param spuName
	 */
	private void confirmStandard(String buyqty, String productCode, String spuName) {
		// Each selected service becomes a map of its service and value hsids for the JSON list,
		// and a " name:value" suffix for the display name.
		for (int i = 0; i < selectedEntity.size(); i++) {
			HashMap<String, Object> paramers = new HashMap<>();
			HashMap<String, Object> paramersName = new HashMap<>();
			ServicesEntity entity = selectedEntity.get(i);
			paramers.put("serviceHsid", entity.getServiceHsid());
			paramers.put("serviceValueHsid", entity.getServiceValueHsid());
			paramersName.put("serviceName", entity.getServiceName());
			paramersName.put("serviceValue", entity.getServiceValue());
			paramers_services.add(paramers);
			paramers_servicesName.append(" " + entity.getServiceName() + ":" + entity.getServiceValue());
		}
		String services = JSON.toJSONString(paramers_services);
		LogUtils.e("jsonString", services);
		spuOrSkuBean.setProductCode(productCode);
		spuOrSkuBean.setIsSelectSku(1);
		spuOrSkuBean.setServices(services);
		// Combined name; e.g. "Color:Red Size:L " plus " Warranty:1 year".
		spuOrSkuBean.setSpuName(spuName + paramers_servicesName);
		spuOrSkuBean.setBuyQty(Integer.parseInt(buyqty));
		spuOrSkuBean.setSelectedStandard(selectedStandard);
		spuOrSkuBean.setProductPic(mPicUrl);
		// The display price always includes services; only the flagged user type also stores the
		// agent price plus services, others store 0.
		if (userLoginBean == null) {
			spuOrSkuBean.setDisplayPrice(selectorPrice + sevicePrice);
			spuOrSkuBean.setNoDisplayPrice(0);
		} else if (userLoginBean.getUserFlag().equals("@!@6002")) {
			spuOrSkuBean.setDisplayPrice(selectorPrice + sevicePrice);
			spuOrSkuBean.setNoDisplayPrice(agrentPrice + sevicePrice);
		} else {
			spuOrSkuBean.setDisplayPrice(selectorPrice + sevicePrice);
			spuOrSkuBean.setNoDisplayPrice(0);
		}
		dismiss();
		F.sendAll("SmartShopRecommendFragment", 1, null);
	}

	
	/**
	 * 购买数量小于两个的时候，按钮的样式
	 */
	private void initButton(int num) {
		// At 1 or below only minus is disabled; at or above mSellQty only plus is; between them
		// both are enabled.
		if (num <= 1) {
			minusButton.setClickable(false);
			minusButton.setBackgroundResource(R.drawable.shoppingcart_notminus);
		} else if (num >= mSellQty) {
			addButton.setClickable(false);
			addButton.setBackgroundResource(R.drawable.shoppingcart_notplus);
		} else {
			minusButton.setClickable(true);
			minusButton.setBackgroundResource(R.drawable.shoppingcart_minus);
			addButton.setClickable(true);
			addButton.setBackgroundResource(R.drawable.shoppingcart_plus);
		}
	}
	
	/**
	 * dp转换成px
	 *
	 * @param dp
	 * @return
	 */
	public int dp2px(int dp) {
		// Multiplies by screen density and truncates; e.g. 30 dp at density 2.0 gives 60 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}
	
	
	public ArrayList<SKUBean> getSkuBeanList() {
		return skuBeanList;
	}
	
	public void setSkuBeanList(ArrayList<SKUBean> skuBeanList) {
		this.skuBeanList = skuBeanList;
	}
	
	public ArrayList<Attributes> getAttributes() {
		return allAttributes;
	}
	
	public void setAttributes(ArrayList<Attributes> attributes) {
		allAttributes = attributes;
		// Appends each value to its row list, creating the list on first sight of a code.
		for (int i = 0; i < attributes.size(); i++) {
			final Attributes attribute = attributes.get(i);
			if (!rowAttributes.containsKey(attribute.getAttributeCode())) {
				rowAttributes.put(attribute.getAttributeCode(), new ArrayList<Attributes>());
			}
			rowAttributes.get(attribute.getAttributeCode()).add(attribute);
		}
	}
	
	
	/**
	 * 动态拼接ll_info布局内容
	 */
	private void addInfo() {
		// One inflated row per KeyItem with a CheckableButton per value; the tag holds state 1
		// selected, 2 selectable, 3 disabled.
		ll_info.removeAllViews();
		for (int i = 0; i < mapType.size(); i++) {
			LinearLayout typeView = (LinearLayout) LayoutInflater.from(
					context).inflate(
					R.layout.item_product_detail_dialog_type, null);
			TextView tv_typename = (TextView) typeView.findViewById(R.id.fragment_product_detail_item_textview);
			LinearAutoChangeLine flowLayout = (LinearAutoChangeLine) typeView.findViewById(R.id.fragment_product_detail_item_flowlayout);
			tv_typename.setText(mapType.get(i).getAttributeName());
			final KeyItem keyItem = mapType.get(i);
			final List<Attributes> attributes = keyItem.getAttributes();
			List<CheckableButton> btnList = new ArrayList<>();
			for (int j = 0; j < attributes.size(); j++) {
				final Attributes attribute = attributes.get(j);
				CheckableButton btn = new CheckableButton(context);

				if (attribute.isFlag()) {
					selectButton(btn);
				}
				btn.setPadding(40, 5, 30, 5);
				btn.setHeight(dp2px(25));
				btn.setBackgroundResource(R.drawable.checkable_backgrounds);
				btn.setTextColor(context.getResources().getColorStateList(R.color.fragment_productdetail_text_selector));
				btn.setText(attribute.getAttributeValue());
				// Every button leaves here with state 2 and the generic background.
				btn.setTag(Integer.valueOf(2));
				// The id is the value's caHsid parsed as an int; refreshButtonState matches
				// buttons to attributes by this id and the button text.
				btn.setId(Integer.valueOf(attribute.getCaHsid()));
				flowLayout.addView(btn);
				btnList.add(btn);
				final int finalJ = j;
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckableButton btn = (CheckableButton) v;
						// Selected buttons are deselected, selectable ones selected, and disabled
						// ones ignore the click with no message sent.
						int btnStatus = (int) btn.getTag();
						List<CheckableButton> list = btnMap.get(keyItem.getAttributeCode());
						switch (btnStatus) {
							case 1://选中
								// The row is reset first so only the clicked value ends up
								// selected in it.
								enableLine(list);
								unSelectAttribute(attributes, attribute);
								break;
							case 2://可选
								enableLine(list);
								selectButton(btn);
								selectAttribute(attributes, attribute);
								break;
							case 3://不可选
								return;
						}
						//默认选中项
						
						selectedStandard.put(keyItem.getAttributeCode(), finalJ);
						refreshButtonState();
						Message msg = Message.obtain();
						Bundle b = new Bundle();
						// The selected count lets the handler compare against the row count for
						// the confirm button.
						b.putInt("selectorcount", selectAttributes.size());
						msg.setData(b);
						msg.what = 0;
						msg.obj = keyItem.getAttributeCode();
						handler.sendMessage(msg);
					}
				});
			}
			
			// Stored by row code, the same key used in selectedStandard and in the auto-click
			// lookups.
			btnMap.put(keyItem.getAttributeCode(), btnList);
			styleSet = btnMap.keySet();
			ll_info.addView(typeView);
		}
	}
	
	/**
	 * 重置该属性行所有按钮为可选状态
	 *
	 * @param list
	 */
	private void enableLine(List<CheckableButton> list) {
		// Puts every button in the row back to state 2 before states are re-applied.
		for (CheckableButton btn : list) {
			enableButton(btn);
		}
	}
	
	/**
	 * 选择属性
	 */
	private void selectAttribute(List<Attributes> attributesList, Attributes selectedAttr) {
		//选中对应属性值
		selectedAttr.setFlag(true);
		// Flags the value, clears the other values of its row by value text, then recomputes which
		// values other rows may take.
		selectedAttr.setIsCheck(true);
		if (!selectAttributes.contains(selectedAttr)) {
			selectAttributes.add(selectedAttr);
		}
		//同行的其他属性设置为未选中
		ArrayList<Attributes> currentRow = rowAttributes.get(selectedAttr.getAttributeCode());
		// Removing the row's other values from selectAttributes keeps at most one selection per
		// row.
		for (int i = 0; i < currentRow.size(); i++) {
			Attributes attr = currentRow.get(i);
			if (!attr.getAttributeValue().equals(selectedAttr.getAttributeValue())) {
				attr.setFlag(false);
				attr.setIsCheck(false);
				if (selectAttributes.contains(attr)) {
					selectAttributes.remove(attr);
				}
			}
		}
		//设置其他不同行的属性组可选择性
		refreshAttributeExceptRowByAttribute(selectedAttr);
	}
	
	/**
	 * 取消选择属性，并重新应用其余已选属性
	 */
	private void unSelectAttribute(List<Attributes> attributesList, Attributes selectedAttr) {
		// Clears every flag, then replays the remaining selections in their original order so
		// availability is recomputed from scratch.
		selectedAttr.setIsCheck(false);
		selectedAttr.setFlag(false);
		if (selectAttributes.contains(selectedAttr)) {
			selectAttributes.remove(selectedAttr);
		}

        /* 所有属性重置可选择 */
		for (String key : rowAttributes.keySet()) {
			for (Attributes attr : rowAttributes.get(key)) {
				attr.setFlag(false);
				attr.setIsCheck(false);
				attr.setIsEnable(true);
			}
		}
		//选中属性再次设置
		ArrayList<Attributes> copySelected = new ArrayList<>();
		// selectAttributes is emptied first because selectAttribute adds each replayed value back.
		copySelected.addAll(selectAttributes);
		selectAttributes.clear();
		for (Attributes selected : copySelected) {
			selectAttribute(allAttributes, selected);
		}
		
	}
	
	/**
	 * 刷新按钮状态
	 */
	private void refreshButtonState() {
		//遍历所有按钮，根据属性更新按钮
		for (String styl : styleSet) {

			// Each row is reset to selectable, then its buttons are selected or disabled from the
			// attribute flags.
			List<CheckableButton> checkableButtonList = btnMap.get(styl);
			enableLine(checkableButtonList);
			for (CheckableButton checkableButton : checkableButtonList) {
				for (int i = 0; i < allAttributes.size(); i++) {
					Attributes attribute = allAttributes.get(i);
					String hsid = String.valueOf(checkableButton.getId());
					if (attribute.getAttributeValue().equals(checkableButton.getText().toString())
							&& hsid.equals(attribute.getCaHsid())
							& attribute.isFlag()) {
						selectButton(checkableButton);
					}
					
					if (attribute.getAttributeValue().equals(checkableButton.getText().toString())
							&& hsid.equals(attribute.getCaHsid())
							&& !attribute.isEnable()) {
						disableButton(checkableButton);
					}
				}
			}
		}
	}
	
	/**
	 * 根据触发属性，刷新其他属性不同行的属性可选性
	 */
	private void refreshAttributeExceptRowByAttribute(Attributes exceptAttribute) {
		//设置其他不同行的属性组可选择性
		for (String rowCode : rowAttributes.keySet()) {
			// For every other row, availability depends only on selections outside that row, so a
			// row's own choice never blocks its alternatives.
			if (!rowCode.equals(exceptAttribute.getAttributeCode())) {//不同行
				//过滤选中属性
				ArrayList<Attributes> filterSelectedAttribute = new ArrayList<>(selectAttributes.size());
				// E.g. with Red and L selected, checking the Size row keeps only Red.
				for (Attributes attr : selectAttributes) {
					if (!attr.getAttributeCode().equals(rowCode)) {//不同一行
						filterSelectedAttribute.add(attr);
					}
				}
				//过滤sku信息
				ArrayList<SKUBean> filterSkuList = filterSkuWithSelectedAttribute(filterSelectedAttribute);
				//判断是否能选中
				if (filterSkuList.size() == 0) {//该属性行全不可选择
					// With no compatible SKU, every row except the clicked one is reset to
					// unselected and selectable.
					for (String key : rowAttributes.keySet()) {
						if (!key.equals(exceptAttribute.getAttributeCode())) {//除了该属性点击行
							for (Attributes attr : rowAttributes.get(key)) {
								attr.setFlag(false);
								attr.setIsCheck(false);
								attr.setIsEnable(true);
							}
						}
					}
				} else {
					// Unchecked values start disabled and are re-enabled only when some compatible
					// SKU carries them; e.g. SKUs (Red,S),(Red,M),(Blue,L) with Red chosen leave S
					// and M enabled and L disabled.
					for (Attributes rowAttribute : rowAttributes.get(rowCode)) {
						if (!rowAttribute.isCheck()) {
							rowAttribute.setIsEnable(false);
						}
					}
					for (SKUBean filterSku : filterSkuList) {
						for (Attributes spec : filterSku.getSpeList()) {
							if (spec != null && spec.getAttributeCode().equals(rowCode)) {
								for (Attributes rowAttribute : rowAttributes.get(spec.getAttributeCode())) {
									if (rowAttribute.getAttributeValue().equals(spec.getAttributeValue())) {
										rowAttribute.setIsEnable(true);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 筛选包含组合属性的Sku
	 */
	private ArrayList<SKUBean> filterSkuWithSelectedAttribute(ArrayList<Attributes> attrs) {
		// A SKU fits when each of its specs agrees with any selected value of the same code; an
		// empty selection lets every SKU through.
		ArrayList<SKUBean> filterSkuList = new ArrayList<>(skuBeanList.size() / 2);
		for (int i = 0; i < skuBeanList.size(); i++) {
			SKUBean sku = skuBeanList.get(i);
			boolean isFit = true;
			for (Attributes spec : sku.getSpeList()) {
				for (Attributes selectedAttribute : attrs) {
					// Only same-code pairs are compared, so a SKU without a given code still
					// passes for that code.
					if (spec != null && spec.getAttributeCode().equals(selectedAttribute.getAttributeCode())) {//相同的属性行
						if (!spec.getAttributeValue().equals(selectedAttribute.getAttributeValue())) {//选中的有冲突的属性
							isFit = false;
							break;
						}
					}
				}
				if (!isFit) {
					break;
				}
			}
			if (isFit) {
				filterSkuList.add(sku);
			}
		}
		return filterSkuList;
	}
	
	/**
	 * 禁用按钮
	 */
	private void disableButton(CheckableButton btn) {
		// State 3: clicks on this button are ignored.
		btn.setTag(3);
		btn.setTextColor(Color.parseColor("#cccccc"));
		btn.setBackgroundResource(R.drawable.checkable_enable_border);
	}

	/**
	 * 非选中状态
	 * (选中变未选中)
	 */
	private void enableButton(CheckableButton btn) {
		// State 2: a click selects this value.
		btn.setTag(2);
		btn.setBackgroundResource(R.drawable.checkable_default_border);
		btn.setTextColor(Color.parseColor("#333333"));
	}

	/**
	 * 选中按钮
	 * （未选中变选中）
	 */
	private void selectButton(CheckableButton btn) {
		// State 1: a click deselects this value.
		btn.setTag(1);
		btn.setBackgroundResource(R.drawable.checkable_selected_border);
		btn.setTextColor(Color.parseColor("#ffffff"));
	}
}
