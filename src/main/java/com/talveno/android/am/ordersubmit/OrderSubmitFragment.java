/*
 * Builds the order-confirmation screen from the cart selection passed in the arguments, lets the
 * user fill in address, delivery way, dates, pay way, coupon and remarks, and submits the order.
 * Lifecycle callbacks set up response listeners, then fire parallel requests for activities,
 * coupons, discount amount and delivery ways. Responses and EventBus events from child screens
 * write into shared price fields; each write is followed by refreshTotleAccountText, which
 * recomputes the payable amount. Submission validates the fields in a fixed order, sends one order
 * request, and opens the next screen based on payWay.
 */
package com.talveno.android.am.ordersubmit;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talveno.android.am.F;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.caldroid.CaldroidFragment;
import com.talveno.android.am.commoncomponents.caldroid.CaldroidListener;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.customview.NestListView;
import com.talveno.android.am.commoncomponents.editext.ClearEditText;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.core.utils.StringUtils;
import com.talveno.android.am.discountticket.DiscountTicketlFragment;
import com.talveno.android.am.discountticket.bean.Coupons;
import com.talveno.android.am.discountticket.bean.DiscountTicketBean;
import com.talveno.android.am.discountticket.request.DiscountTicketRequest;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.HorizontalListView;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.order.OrderListFragment;
import com.talveno.android.am.order.adapter.OrderItemProductListNewAdapter;
import com.talveno.android.am.ordersubmit.Adapter.DeliveryAdapter;
import com.talveno.android.am.ordersubmit.Adapter.ShoppingPictureAdapter;
import com.talveno.android.am.ordersubmit.bean.AddressBean;
import com.talveno.android.am.ordersubmit.bean.DeliverBean;
import com.talveno.android.am.ordersubmit.bean.FreightBean;
import com.talveno.android.am.ordersubmit.bean.OrderSaleoffBean;
import com.talveno.android.am.ordersubmit.bean.OrderSubmitBean;
import com.talveno.android.am.ordersubmit.bean.PaytypeProductBean;
import com.talveno.android.am.ordersubmit.event.AddAddressEvent;
import com.talveno.android.am.ordersubmit.event.AddDeliveryEvent;
import com.talveno.android.am.ordersubmit.event.AddPayWayEvent;
import com.talveno.android.am.ordersubmit.event.SelectAddressEvent;
import com.talveno.android.am.ordersubmit.event.SelectCouponHsidEvent;
import com.talveno.android.am.ordersubmit.request.AddOrderUpdateRequest;
import com.talveno.android.am.ordersubmit.request.DeliveryDateUpdateRequest;
import com.talveno.android.am.ordersubmit.request.GetAddressListRequest;
import com.talveno.android.am.ordersubmit.request.GetFreightRequest;
import com.talveno.android.am.ordersubmit.request.GetPayTypeWithProuductRequest;
import com.talveno.android.am.ordersubmit.request.GetSalesoffRequest;
import com.talveno.android.am.ordersubmit.request.GetServiceChargeRequest;
import com.talveno.android.am.ordersubmit.request.NoNeedReturnDataRequest;
import com.talveno.android.am.ordersubmit.view.SelectDeliveryTimePopupWindow;
import com.talveno.android.am.pay.PayFragment;
import com.talveno.android.am.pay.channel.PayChannelFragment;
import com.talveno.android.am.shoppingcart.adapter.ActivityItemListAdapter;
import com.talveno.android.am.shoppingcart.bean.ActivieItemBean;
import com.talveno.android.am.shoppingcart.bean.CartItemDeliveryBean;
import com.talveno.android.am.shoppingcart.bean.CouponAnother;
import com.talveno.android.am.shoppingcart.bean.SelShoppingListEntity;
import com.talveno.android.am.shoppingcart.bean.ShoppingCartSubmitBean;
import com.talveno.android.am.shoppingcart.bean.SkuBean;
import com.talveno.android.am.shoppingcart.request.GetActiveListRequest;
import com.talveno.android.am.shoppingcart.request.GetDeliverytRequest;
import com.talveno.android.am.wallet.Utils.Utils;
import com.talveno.android.am.webbrowser.WebBrowserFragment;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lifecycle order matters here: onCreate builds the listeners, onViewCreated runs findViews,
 * initViews and then initData, and onActivityCreated fires the first requests. By that point
 * initViews has already filled the hsid arrays that those requests send.
 */
public class OrderSubmitFragment extends BaseFragment {

    public static final String TAG = "OrderSubmitFragment";
    /**
     * The two delivery way codes. The delivery field holds one of them. getDeliveryFreight matches
     * it against each CartItemDeliveryBean's delivery way to pick freight and carriage, and the
     * order request sends it unchanged.
     */
    public static String DELIVERY_WAY_DOWNSTAIRS = "@!@7002", DELIVERY_WAY_HOME = "@!@7003";
    /**
     * The pay way codes held in payWay. Only PAY_WAY_COD adds serviceChagrge to the payable
     * amount. After a successful submit, ONLINE opens PayFragment, LOAN opens PayChannelFragment,
     * and any other code opens the order list.
     */
    public static String PAY_WAY_ONLINE = "@!@8103", PAY_WAY_OUTLINE = "@!@8104", PAY_WAY_COD = "@!@8106", PAY_WAY_LOAN = "@!@8108";

    public static final String GET = "get", SEND = "send";
    public static final int DELIVERY_DATE_TYPE = 1, MEASURE_DATE_TYPE = 2;
    public static int PRODUCT_ITEM_HEIGHT = 370;
    public TextView titleTextView;
    public NestListView activeListView;
    /**
     * Created only when the activity response holds a non-empty list; otherwise the title and
     * bottom line are hidden and no adapter is set.
     */
    private ActivityItemListAdapter mActivityListAdapter;

    private ArrayList<ActivieItemBean> activeList;
    private LinearLayout way_layout, date_layout, coupon_layout, address_layout, pay_way_layout, fragment_ordersubmit_time_layout, measure_layout;
    private ClearEditText readmeEditBox;
    private TextView accountText, nameTextView, phoneTextView, detailAddressTextView, detailAddressHintTextView, deliveryWayTextView, deliveryDateTextView, totalPriceTextView, measureTextView,
            fragment_ordersubmit_time_value, subPriceTextView, freightTextView, couponHsidTextView, realPriceTextView, payWayTextView, codTextView;
    private Button okButton;
    private RelativeLayout rl_cod;
    private LinearLayout ll_maybe_extra_cost;
    private ImageView iv_exclamation_mark;
    private Listener<BaseResponseBean<ArrayList<ActivieItemBean>>> active_responselistener;
    private GetActiveListRequest getActiveListRequest;
    public View bottomline;
    /**
     * The day and half-day picked through the calendar and time dialogs. It stays null until the
     * time dialog confirms. When non-null, it is preselected in the calendar and shown as a day
     * plus a morning or afternoon word.
     */
    private Date deliveryDate;
    private Calendar mCal;
    /**
     * These bounds and the disabled days are handed to the calendar only when no saved dialog
     * state exists.
     */
    private Date minDate;
    private Date maxDate;
    private ArrayList<Date> disabledDates;
    private ArrayList<String> disabledDatesString;
    /**
     * A new calendar is created on every click of the date row. The shared listener reads this
     * field, so it always refers to the most recently opened calendar.
     */
    private CaldroidFragment dialogCaldroidFragment;
    private LayoutInflater inflater;
    /**** 加载动画 ****/
    private Dialog loadingDialog;
    /**
     * Read once in onCreate. getProductTotolAccount calls getUserFlag on it directly, so it must
     * be non-null whenever prices are recomputed. The other readers fall back to an empty system
     * name.
     */
    private UserLoginBean userLoginBean;
    private GetAddressListRequest getAddressListRequest;
    private boolean isBack;
    /**
     * When non-null, the calendar dialog restores its saved state from this bundle instead of
     * being given fresh bounds and a fresh selection.
     */
    private Bundle state;
    private AddOrderUpdateRequest addOrderUpdateRequest;
    private GetSalesoffRequest getSalesoffRequest;
    private Listener<BaseResponseBean<OrderSaleoffBean>> sale_off_responselistener;
    private ArrayList<OrderSaleoffBean> salesOffData;
    private DiscountTicketRequest discountTicketRequest;
    private Listener<BaseResponseBean<DiscountTicketBean>> discount_ticket_responselistener;
    private BaseResponseBean<DiscountTicketBean> mDiscountTicketBeanBaseResponse;
    private BaseResponseBean<OrderSaleoffBean> mSaleOffBeanBaseResponse;
    private GetFreightRequest freightRequest;
    /**
     * Comes from the arguments in initViews. The coupon-count text in initViews calls it without a
     * null check, so the arguments must carry it.
     */
    private ShoppingCartSubmitBean shoppingCartSubmitBean;
    /**
     * Both values are sent with the order. deviceId comes from the telephony service in initData,
     * and iP is set to the loopback address there.
     */
    private String deviceId, iP;
    /**
     * The descriptions are filled from the delivery-way response and handed to the delivery
     * selection screen. The fee fields only store the response values; the displayed price uses
     * freight and carriage instead.
     */
    private String deliveryDesc_7002, deliveryDesc_7003, upstairsDesc_7003;
    private double deliveryFee_7002 = 0.00, deliveryFee_7003 = 0.00, upstairsFee_7002 = 0.00, upstairsFee_7003 = 0.00;
    /**
     * realPrice = totalPrice + freight + carriage − discountAmount − discountTicketAmount, plus
     * serviceChagrge only for cash on delivery. For example, 200 + 10 + 5 − 20 − 15 gives 180, and
     * with a COD charge of 3 it gives 183. The coupon deduction is an int, so it is always a whole
     * amount.
     */
    private double totalPrice = 0.00, discountAmount = 0.00;
    private int discountTicketAmount = 0;
    private double freight = 0.00, carriage = 0.00;
    private double realPrice = 0.00;
    /**
     * An empty string means the part is unset. Submit rejects the order if name, phone, address or
     * city is empty, and separately if district name or code is empty.
     */
    private String phoneNo = "";
    private RelativeLayout rl_feed;
    private String receiverAddress = "";
    private String receiverCity = "";
    private String districtName = "";
    private String districtCode = "";
    private String receiverName = "";
    private TextView carriageTextView;
    private boolean mIsDefaultAddress = false;
    private boolean mIsShowDefaultAddress = false;
    /**
     * The chosen coupon. It is seeded once from the cart's coupon info or replaced by
     * SelectCouponHsidEvent. Its hsid, coupon code and coupon hsid go into the order, with empty
     * strings sent when it is null.
     */
    private Coupons discountTicketBean = null;
    private CouponAnother discountTicketBeanNew = null;
    private Coupons discountTicketcount = null;
    private boolean isSelectDiscountTicket = false;
    private boolean isSelectDeliveryDate = false;
    private boolean isAddAddress = false;

    /**
     * Both start empty. initViews replaces an unrecognised delivery value with the downstairs code
     * and an unrecognised pay way with the online code, so submit normally finds them filled.
     */
    private String delivery = "";
    private String payWay = "";
    /**
     * Stays null until the delivery-way response arrives. initCartItems requests delivery ways
     * only while it is null, so a recreated view does not refetch them.
     */
    private ArrayList<CartItemDeliveryBean> deliveryData;
    private LinearLayout ll_bancai, ll_waterpipe;
    private ListView listView;
    /**
     * Added to realPrice only when payWay is the COD code, both in refreshCodText and in
     * refreshTotleAccountText.
     */
    private double serviceChagrge = 0.00;
    private long deliveryDateLong = 0;
    private ArrayList<SelShoppingListEntity> shoppingListEntities = new ArrayList<SelShoppingListEntity>();
    /**
     * Replaced by the cart bean's list in initCartItems. From then on it drives the price total,
     * the submitted hsids and the pay-way hide flag.
     */
    private List<SkuBean> selShoppingListEntities = new ArrayList<SkuBean>();
    private List<ShoppingCartSubmitBean.RemarksEntity> remarksListEntities = new ArrayList<ShoppingCartSubmitBean.RemarksEntity>();

    private ArrayList<AddressBean> addressBeanList = new ArrayList<AddressBean>();
    private FreightBean freightBean;
    private DeliveryTimeDialog deliveryTimeDialog;
    private AddressBean mDefaultAddressBean;
    private ClearEditText fragment_ordersubmit_kb, fragment_ordersubmit_waterpipe;
    /**
     * Replaced on every delivery-date or measure-date response. The popup callbacks index into
     * whichever list was loaded last.
     */
    List<DeliverBean.SendDatesEntity> deliverBeanList = new ArrayList<DeliverBean.SendDatesEntity>();
    private boolean isRequest = false;

    private GetDeliverytRequest getDeliveryRequest;
    private AddDeliveryEvent deliveryWayEvent;
    private String selHsids = "";
    private DeliveryAdapter adapter;
    private SelectDeliveryTimePopupWindow selectDeliveryTimePopupWindow;
    /**
     * sendDate must be non-empty when the delivery-time row is visible, and measureDate must be
     * non-empty when the measure row is visible; otherwise submit stops with a toast.
     */
    private String sendDate = "";
    private String measureDate;
    /**
     * This index is shared by the delivery-time and measure popups. If it is past the end of a
     * newly loaded list, it is reset to 0 before being used as the preselected row.
     */
    private int lastSelectIndex = 0;
    private GetPayTypeWithProuductRequest getPayTypeWithProuductRequest;
    private Listener<BaseResponseBean<List<PaytypeProductBean>>> PaytypeProductlistener;
    private GetServiceChargeRequest serviceChargeRequest;
    private HorizontalListView hlt_productpicture;
    private LinearLayout ll_enter_shoppinglist;
    private RelativeLayout rl_shopping_more2;
    private TextView tv_shopping_num;
    /**
     * Makes the cart's coupon seed discountTicketBean only on the first initViews. A coupon chosen
     * later is therefore not overwritten when the view is rebuilt.
     */
    private boolean isFirst = true;
    /**
     * Parallel arrays with one entry per selected SKU, in cart order. The int form goes to the
     * coupon and freight requests; the string form is serialised to JSON for the delivery-way and
     * discount requests.
     */
    private int[] selectCouponHsids;
    private String[] hsids;
    /**
     * Set to the isSelect value of the confirmed delivery-time entry and sent first in the order
     * request. It stays 0 if no delivery time was ever confirmed.
     */
    private  int saleCode ;
    private boolean toCouponList=false;

    // 日历
    // Setup listener
    final CaldroidListener listener = new CaldroidListener() {
        @Override
        public void onSelectDate(Date date, View view) {
            isSelectDeliveryDate = true;
            if (dialogCaldroidFragment != null) {
                // Clearing first and then setting one identical start and end date keeps exactly
                // one highlighted day, even after several taps.
                dialogCaldroidFragment.clearSelectedDates();
                dialogCaldroidFragment.setSelectedDates(date, date);
                dialogCaldroidFragment.refreshView();
            }
            if (deliveryTimeDialog != null) {
                // The tapped day replaces the dialog's arguments before show, so the dialog opens
                // on the tapped day rather than on the one chosen when it was built.
                Bundle bundle = new Bundle();
                bundle.putLong("selectedDate", date.getTime());
                deliveryTimeDialog.setArguments(bundle);
                deliveryTimeDialog.show(getActivity().getSupportFragmentManager(), DeliveryTimeDialog.TAG);
            }
        }

        @Override
        public void onChangeMonth(int month, int year) {
        }

        @Override
        public void onLongClickDate(Date date, View view) {
        }

        @Override
        public void onCaldroidViewCreated() {
            // Built here rather than in onSelectDate, so the dialog exists before any day can be
            // tapped. Its initial day is deliveryDate if set, otherwise minDate, otherwise no day
            // at all.
            deliveryTimeDialog = new DeliveryTimeDialog();
            deliveryTimeDialog.setDeliveryTimeDialogClickListener(timeDialogClickListener);
            Bundle bundle = new Bundle();
            if (deliveryDate != null) {
                bundle.putLong("selectedDate", deliveryDate.getTime());
            } else if (minDate != null) {
                bundle.putLong("selectedDate", minDate.getTime());
            }
            deliveryTimeDialog.setArguments(bundle);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("onCreate");
        userLoginBean = UserLoginService.getInstance(getActivity()).getUserInfo();
        loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "正在加载...");
        EventBus.getDefault().register(this);
        initTimeDialogClickListener();
        iniActiveItemRequestListener();
        initSaleOffRequestListener();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        requestActiveItem();
        requestDiscountTicket(selectCouponHsids, true);
        requestSaleOff(true);

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.fragment_ordersubmit, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle(R.string.actionbar_ordersubmit);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FrameUtils.createAlertDialog(getActivity(), "便宜不等人,确定不买了吗？", "继续购物", "不买了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().onBackPressed();
                }
            }).show();

        }
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void disMsg(Object obj, int what) {
        mDefaultAddressBean = (AddressBean) obj;
        switch (what) {
        case 0:
            requestFreight(mDefaultAddressBean);
            updateAddressUI();
            break;

        default:
            break;
        }
    }

    @Override
    public void onDestroyView() {
        if (getDeliveryRequest != null) {
            getDeliveryRequest.cancel();
        }
        if (deliveryDateUpdateRequest != null) {
            deliveryDateUpdateRequest.cancel();
        }
        if (addOrderUpdateRequest != null) {
            addOrderUpdateRequest.cancel();
        }
        if (getSalesoffRequest != null) {
            getSalesoffRequest.cancel();
        }

        if (discountTicketRequest != null) {
            discountTicketRequest.cancel();
        }
        if (getActiveListRequest != null) {
            getActiveListRequest.cancel();
        }

        if (serviceChargeRequest != null) {
            serviceChargeRequest.cancel();
        }

        mDefaultAddressBean = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; after this, no event handler of this instance is
        // called.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the device id through TelephonyManager, which Android only allows with phone-state
        // permission granted.
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        iP = "127.0.0.1";

        // Both footer rows open the same web page activity. Only the type value differs: 2 for
        // this row and 1 for the extra-cost row.
        rl_feed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                FrameUtils.openFrameWebWiewActivity(getActivity(), WebBrowserFragment.class, bundle);
            }
        });

        ll_maybe_extra_cost.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                FrameUtils.openFrameWebWiewActivity(getActivity(), WebBrowserFragment.class, bundle);
            }
        });
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void findViews(View view) {
        titleTextView = (TextView) view.findViewById(R.id.fragmentt_ordersubmit_active_title);
        activeListView = (NestListView) view.findViewById(R.id.fragmentt_ordersubmit_active_typelist);
        bottomline = view.findViewById(R.id.fragment_ordersubmit_active_bottomline);
        address_layout = (LinearLayout) view.findViewById(R.id.fragment_ordersubmit_address_layout);
        ll_maybe_extra_cost = (LinearLayout) view.findViewById(R.id.ll_maybe_extra_cost);
        way_layout = (LinearLayout) view.findViewById(R.id.fragment_ordersubmit_way_layout);
        date_layout = (LinearLayout) view.findViewById(R.id.fragment_ordersubmit_date_layout);
        pay_way_layout = (LinearLayout) view.findViewById(R.id.fragment_ordersubmit_pay_way_layout);
        coupon_layout = (LinearLayout) view.findViewById(R.id.fragment_ordersubmit_coupon_layout);
        readmeEditBox = (ClearEditText) view.findViewById(R.id.fragment_ordersubmit_edit_box);
        nameTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_address_name);
        phoneTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_address_phone);
        detailAddressTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_address_detail);
        detailAddressHintTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_address_hint);
        phoneIcon = (ImageView) view.findViewById(R.id.fragment_ordersubmit_address_phone_icon);
        deliveryWayTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_way_value);
        deliveryDateTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_date_value);
        measureTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_measure_value);
        measure_layout = (LinearLayout) view.findViewById(R.id.fragment_ordersubmit_measure_layout);
        payWayTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_pay_way_value);
        couponHsidTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_coupon_value);
        totalPriceTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_price_value);
        subPriceTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_activity_value);
        freightTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_carriage_value);
        rl_cod = (RelativeLayout) view.findViewById(R.id.rl_cod);
        codTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_cod_value);
        carriageTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_home_value);
        realPriceTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_pay_value);
        rl_feed = (RelativeLayout) view.findViewById(R.id.rl_feed);

        iv_exclamation_mark = (ImageView) view.findViewById(R.id.iv_exclamation_mark);
        fragment_ordersubmit_time_layout = (LinearLayout) view.findViewById(R.id.fragment_ordersubmit_time_layout);
        fragment_ordersubmit_time_value = (TextView) view.findViewById(R.id.fragment_ordersubmit_time_value);

        ll_bancai = (LinearLayout) view.findViewById(R.id.ll_bancai);
        ll_waterpipe = (LinearLayout) view.findViewById(R.id.ll_waterpipe);
        fragment_ordersubmit_kb = (ClearEditText) view.findViewById(R.id.fragment_ordersubmit_kb);
        fragment_ordersubmit_waterpipe = (ClearEditText) view.findViewById(R.id.fragment_ordersubmit_waterpipe);
        listView = (ListView) view.findViewById(R.id.fragment_ordersubmint_list);

        accountText = (TextView) view.findViewById(R.id.fragment_ordersubmit_account);
        okButton = (Button) view.findViewById(R.id.fragment_ordersubmit_ok);

        hlt_productpicture = (HorizontalListView) view.findViewById(R.id.hlt_productpicture);
        rl_shopping_more2 = (RelativeLayout) view.findViewById(R.id.rl_shopping_more2);
        ll_enter_shoppinglist = (LinearLayout) view.findViewById(R.id.ll_enter_shoppinglist);
        tv_shopping_num = (TextView) view.findViewById(R.id.tv_shopping_num);

        // Opens the product list screen with the whole cart bean and also fires
        // requestShoppingList, whose reply is not read here.
        ll_enter_shoppinglist.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromProductDetailChooseTypeDialogFragment", true);
                bundle.putString("from", "hahah");
                bundle.putParcelable("shoppingCartSubmitBean", shoppingCartSubmitBean);
                F.startAct(getActivity(), ShoppingProductFragment.class, bundle);
                requestShoppingList();

            }
        });
        // Enter hides the keyboard only while the input method is active, and returns true so the
        // key does not also insert a line break. Every other key returns false and is handled
        // normally.
        readmeEditBox.setOnKeyListener(new OnKeyListener() {// 按回车键时收起软键盘
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                getActivity().INPUT_METHOD_SERVICE);
                        boolean isOpen = imm.isActive();

                        if (keyCode == event.KEYCODE_ENTER && isOpen) {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            return true;
                        }
                        return false;
                    }

                });

        // Same Enter-key handling as the message box, applied to the house-type remark field.
        fragment_ordersubmit_waterpipe.setOnKeyListener(new OnKeyListener() {// 按回车键时收起软键盘
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                getActivity().INPUT_METHOD_SERVICE);
                        boolean isOpen = imm.isActive();

                        if (keyCode == event.KEYCODE_ENTER && isOpen) {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            return true;
                        }
                        return false;
                    }
                });

        okButton.setBackgroundColor(getResources().getColor(R.color.app_red_color));
    }

    private void requestShoppingList() {
        // Sends a request with no response listener. Because forceUpdate is false and the cache
        // lasts 10 minutes, a cached entry can stand in for a new call.
        NoNeedReturnDataRequest newRequest = new NoNeedReturnDataRequest(ConstantsNetInterface.getServiceChargeURL(),
                "SP101", null);
        newRequest.setForceUpdate(false);
        newRequest.setCacheExpireTime(TimeUnit.MINUTES, 10);
        NetroidManager.getInstance().addToRequestQueue(newRequest);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            selHsids = bundle.getString("selHsids");
            shoppingCartSubmitBean = (ShoppingCartSubmitBean) bundle.getParcelable("shoppingCartSubmitBean");
            if ( shoppingCartSubmitBean!= null) {
                discountTicketBeanNew = shoppingCartSubmitBean.getCouponInfo();
                LogUtils.e("yuan discountTicketBeanNew", String.valueOf(discountTicketBeanNew));
                // Seeding needs both a coupon object and a non-null coupon code, and happens only
                // on the first pass because isFirst is cleared inside.
                if (discountTicketBeanNew != null && discountTicketBeanNew.getCouponCode() != null&&isFirst ) {
                	isFirst=false;
                         discountTicketBean = new Coupons();
                         discountTicketBean.setDeductAmount(discountTicketBeanNew.getDeductAmount());
                         discountTicketBean.setCouponCode(discountTicketBeanNew.getCouponCode());
                         discountTicketBean.setCouponHsid(discountTicketBeanNew.getCouponHsid());
                         discountTicketBean.setHsid(discountTicketBeanNew.getHsid()); isSelectDiscountTicket = true;
                         discountTicketAmount = discountTicketBeanNew.getDeductAmount();
                         LogUtils.e("yuan 1", discountTicketBean.getHsid() + "");
                }
                initCartItems(shoppingCartSubmitBean);
                initBakDesc(shoppingCartSubmitBean);
                String isSelDate = shoppingCartSubmitBean.getIsSelDate();
                if ("1".equals(isSelDate)) {
                    fragment_ordersubmit_time_layout.setVisibility(View.VISIBLE);
                } else {
                    fragment_ordersubmit_time_layout.setVisibility(View.GONE);
                }

                String iselMeasureDate = shoppingCartSubmitBean.getIsSelMeasurDate();
                if ("1".equals(iselMeasureDate)) {
                    measure_layout.setVisibility(View.VISIBLE);
                } else {
                    measure_layout.setVisibility(View.GONE);
                }

            }
            isRequest = getArguments().getBoolean("isRequest");
            if (mDefaultAddressBean != null) {
            }

            // The exclamation mark is shown for one fixed city code only; for an empty or any
            // other code it is hidden.
            String cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();
            if (!TextUtils.isEmpty(cityCode) && "310100".equals(cityCode)) {
                iv_exclamation_mark.setVisibility(View.VISIBLE);
            } else {
                iv_exclamation_mark.setVisibility(View.GONE);
            }
            // The hint shows only when name, phone and address are all empty. If any of them is
            // set, the full address block is shown, built as city, district and street separated
            // by single spaces.
            if (receiverName.equals("") && phoneNo.equals("") && receiverAddress.equals("")) {
                detailAddressHintTextView.setVisibility(View.VISIBLE);
                phoneIcon.setVisibility(View.INVISIBLE);
                nameTextView.setVisibility(View.INVISIBLE);
                phoneTextView.setVisibility(View.INVISIBLE);
                detailAddressTextView.setVisibility(View.INVISIBLE);
            } else {
                detailAddressHintTextView.setVisibility(View.INVISIBLE);
                phoneIcon.setVisibility(View.VISIBLE);
                nameTextView.setVisibility(View.VISIBLE);
                phoneTextView.setVisibility(View.VISIBLE);
                detailAddressTextView.setVisibility(View.VISIBLE);
                nameTextView.setText(receiverName);
                phoneTextView.setText(phoneNo);
                detailAddressTextView.setText(receiverCity + " " + districtName + " " + receiverAddress);
            }
        }

        // An empty or unknown delivery value falls into the last branch and becomes the downstairs
        // code. The text then shows deliveryDesc_7002, which stays null until the delivery-way
        // response fills it.
        if (delivery.equals(DELIVERY_WAY_HOME)) {
            deliveryWayTextView.setText(deliveryDesc_7003);
            deliveryWayTextView.setTextColor(getResources().getColor(R.color.app_black_color));
        } else if (delivery.equals(DELIVERY_WAY_DOWNSTAIRS)) {
            deliveryWayTextView.setText(deliveryDesc_7002);
            deliveryWayTextView.setTextColor(getResources().getColor(R.color.app_black_color));
        } else {
            delivery = DELIVERY_WAY_DOWNSTAIRS;
            deliveryWayTextView.setText(deliveryDesc_7002);
            deliveryWayTextView.setTextColor(getResources().getColor(R.color.app_black_color));
        }
        // An empty pay way falls into the last branch and becomes online payment. Only the COD
        // branch also shows the service-charge row and recomputes the amount.
        if (payWay.equals(PAY_WAY_ONLINE)) {
            payWayTextView.setText(getResources().getString(R.string.fragment_ordersubmit_pay_online));
            payWayTextView.setTextColor(getResources().getColor(R.color.app_black_color));
        } else if (payWay.equals(PAY_WAY_OUTLINE)) {
            payWayTextView.setText(getResources().getString(R.string.fragment_ordersubmit_pay_outline));
            payWayTextView.setTextColor(getResources().getColor(R.color.app_black_color));
        } else if (payWay.equals(PAY_WAY_COD)) {
            refreshCodText(serviceChagrge);
            payWayTextView.setText(getResources().getString(R.string.fragment_ordersubmit_pay_cod));
            payWayTextView.setTextColor(getResources().getColor(R.color.app_black_color));
        } else if (payWay.equals(PAY_WAY_LOAN)) {
            payWayTextView.setText(getResources().getString(R.string.fragment_ordersubmit_pay_loan));
            payWayTextView.setTextColor(getResources().getColor(R.color.app_black_color));
        } else {
            payWay = PAY_WAY_ONLINE;
            payWayTextView.setText(getResources().getString(R.string.fragment_ordersubmit_pay_online));
            payWayTextView.setTextColor(getResources().getColor(R.color.app_black_color));
        }
        // With a coupon, its deduction becomes discountTicketAmount and is shown as an amount.
        // Without one, the deduction is reset to 0 and the cart's count of usable coupons is shown
        // in grey.
        if (discountTicketBean != null && !"".equals(discountTicketBean)) {
            discountTicketAmount = discountTicketBean.getDeductAmount();
            couponHsidTextView.setText(discountTicketAmount + "元");
            couponHsidTextView.setTextColor(getResources().getColor(R.color.app_black_color));
        } else {
            discountTicketAmount = 0;
            couponHsidTextView.setText(shoppingCartSubmitBean.getCouponsNum() + "张优惠券可用");
            couponHsidTextView.setTextColor(getResources().getColor(R.color.app_gray_color));
        }
        if (deliveryDate != null) {
            deliveryDateTextView.setText(DATE_FORMAT_DATE.format(deliveryDate) + " "
                    + getDateIsMorningString(deliveryDate));
            deliveryDateTextView.setTextColor(getResources().getColor(R.color.app_black_color));
        }
        // A freight response from an earlier address survives view recreation in freightBean, so
        // its total is reapplied before the price refresh below.
        if (freightBean != null) {
            freight = freightBean.getTotalFreight();
            LogUtils.e(freightBean.toString());
        }
        // Prices must be recomputed before the button state, because refreshSubmitButton reads
        // realPrice.
        refreshTotleAccountText();
        refreshSubmitButton();
        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestOrderSubmit(selShoppingListEntities);
            }
        });
        address_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestAddressList();
            }
        });
        way_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current choice and the three descriptions to the delivery selection
                // screen; the choice comes back through AddDeliveryEvent.
                Bundle bundle = new Bundle();
                bundle.putString("delivery", delivery);
                bundle.putString("deliveryDesc_7002", deliveryDesc_7002);
                bundle.putString("deliveryDesc_7003", deliveryDesc_7003);
                bundle.putString("upstairsDesc_7003", upstairsDesc_7003);
                setContentFragment(OrderSubmitDeliveryFragment.class, "OrderSubmitDeliveryFragment", bundle);
            }
        });
        date_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new calendar is built on every click. With saved state it restores from that
                // state and only makes sure arguments exist. Otherwise it gets min, max, disabled
                // days and a selection: deliveryDate if set, else minDate.
                dialogCaldroidFragment = new CaldroidFragment();
                dialogCaldroidFragment.setCaldroidListener(listener);
                // If activity is recovered from rotation
                if (state != null) {
                    dialogCaldroidFragment.restoreDialogStatesFromKey(getActivity().getSupportFragmentManager(), state,
                            "DIALOG_CALDROID_SAVED_STATE", "CALDROID_DIALOG_FRAGMENT");
                    Bundle bundle = dialogCaldroidFragment.getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                        dialogCaldroidFragment.setArguments(bundle);
                    }
                } else {
                    // Setup dialogCaldroidFragment
                    Bundle bundle = new Bundle();
                    dialogCaldroidFragment.setMinDate(minDate);
                    dialogCaldroidFragment.setMaxDate(maxDate);
                    dialogCaldroidFragment.setDisableDates(disabledDates);
                    if (deliveryDate != null) {
                        dialogCaldroidFragment.setSelectedDates(deliveryDate, deliveryDate);
                    } else {
                        dialogCaldroidFragment.setSelectedDates(minDate, minDate);
                    }
                    dialogCaldroidFragment.setArguments(bundle);
                }
                dialogCaldroidFragment.show(getActivity().getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
            }
        });
        pay_way_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // hide is true only when every SKU type equals "1"; an empty list also gives true.
                // For example, types "1" and "2" give false. The coupon hsids are sent as JSON,
                // and the system name is empty when no user is loaded.
                Bundle bundle = new Bundle();
                bundle.putString("payWay", payWay);
                String sysName = "";
                if (userLoginBean != null) {
                    sysName = userLoginBean.getSysName();
                }
                boolean isRequest = true;
                for (SkuBean skuBean : selShoppingListEntities) {
                    String typeBean = skuBean.getSkuType();
                    if (!typeBean.equals("1")) {
                        isRequest = false;
                        break;
                    }
                }

                bundle.putBoolean("hide", isRequest);
                bundle.putString("selectCouponHsids", GsonUtil.objectToJson(selectCouponHsids));
                bundle.putString("sysName", sysName);
                setContentFragment(OrderSubmitSelectPayWayFragment.class, "OrderSubmitSelectPayWayFragment", bundle);
            }
        });
        coupon_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current coupon's hsid as the default, when there is one, together
                // with the SKU hsids used to filter coupons.
                toCouponList=true;
                Bundle bundle = new Bundle();
                if (discountTicketBean != null && discountTicketBean.getHsid() != null) {
                	String couponBeanString=discountTicketBean.getHsid();
                    bundle.putString("defaultCoupon",couponBeanString);
                }

                bundle.putIntArray("hsid", selectCouponHsids);
                bundle.putBoolean("isSelectDiscountTicket", true);
                setContentFragment(DiscountTicketlFragment.class, "DiscountTicketlFragment", bundle);

            }
        });

        fragment_ordersubmit_time_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Loads delivery send dates (type "1") and shows them in a bottom popup. A row tap
                // counts only when isSelect is not 0; confirm counts only when the remembered
                // row's isSelect is 1. For example, with isSelect values 1, 0, 2, tapping row 1 is
                // ignored. Tapping row 2 sets sendDate and the text, but confirm leaves the popup
                // open.
                loadingDialog.show();
                deliveryDateUpdateRequest = new DeliveryDateUpdateRequest("2.2.0", "1",
                        new ResponseListener<BaseResponseBean<DeliverBean>>(getActivity()) {
                            @Override
                            public void onSuccess(BaseResponseBean<DeliverBean> response) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                if (response != null) {
                                    DeliverBean deliverBean = response.getData();
                                    deliverBeanList = deliverBean.getSendDates();
                                    if (deliverBeanList.size() > 0) {
                                        adapter = new DeliveryAdapter(getActivity());
                                        adapter.setmLists(deliverBeanList);
                                        if (lastSelectIndex >= deliverBeanList.size()) {
                                            lastSelectIndex = 0;
                                        }
                                        adapter.setSelectedPosition(lastSelectIndex);
                                        selectDeliveryTimePopupWindow = new SelectDeliveryTimePopupWindow(
                                                getActivity(), adapter, new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                                        if (deliverBeanList.get(position).getIsSelect() != 0) {
                                                            adapter.setSelectedPosition(position);
                                                            lastSelectIndex = position;
                                                            DeliverBean.SendDatesEntity sendDateEntity = deliverBeanList
                                                                    .get(position);
                                                            sendDate = sendDateEntity.getSendDate();
                                                            fragment_ordersubmit_time_value
                                                                    .setText(sendDateEntity.getSendDate());
                                                        }
                                                    }
                                                }, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (deliverBeanList.get(lastSelectIndex).getIsSelect() == 1) {
                                                            DeliverBean.SendDatesEntity sendDateEntity = deliverBeanList
                                                                    .get(lastSelectIndex);
                                                            sendDate = sendDateEntity.getSendDate();
															saleCode = sendDateEntity.getIsSelect();
                                                            fragment_ordersubmit_time_value
                                                                    .setText(sendDateEntity.getSendDate());
                                                            selectDeliveryTimePopupWindow.dismiss();
                                                        }
                                                    }
                                                });
                                        selectDeliveryTimePopupWindow.setTextView("" + deliverBean.getDesc());
                                        selectDeliveryTimePopupWindow.showAtLocation(
                                                getView().findViewById(R.id.ll_ordersubmit), Gravity.BOTTOM, 0, 0);
                                    }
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
                        });
                deliveryDateUpdateRequest.setForceUpdate(false);
                // forceUpdate false means a cached reply from the same request can be returned
                // instead of a new call.
                NetroidManager.getInstance().addToRequestQueue(deliveryDateUpdateRequest);
            }
        });
        measure_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog.show();
                // Same flow as the delivery-time row but with type "2". A row tap only stores
                // measureDate; the row text is updated only when confirm succeeds on a row whose
                // isSelect is 1.
                deliveryDateUpdateRequest = new DeliveryDateUpdateRequest("2.2.0", "2",
                        new ResponseListener<BaseResponseBean<DeliverBean>>(getActivity()) {
                            @Override
                            public void onSuccess(BaseResponseBean<DeliverBean> response) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                if (response != null) {
                                    DeliverBean deliverBean = response.getData();
                                    deliverBeanList = deliverBean.getSendDates();
                                    if (deliverBeanList.size() > 0) {
                                        adapter = new DeliveryAdapter(getActivity());
                                        adapter.setmLists(deliverBeanList);
                                        if (lastSelectIndex >= deliverBeanList.size()) {
                                            lastSelectIndex = 0;
                                        }
                                        adapter.setSelectedPosition(lastSelectIndex);
                                        selectDeliveryTimePopupWindow = new SelectDeliveryTimePopupWindow(
                                                getActivity(), adapter, new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                                        if (deliverBeanList.get(position).getIsSelect() != 0) {
                                                            adapter.setSelectedPosition(position);
                                                            lastSelectIndex = position;
                                                            DeliverBean.SendDatesEntity sendDateEntity = deliverBeanList
                                                                    .get(position);
                                                            measureDate = sendDateEntity.getSendDate();
                                                        }
                                                    }
                                                }, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (deliverBeanList.get(lastSelectIndex).getIsSelect() == 1) {
                                                            DeliverBean.SendDatesEntity sendDateEntity = deliverBeanList
                                                                    .get(lastSelectIndex);
                                                            measureDate = sendDateEntity.getSendDate();
                                                            measureTextView.setText(sendDateEntity.getSendDate());
                                                            selectDeliveryTimePopupWindow.dismiss();
                                                        }
                                                    }
                                                });
                                        selectDeliveryTimePopupWindow.setTextView("" + deliverBean.getDesc());
                                        selectDeliveryTimePopupWindow.showAtLocation(
                                                getView().findViewById(R.id.ll_ordersubmit), Gravity.BOTTOM, 0, 0);
                                    }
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
                        });
                deliveryDateUpdateRequest.setForceUpdate(false);
                NetroidManager.getInstance().addToRequestQueue(deliveryDateUpdateRequest);
            }

        });
    }

    /**
     * 更改BAR是否可点
     */
    public void refreshSubmitButton() {
        // Clicking is blocked while the payable amount is below 1, for example 0.5, or while
        // delivery is null. An empty delivery string does not block clicking; submit rejects it
        // later.
        if ((realPrice < 1) || delivery == null) {
            okButton.setBackgroundColor(getResources().getColor(R.color.fragment_shoppingcart_okbutton_bgcolor));
            okButton.setClickable(false);
        } else {
            okButton.setBackgroundColor(getResources().getColor(R.color.app_red_color));
            okButton.setClickable(true);
        }
    }

    // 显示货到付款服务费并刷新实付金额
    public void refreshCodText(Double cod) {
        // Shows the service-charge row with the passed value, then recomputes realPrice adding the
        // serviceChagrge field. Callers shown here pass that same field, so the shown charge and
        // the added charge match.
        rl_cod.setVisibility(View.VISIBLE);
        // 显示服务费
        codTextView.setText("¥ " + Utils.formatDoubleString(cod));
        realPrice = totalPrice + freight + carriage - discountAmount - discountTicketAmount + serviceChagrge;
        realPriceTextView.setText("¥ " + Utils.formatDoubleString(realPrice));
        accountText.setText("¥ " + Utils.formatDoubleString(realPrice));
    }

    public void refreshTotleAccountText() {
        // totalPrice is rebuilt from the cart first, so every refresh reflects the current
        // quantities and price type before the fees and discounts are applied.
        getProductTotolAccount();
        if (payWay.equals(PAY_WAY_COD)) {
            realPrice = totalPrice + freight + carriage - discountAmount - discountTicketAmount + serviceChagrge;
        } else {
            realPrice = totalPrice + freight + carriage - discountAmount - discountTicketAmount;
        }

        // The pattern always gives two decimals and at least one integer digit; for example 0.5
        // shows as "0.50" and 1234.567 as "1234.57". The discount row shows discountAmount and
        // discountTicketAmount added together.
        DecimalFormat df = new DecimalFormat("#0.00");
        realPriceTextView.setText("¥ " + df.format(realPrice));
        accountText.setText("¥ " + df.format(realPrice));
        totalPriceTextView.setText("¥ " + df.format(totalPrice));
        subPriceTextView.setText("- ¥ " + df.format(discountAmount + discountTicketAmount));
        if (null != getActivity()) {
            couponHsidTextView.setTextColor(getResources().getColor(R.color.app_black_color));
        }

        LogUtils.e("yuan discountAmount", discountAmount + "");
        LogUtils.e("yuan discountTicketAmount", discountTicketAmount + "");
        freightTextView.setText("¥ " + Utils.formatDoubleString(freight));
        carriageTextView.setText("¥ " + Utils.formatDoubleString(carriage));
    }

    private void initCartItems(ShoppingCartSubmitBean shoppingCartSubmitBean) {
        // Takes the cart's SKU list and fills the two hsid arrays in the same order. It then picks
        // the compact or full product view and requests delivery ways once.
        selShoppingListEntities = shoppingCartSubmitBean.getSelShoppingList();
        List<SkuBean> skuBeanList = new ArrayList<>();
        skuBeanList.addAll(selShoppingListEntities);
        selectCouponHsids=new int[skuBeanList.size()];
        hsids=new String[skuBeanList.size()];
        
        for (int i = 0; i < skuBeanList.size(); i++) {
            SkuBean skuBean = skuBeanList.get(i);
            
            // The hsid must read as an integer; a non-numeric value makes Integer.valueOf throw
            // NumberFormatException here.
            selectCouponHsids[i]=Integer.valueOf(skuBean.getHsid()+"");
            hsids[i]=""+skuBean.getHsid();
		}
        
        OrderItemProductListNewAdapter orderItemProductListNewAdapter = new OrderItemProductListNewAdapter(getActivity());
        if (selShoppingListEntities != null && selShoppingListEntities.size() > 0) {
                // With more than two items, the list is hidden and a picture strip with an item
                // count is shown; for example, 3 items show "共3件". With one or two items, the
                // "more" row is hidden and the full list is used. An empty or null list changes
                // nothing.
                if (selShoppingListEntities.size() > 2) {
                    listView.setVisibility(View.GONE);
                    tv_shopping_num.setText("共" + selShoppingListEntities.size() + "件");
                    ArrayList<String> arrayList = new ArrayList<String>();
                    for (SkuBean skuBean : selShoppingListEntities) {
                        arrayList.add(skuBean.getProductPic());
                    }
                    ShoppingPictureAdapter pictureAdapter = new ShoppingPictureAdapter(getActivity(), arrayList);
                    hlt_productpicture.setAdapter(pictureAdapter);
                } else {
                    rl_shopping_more2.setVisibility(View.GONE);
                    orderItemProductListNewAdapter.setList(selShoppingListEntities);
                    listView.setAdapter(orderItemProductListNewAdapter);
                }
        }

        if (deliveryData == null) {
            String objectToJson = GsonUtil.objectToJson(hsids);
            requestDeliveryWayItem(objectToJson);
        }
    }

    private void initBakDesc(ShoppingCartSubmitBean shoppingCartSubmitBean) {
        // A block is shown only when a remark has exactly that title; other titles are ignored.
        // Because blocks are only ever made visible here, submit requires the text of every block
        // that was shown.
        remarksListEntities = shoppingCartSubmitBean.getRemarks();
        if (remarksListEntities.size() > 0) {
            for (int i = 0; i < remarksListEntities.size(); i++) {
                ShoppingCartSubmitBean.RemarksEntity remarksEntity = remarksListEntities.get(i);
                if ("开板信息".equals(remarksEntity.getRemarkTitle())) {
                    ll_bancai.setVisibility(View.VISIBLE);
                } else if ("户型信息".equals(remarksEntity.getRemarkTitle())) {
                    ll_waterpipe.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void getProductTotolAccount() {
        // Resets the total, then adds quantity × unit price for each SKU. The user flag decides
        // whether the discount price or the market price is used. For example, 2 × 49.5 + 1 × 10
        // gives 109.
        totalPrice = 0.00;
        for (SkuBean skuBean : selShoppingListEntities) {
            if (userLoginBean.getUserFlag().equals("@!@6002")) {
                totalPrice = totalPrice + (skuBean.getBuyQty()) * (skuBean.getDiscountPrice());
            } else {
                totalPrice = totalPrice + (skuBean.getBuyQty()) * (skuBean.getMarketPrice());
            }
        }
    }

    /**
     * Copies freight and carriage from the delivery element that matches the chosen way; if
     * several match, the last one wins. If none matches, or no data has loaded yet, both keep
     * their previous values.
     */
    private void getDeliveryFreight() {
        if (deliveryData != null && deliveryData.size() > 0) {
            for (CartItemDeliveryBean element : deliveryData) {
                if (delivery != null && delivery.equals(element.getDeliveryWay())) {
                    freight = element.getFreight();
                    carriage = element.getTruckageFreight();
                }
            }
        }
    }

    /**
     * EventBus calls each onEventMainThread handler on the main thread, so these handlers may
     * touch views. This one applies the chosen delivery way's fees and refreshes the totals.
     */
    public void onEventMainThread(AddDeliveryEvent event) {
        if (event != null) {
            delivery = event.getDeliveryName();
            getDeliveryFreight();
            refreshTotleAccountText();
        }
    }

    /**
     * Only a switch to COD recomputes the amount here, through refreshCodText, which also makes
     * the service-charge row visible.
     */
    public void onEventMainThread(AddPayWayEvent event) {
        if (event != null) {
            payWay = event.getPayWay();
            if (payWay.equals(PAY_WAY_COD)) {
                refreshCodText(serviceChagrge);
            }
        }
    }

    /**
     * Stores the coupon picked on the coupon screen so submit sends its ids. The amount subtracted
     * comes from discountTicketAmount, which initViews sets from this bean.
     */
    public void onEventMainThread(SelectCouponHsidEvent event) {
        if (event != null) {
            isSelectDiscountTicket = true;
            discountTicketBean = event.getDiscountTicketBean();
            refreshTotleAccountText();
        }
    }

    /**
     * A non-null event sets both flags; a null event clears both.
     */
    public void onEventMainThread(AddAddressEvent event) {
        if (event != null) {
            isAddAddress = true;
            mIsShowDefaultAddress = true;
        } else {
            isAddAddress = false;
            mIsShowDefaultAddress = false;
        }
    }

    /**
     * A message of "0" turns off showing the default address; any other message turns it on.
     */
    public void onEventMainThread(SelectAddressEvent event) {
        if (event != null) {
            if (event.getMsg().equals("0")) {
                mIsShowDefaultAddress = false;
            } else {
                mIsShowDefaultAddress = true;
            }
        } else {
            mIsShowDefaultAddress = false;
        }
    }

    /**
     * Applies any stored freight, then copies the address into the string fields, turning missing
     * district values into "". A null address clears every field except phoneNo. The views change
     * only when a name is present, so clearing leaves the old text displayed.
     */
    public void updateAddressUI() {
        if (freightBean != null) {
            LogUtils.e(freightBean.toString());
            freight = freightBean.getTotalFreight();
            refreshTotleAccountText();
        }
        if (mDefaultAddressBean != null) {
            receiverName = mDefaultAddressBean.getReceiverName();
            phoneNo = mDefaultAddressBean.getPhoneNo();
            receiverCity = mDefaultAddressBean.getCityName();
            if (StringUtils.isEmpty(mDefaultAddressBean.getDistrictName())) {
                districtName = "";
            } else {
                districtName = mDefaultAddressBean.getDistrictName();
            }
            if (StringUtils.isEmpty(mDefaultAddressBean.getDistrictCode())) {
                districtCode = "";
            } else {
                districtCode = mDefaultAddressBean.getDistrictCode();
            }
            receiverAddress = mDefaultAddressBean.getReceiverAddress();
        } else {
            districtName = "";
            districtCode = "";
            receiverAddress = "";
            receiverName = "";
            receiverCity = "";
        }
        if (!receiverName.equals("")) {
            detailAddressHintTextView.setVisibility(View.INVISIBLE);
            phoneIcon.setVisibility(View.VISIBLE);
            nameTextView.setVisibility(View.VISIBLE);
            phoneTextView.setVisibility(View.VISIBLE);
            detailAddressTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(receiverName);
            phoneTextView.setText(phoneNo);
            detailAddressTextView.setText(receiverCity + " " + districtName + " " + receiverAddress);
        }
    }

    private void iniActiveItemRequestListener() {
        // isAdded guards against the reply arriving after the fragment left its activity, when the
        // views may be gone.
        active_responselistener = new ResponseListener<BaseResponseBean<ArrayList<ActivieItemBean>>>(getActivity()) {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResponseBean<ArrayList<ActivieItemBean>> response) {
                Log.v(TAG, "response:" + response);
                if (isAdded() && response.getData() != null) {
                    activeList = response.getData();
                    if (!ListUtils.isEmpty(activeList)) {
                        titleTextView.setVisibility(View.VISIBLE);
                        bottomline.setVisibility(View.VISIBLE);
                        mActivityListAdapter = new ActivityItemListAdapter(getActivity(),
                                activeList);
                        activeListView.setAdapter(mActivityListAdapter);
                    } else {
                        titleTextView.setVisibility(View.GONE);
                        bottomline.setVisibility(View.GONE);
                    }
                }

            }
        };
    }

    /*
     * 获取活动商品列表
     */
    private void requestActiveItem() {
        // Forced update, so the activity list is fetched fresh for the current city each time.
        getActiveListRequest = new GetActiveListRequest("2.2.0", LocationManager.getInstance(getActivity())
                .getCurrentCityCode(), active_responselistener);
        getActiveListRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(getActiveListRequest);
    }

    /**
     * Sends the address's district and street together with the SKU hsids. The reply stores
     * freightBean, so updateAddressUI and initViews can reapply the freight later, and then
     * refreshes the totals.
     */
    private void requestFreight(AddressBean addressBean) {
        String sysName = "";
        if (userLoginBean != null) {
            sysName = userLoginBean.getSysName();
        }
        LogUtils.e("yuan", addressBean.toString());
        String cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();
            freightRequest = new GetFreightRequest(sysName, cityCode, addressBean.getDistrictCode(),
                    addressBean.getReceiverAddress(),
                    selectCouponHsids,
                    new ResponseListener<BaseResponseBean<FreightBean>>(getActivity()) {
                        @Override
                        public void onSuccess(BaseResponseBean<FreightBean> response) {
                            if (response != null) {
                                freightBean = response.getData();
                                if (freightBean != null) {
                                    freight = freightBean.getTotalFreight();
                                    LogUtils.e("yuan", freight  + "运费");
                                    LogUtils.e("yuan", freight  + "运费");
                                    freightTextView.setText("¥ " + Utils.formatDoubleString(freight));
                                    refreshTotleAccountText();
                                }
                            }

                        }

                        @Override
                        public void onError(NetroidError error) {
                            super.onError(error);

                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }
                    });
            freightRequest.setForceUpdate(false);
            NetroidManager.getInstance().addToRequestQueue(freightRequest);

    }

    /**
     * 获取地址列表
     */
    private void requestAddressList() {
        // A new loading dialog replaces the stored one, so later dismiss calls act on this
        // instance.
        loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "正在加载...");
        loadingDialog.show();
        isRequest = true;
        getAddressListRequest = new GetAddressListRequest("2.2.0",
                new ResponseListener<BaseResponseBean<ArrayList<AddressBean>>>(getActivity()) {

                    @Override
                    public void onSuccess(BaseResponseBean<ArrayList<AddressBean>> response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (response != null) {
                            // An empty or null list opens the add-address screen with the
                            // order-submit flag set to 1; otherwise the list is passed to the
                            // address list screen.
                            addressBeanList.clear();
                            addressBeanList = response.getData();
                            if (addressBeanList == null || addressBeanList.size() < 1) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("isfromOrderSubmit", 1);
                                FrameUtils.openFrameOtherActivity(getActivity(),
                                        OrderSubmitAddAddressFragment.class, EditAddressActivity.class, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("addressBeanList", addressBeanList);
                                FrameUtils.openFrameOtherActivity(getActivity(), AddressListFragment.class,
                                        AddressListActivity.class, bundle);
                            }
                        }
                    }

                    @Override
                    public void onError(NetroidError error) {
                        super.onError(error);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
        getAddressListRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(getAddressListRequest);
    }

    /*
     * 请求优惠金额
     */
    private void requestSaleOff(boolean forceUpdate) {
        // Sends the city and the SKU hsids as JSON. A non-forced call can be answered from a cache
        // entry up to 5 minutes old.
        getSalesoffRequest = new GetSalesoffRequest("2.2.0", LocationManager.getInstance(getActivity())
                .getCurrentCityCode(), GsonUtil.objectToJson(hsids), sale_off_responselistener);
        getSalesoffRequest.setForceUpdate(forceUpdate);
        getSalesoffRequest.setCacheExpireTime(TimeUnit.MINUTES, 5);
        NetroidManager.getInstance().addToRequestQueue(getSalesoffRequest);
    }

    private void initSaleOffRequestListener() {
        // Replies arriving after the fragment is detached are dropped. Otherwise the discount
        // becomes discountAmount and the totals are refreshed.
        sale_off_responselistener = new Listener<BaseResponseBean<OrderSaleoffBean>>() {

            @Override
            public void onSuccess(BaseResponseBean<OrderSaleoffBean> response) {
                if (isAdded()) {
                    mSaleOffBeanBaseResponse = response;
                    if (mSaleOffBeanBaseResponse != null) {
                        OrderSaleoffBean orderSaleoffBean = mSaleOffBeanBaseResponse.getData();
                        if (orderSaleoffBean != null) {
                            discountAmount = orderSaleoffBean.getAccount();
                            refreshTotleAccountText();
                        }
                    }

                }

            }

            @Override
            public void onError(NetroidError error) {
                com.talveno.android.am.core.log.Log.v(TAG, "error:" + error);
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

    /*
     * 请求优惠券列表
     */
    private void requestDiscountTicket(int[] hsids, boolean forceUpdate) {
        // Sends the int hsids for the current city. Cached results are kept for 30 minutes when
        // forceUpdate is false.
        String cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();
        discountTicketRequest = new DiscountTicketRequest(hsids, ConstantsNetInterface.getOrderURL(), cityCode, "S1418",
                discount_ticket_responselistener);
        discountTicketRequest.setForceUpdate(forceUpdate);
        discountTicketRequest.setCacheExpireTime(TimeUnit.MINUTES, 30);
        NetroidManager.getInstance().addToRequestQueue(discountTicketRequest);
    }

    /*
     * 请求配送方式
     */
    private void requestDeliveryWayItem(String hsid) {
        // For each element it matches the two delivery codes and stores their descriptions and
        // fees, updating the downstairs text directly. freight and carriage are only set later,
        // when AddDeliveryEvent runs getDeliveryFreight.
        getDeliveryRequest = new GetDeliverytRequest("2.2.0", LocationManager.getInstance(getActivity())
                .getCurrentCityCode(), hsid, new ResponseListener<BaseResponseBean<ArrayList<CartItemDeliveryBean>>>(
                getActivity()) {

            @Override
            public void onSuccess(BaseResponseBean<ArrayList<CartItemDeliveryBean>> response) {

                if (response != null) {
                    deliveryData = response.getData();
                    for (CartItemDeliveryBean element : deliveryData) {
                        if (element != null && "@!@7002".equals(element.getDeliveryWay())) {
                            deliveryDesc_7002 = element.getDesc();
                            deliveryFee_7002 = element.getFreight();
                            upstairsFee_7002 = element.getTruckageFreight();
                            deliveryWayTextView.setText(deliveryDesc_7002);
                        }
                        if (element != null && "@!@7003".equals(element.getDeliveryWay())) {
                            deliveryDesc_7003 = element.getDesc();
                            deliveryFee_7003 = element.getFreight();
                            upstairsFee_7003 = element.getTruckageFreight();
                            upstairsDesc_7003 = element.getTruckageDesc();
                        }
                    }
                    refreshTotleAccountText();
                }
            }
        });
        getDeliveryRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(getDeliveryRequest);

    }

    /**
     * Shared by the delivery-time and measure rows, so starting one replaces the stored request of
     * the other; onDestroyView cancels whichever is stored.
     */
    private DeliveryDateUpdateRequest deliveryDateUpdateRequest;

    private ImageView phoneIcon;

    /**
     * 提交订单
     * 
     * @param selShoppingLists
     *            商品信息
     */
    private void requestOrderSubmit(List<SkuBean> selShoppingLists) {
        // An empty cart stops with a toast before any check. Otherwise the SKU hsids are collected
        // as strings, for example 12 and 34 become ["12","34"], and the same JSON is sent as both
        // products and shop hsids.
        String userName = "";
        if (userLoginBean != null) {
            userName = userLoginBean.getSysName();
        }
        if (selShoppingLists.size() < 1) {
            showToast("不能提交空商品");
        } else {
            List<String> shoplists = new ArrayList<>();

            for (int i = 0; i < selShoppingLists.size(); i++) {
                SkuBean skuBean = selShoppingLists.get(i);
                shoplists.add("" + skuBean.getHsid());
            }
            Map<String, String> bakdescMap = new HashMap<>();
            // The checks run in order: remarks, delivery, address, district, pay way, then the
            // date fields. The first failure shows a toast and stops. If both remark blocks are
            // visible, both texts are required.
            if (ll_bancai.getVisibility() == View.VISIBLE) {
                String kaiban = fragment_ordersubmit_kb.getText().toString();
                if (TextUtils.isEmpty(kaiban)) {
                    showToast("请填写开板信息");
                    return;
                } else {
                    bakdescMap.put("开板信息", kaiban);
                }
            }
            if (ll_waterpipe.getVisibility() == View.VISIBLE) {
                String waterpipe = fragment_ordersubmit_waterpipe.getText().toString();
                if (TextUtils.isEmpty(waterpipe)) {
                    showToast("请填写户型信息");
                    return;
                } else {
                    bakdescMap.put("户型信息", waterpipe);
                }
            }

            // The buyer message is always added, even when empty, so the remark JSON has at least
            // one key.
            bakdescMap.put("买家留言", readmeEditBox.getText().toString());
            final String bakDesc = GsonUtil.objectToJson(bakdescMap);
            String products = GsonUtil.objectToJson(shoplists);
            String shopHsid = GsonUtil.objectToJson(shoplists);
            if (delivery.equals("")) {
                Toast.makeText(getActivity(), "请填写配送方式", Toast.LENGTH_SHORT).show();
            } else {
                if (receiverName.equals("") || phoneNo.equals("") || receiverAddress.equals("") || receiverCity.equals("")) {
                    Toast.makeText(getActivity(), "请填写完整地址或联系方式", Toast.LENGTH_SHORT).show();
                } else {
                    if  (districtName.equals("") || districtCode.equals("") ) {
                        Toast.makeText(getActivity(), "系统已升级，请重新编辑收货地址", Toast.LENGTH_SHORT).show();
                    } else {
                        if (payWay.equals("")) {
                            Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                        } else {
                            if (fragment_ordersubmit_time_layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(sendDate)) {
                                Toast.makeText(getActivity(), "请选择配送时间", Toast.LENGTH_SHORT).show();
                            } else if (measure_layout.getVisibility()==View.VISIBLE && TextUtils.isEmpty(measureDate)){
                                Toast.makeText(getActivity(), "请选择测量时间", Toast.LENGTH_SHORT).show();
                            }else {
                                // Passes saleCode, the address fields, delivery, dates, coupon
                                // ids, city, pay way, remarks, device id, IP, district code and
                                // products. Each coupon field becomes "" when no coupon is chosen.
                                loadingDialog.show();
                                addOrderUpdateRequest = new AddOrderUpdateRequest(saleCode,"2.2.0", userName, shopHsid,
                                        receiverName, phoneNo, receiverAddress, delivery, "", "",
                                        sendDate, measureDate, discountTicketBean == null ? "" : discountTicketBean.getHsid(), LocationManager
                                                .getInstance(getActivity()).getCurrentCityCode(), payWay, bakDesc,
                                        deviceId, iP, districtCode, products, discountTicketBean == null ? ""
                                                : discountTicketBean.getCouponCode(), discountTicketBean == null ? ""
                                                : discountTicketBean.getCouponHsid(),
                                        new ResponseListener<BaseResponseBean<OrderSubmitBean>>(getActivity()) {
                                            @Override
                                            public void onFinish() {
                                                if (loadingDialog != null) {
                                                    loadingDialog.dismiss();
                                                }
                                                super.onFinish();
                                            }

                                            @Override
                                            public void onSuccess(BaseResponseBean<OrderSubmitBean> response) {
                                                if (loadingDialog != null) {
                                                    loadingDialog.dismiss();
                                                }
                                                // The order code and actual pay price go to the next
                                                // screen. Online payment opens PayFragment, loan
                                                // opens the channel screen, and the other pay ways
                                                // open the order list without arguments.
                                                if (response != null) {
                                                    OrderSubmitBean data = response.getData();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("orderCode", data.getOrderCode());
                                                    bundle.putString("account", data.getActualPayPrice());
                                                    bundle.putString("needpay", data.getActualPayPrice());
                                                    if (payWay.equals(PAY_WAY_ONLINE)) {
                                                        setContentFragment(PayFragment.class, PayFragment.TAG, bundle);
                                                    } else if(payWay.equals(PAY_WAY_LOAN)){
                                                        setContentFragment(PayChannelFragment.class, PayChannelFragment.TAG, bundle);
                                                    } else {
                                                        setContentFragment(OrderListFragment.class, "OrderListFragment", null);
                                                    }
                                                }
                                            }
                                        });
                                addOrderUpdateRequest.setForceUpdate(true);
                                NetroidManager.getInstance().addToRequestQueue(addOrderUpdateRequest);
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * A day-only pattern; the delivery row appends the morning or afternoon word after it. Being
     * static, one instance is shared by all fragment instances.
     */
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static final SimpleDateFormat ORDER_SUBMIT_DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd HH");

    private void initTimeDialogClickListener() {
        // Confirm closes the calendar if it is still showing and stores the chosen time as
        // deliveryDate, updating the row only for a non-null date. Cancel leaves the previous
        // choice untouched.
        timeDialogClickListener = new DeliveryTimeDialog.DeliveryTimeDialogClickListener() {

            @Override
            public void onConfirmClick(Date date) {
                if (dialogCaldroidFragment != null && dialogCaldroidFragment.isVisible()) {
                    dialogCaldroidFragment.dismiss();
                }

                deliveryDate = date;
                if (deliveryDate != null) {
                    deliveryDateTextView.setText(DATE_FORMAT_DATE.format(deliveryDate) + " "
                            + getDateIsMorningString(deliveryDate));
                    deliveryDateTextView.setTextColor(getResources().getColor(R.color.app_black_color));
                }

            }

            @Override
            public void onCancelClick() {

            }
        };
    }

    private DeliveryTimeDialog.DeliveryTimeDialogClickListener timeDialogClickListener;

    /**
     * 获取当前时间是 上午 还是下午
     * 
     * @param date
     * @return String
     */
    public static String getDateIsMorningString(Date date) {
        String morningString = "";
        if (date == null) {
            return morningString;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTime(date);
            int dateState = calendar.get(Calendar.AM_PM);
            if (dateState == Calendar.AM) {
                morningString = "上午";
            } else {
                morningString = "下午";
            }
        }
        return morningString;
    }

    /**
     * Holder types that only group the views of one list row each; they hold no logic.
     */
    public final class ListItemTitle {
        public TextView totleText;
    }

    /**
     * Holds the views of one product row: name, SPU name, count, price, a flag icon and a
     * network-loaded image.
     */
    public final class ListItemProduct {
        public TextView nameText;
        public TextView spuNameText;
        public TextView countText;
        public TextView priceText;
        public ImageView iv_autotrophy;
        public NetworkImageView productImage;
    }

    public final class ListItemSalesOff {
        public TextView saleText;
    }

    public final class ListItemNormal {
        public TextView leftText;
        public TextView rightText;
        public RelativeLayout linear;
    }
}
