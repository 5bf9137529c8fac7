/*
 * Shows one order's details, fetched by the order code passed in the fragment arguments, and lets
 * the user edit and resubmit the order's remark fields. Every detail request goes through
 * requestOrderDetail and reports to one shared listener, whose onSuccess fills the static text
 * views and rebuilds each dynamic section from the response bean. Remark edit boxes are built per
 * response and kept in msgEdits by title. The edit button toggles those boxes on and off; turning
 * them off calls updaterOrderDetail, which submits the remarks only when their joined text differs
 * from the backDesc baseline. Every outcome of that update then requests the details again, so the
 * screen shows the server's copy of the order.
 */
package com.talveno.android.am.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.editext.ClearEditText;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.core.utils.TimeUtils;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.HorizontalListView;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.order.adapter.OrderItemProductListNewAdapter;
import com.talveno.android.am.order.adapter.PictureAdapter;
import com.talveno.android.am.order.bean.OrderDetailBean;
import com.talveno.android.am.order.refund.ReturnThingsActivity;
import com.talveno.android.am.order.request.OrderDetailRequest;
import com.talveno.android.am.order.request.OrderDetailUpdateRequest;
import com.talveno.android.am.order.view.DialogNotice;
import com.talveno.android.am.shoppingcart.bean.SkuBean;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderDetailFragmentUpdate extends BaseFragment implements View.OnClickListener {

    private ListView lv_produt_item;
    private TextView tv_order_state;
    private TextView tv_review_name;
    private TextView tv_phone;
    private TextView tv_order_ser;
    private TextView tv_pay_ser;
    private TextView tv_order_date;
    private TextView tv_product_total_price;
    private TextView tv_fare;
    private TextView tv_serviceAmount;
    private TextView tv_favourable;
    private TextView tv_total_price;
    private TextView et_address;
    private OrderItemProductListNewAdapter madapter;
    public static final String TAG = "OrderDetailFragmentUpdate";
    private OrderDetailRequest orderDetailRequest;
    private OrderDetailUpdateRequest orderDetailUpdateRequest;
    /**
     * Cleared in onViewCreated, before onResume runs, so even the first onResume passes its check
     * and calls requestOrderDetail; that call cancels the request started in onActivityCreated.
     */
    private boolean isFirstTimeInit = true;
    private Dialog loadingDialog;
    /**
     * Order code read from the "orderCode" argument in onCreate; it stays null when no arguments
     * were given, and that null is still passed to every request.
     */
    private String mOrderCode;
    private ArrayList<SkuBean> mOrderDetailProductItemList = new ArrayList<>();
    /**
     * Last response handed to onSuccess; it is kept here but the rest of the file reads only the
     * bean taken from it in that callback.
     */
    private BaseResponseBean<OrderDetailBean> mOrderDetailBeanResponse;
    /**
     * Built once in onCreate and reused by every OrderDetailRequest, so all responses, whichever
     * request they come from, render through the same callbacks.
     */
    private Listener<BaseResponseBean<OrderDetailBean>> responselistener;
    private TextView tv_apply_refund;
    private List<OrderDetailBean.BakDescsEntity> descsEntityLists = new ArrayList<OrderDetailBean.BakDescsEntity>();
    /**
     * True while the remark boxes are enabled for editing; onClick flips it on each tap of
     * tv_msg_edit.
     */
    private boolean isMsgEdit = false;
    private ClearEditText et_bancai, et_huxing;
    private TextView tv_msg_edit;
    /**
     * Baseline for change detection: the remark watermarks of the last rendered response, joined
     * in list order with no separator, rebuilt by initBakDescLayout on each success.
     */
    private StringBuffer backDesc = new StringBuffer();
    private LinearLayout ll_second_pay, ll_order_id, ll_edit_msg, ll_pay_explain, ll_pay_explain_text, ll_install_message, ll_measure_message;
    private View v_line_second, v_line_pay_explain, v_line_showtime;
    private LinearLayout ll_bancai, ll_huxing, ll_show_time, ll_driver_message;
    private TextView tv_needpay;
    private TextView tv_issintall;
    private HorizontalListView hlv_install, hlv_measure;
    private View view_line_driver;
    /**
     * Remark title to edit box, filled by addEditInfo. Entries are replaced by title on each
     * render but never removed, and a repeated title keeps only the last box for that title.
     */
    private HashMap<String, ClearEditText> msgEdits = new HashMap<String, ClearEditText>();
    private int isNormalOrder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The loading dialog must exist before any request, because requestOrderDetail and
        // updaterOrderDetail call show() on it without a null check.
        super.onCreate(savedInstanceState);

        loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "正在加载...");
        Bundle bd = getArguments();
        if (bd != null) {
            mOrderCode = bd.getString("orderCode");
        }
        // The listener is created here, before onActivityCreated sends the first request that uses
        // it.
        initOrderDetailRequestListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container means there is no parent to attach to, so no view is inflated and
        // onViewCreated is not reached through this path.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_order_detail_fragment_update, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before initViews attaches the click listener to tv_msg_edit and
        // before any response writes into them.
        findViews(view);
        isFirstTimeInit = false;
        initViews(savedInstanceState);
        // initData creates the product adapter; the first detail request is sent later, in
        // onActivityCreated, so the adapter exists before initListView can use it.
        initData(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // AFTER CALLED initViews() INVOKE
        // DO HTTP REQUEST
        requestOrderDetail(mOrderCode, true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstTimeInit) {
            // AFTER CALLED initViews() INVOKE
            // DO HTTP REQUEST
            requestOrderDetail(mOrderCode, true);
        }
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
    public void onDestroyView() {
        // Earlier detail requests were cancelled when replaced; cancel the latest one and any
        // update request still in flight, so none of their callbacks runs after the view is gone.
        if (orderDetailUpdateRequest != null) {
            orderDetailUpdateRequest.cancel();
        }
        if (orderDetailRequest != null) {
            orderDetailRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Sets the action bar title each time the options menu is built; the menu itself is left
        // to the base class.
        setTitle(R.string.fragment_orderdetail_actionbar_title);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is created once per view; initListView only swaps its list and attaches it.
        madapter = new OrderItemProductListNewAdapter(getActivity());
    }

    @Override
    protected void findViews(View view) {

        tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
        tv_review_name = (TextView) view.findViewById(R.id.tv_review_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        et_address = (TextView) view.findViewById(R.id.et_address);
        tv_product_total_price = (TextView) view.findViewById(R.id.tv_product_total_price);
        tv_fare = (TextView) view.findViewById(R.id.tv_fare);
        tv_favourable = (TextView) view.findViewById(R.id.tv_favourable);
        tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
        tv_needpay = (TextView) view.findViewById(R.id.tv_needpay);
        tv_order_ser = (TextView) view.findViewById(R.id.tv_order_ser);
        tv_pay_ser = (TextView) view.findViewById(R.id.tv_pay_ser);
        tv_order_date = (TextView) view.findViewById(R.id.tv_order_date);
        lv_produt_item = (ListView) view.findViewById(R.id.lv_produt_iitem);
        tv_serviceAmount = (TextView) view.findViewById(R.id.tv_serviceAmount);
        // Keeps the product ListView from taking focus away from the other views on this screen.
        lv_produt_item.setFocusable(false);
        tv_apply_refund = (TextView) view.findViewById(R.id.tv_apply_refund);

        ll_bancai = (LinearLayout) view.findViewById(R.id.ll_bancai);
        ll_huxing = (LinearLayout) view.findViewById(R.id.ll_huxing);
        et_bancai = (ClearEditText) view.findViewById(R.id.et_bancai);
        et_huxing = (ClearEditText) view.findViewById(R.id.et_huxing);
        tv_msg_edit = (TextView) view.findViewById(R.id.tv_msg_edit);
        ll_second_pay = (LinearLayout) view.findViewById(R.id.ll_second_pay);
        v_line_second = view.findViewById(R.id.v_line_second);
        ll_order_id = (LinearLayout) view.findViewById(R.id.ll_order_id);
        tv_issintall = (TextView) view.findViewById(R.id.tv_issintall);
        ll_edit_msg = (LinearLayout) view.findViewById(R.id.ll_edit_msg);
        ll_pay_explain = (LinearLayout) view.findViewById(R.id.ll_pay_explain);
        ll_pay_explain_text = (LinearLayout) view.findViewById(R.id.ll_pay_explain_text);

        ll_install_message = (LinearLayout) view.findViewById(R.id.ll_install_message);
        ll_measure_message = (LinearLayout) view.findViewById(R.id.ll_measure_message);
        hlv_install = (HorizontalListView) view.findViewById(R.id.hlv_install);
        hlv_measure = (HorizontalListView) view.findViewById(R.id.hlv_measure);
        ll_driver_message = (LinearLayout) view.findViewById(R.id.ll_driver_message);
        view_line_driver = view.findViewById(R.id.view_line_driver);
        v_line_pay_explain = view.findViewById(R.id.v_line_pay_explain);
        ll_show_time = (LinearLayout) view.findViewById(R.id.ll_show_time);
        v_line_showtime = view.findViewById(R.id.v_line_showtime);

        /**按回车时切换软键盘**/
        et_bancai.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
                if (keyCode == KeyEvent.KEYCODE_ENTER && isOpen) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        /**按回车时切换软键盘**/
        et_huxing.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
                if (keyCode == KeyEvent.KEYCODE_ENTER && isOpen) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The edit toggle is the only click target that routes through this fragment's onClick.
        tv_msg_edit.setOnClickListener(this);
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        // Returns null, so the base class gets no explicit up-navigation target from this
        // fragment.
        return null;
    }

    private void initOrderDetailRequestListener() {
        // onSuccess, onError, onFinish and onCancel all dismiss the loading dialog, so it closes
        // whichever way a request ends.
        responselistener = new Listener<BaseResponseBean<OrderDetailBean>>() {
            @Override
            public void onSuccess(BaseResponseBean<OrderDetailBean> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                mOrderDetailBeanResponse = response;
                // A null response or a null data bean leaves every view as it was from the
                // previous render.
                if (mOrderDetailBeanResponse != null) {
                    OrderDetailBean orderDetailBean = mOrderDetailBeanResponse.getData();
                    if (orderDetailBean != null) {
                        // The product list, remarks, edit toggle and refund button are set up
                        // before the text fields; initBakDescLayout runs here, so backDesc matches
                        // the remarks that addEditInfo shows a few lines below.
                        mOrderDetailProductItemList = orderDetailBean.getOrderProductDtoList();
                        descsEntityLists = orderDetailBean.getBakDescs();
                        initListView(mOrderDetailProductItemList);
                        initBakDescLayout(descsEntityLists);
                        initIsEdit(orderDetailBean.getIsEdit());
                        initApplyTv(orderDetailBean);
                        tv_order_state.setText(orderDetailBean.getOrderStatusName());
                        tv_review_name.setText("收货人:" + orderDetailBean.getReceiverName());
                        tv_phone.setText("联系电话:" + orderDetailBean.getPhoneNo());
                        // City, district and street address are joined with single spaces; a null
                        // part shows as the text "null".
                        et_address.setText(orderDetailBean.getCityName() + " " + orderDetailBean.getDistrictName() + " " + orderDetailBean.getReceiverAddress());
                        if (!TextUtils.isEmpty(orderDetailBean.getOrderCode())) {
                            tv_order_ser.setText("全材订单号：" + orderDetailBean.getOrderCode());
                        }
                        if (!TextUtils.isEmpty(orderDetailBean.getPayCode())) {
                            tv_pay_ser.setText("支付订单号：" + orderDetailBean.getPayCode());
                        } else {
                            // With an empty or null pay code the field shows a fixed "not
                            // generated" text instead of an empty number.
                            tv_pay_ser.setText("支付订单号：未生成");
                        }
                        String time = TimeUtils.getTime(orderDetailBean.getCreatedate());
                        tv_order_date.setText("下单时间：" + time);
                        tv_product_total_price.setText("商品总价: ¥ " + Utils.formatDoubleString(orderDetailBean.getGoodsAmount()));
                        tv_fare.setText("运费: ¥ " + Utils.formatDoubleString(orderDetailBean.getFreight()));
                        tv_serviceAmount.setText("服务费: ¥" + Utils.formatDoubleString(orderDetailBean.getServiceAmount()));
                        tv_favourable.setText("优惠: ¥ " + Utils.formatDoubleString(orderDetailBean.getCouponAmount()));
                        tv_total_price.setText("总金额: ¥ " + Utils.formatDoubleString(orderDetailBean.getTotalPrice()));
                        // The still-to-pay amount appears only when the status name is exactly
                        // this waiting-for-payment text; any other status hides it.
                        if (orderDetailBean.getOrderStatusName().equals("等待付款")) {
                            tv_needpay.setVisibility(View.VISIBLE);
                            tv_needpay.setText("还需支付: ¥ " + Utils.formatDoubleString(orderDetailBean.getActualPayPrice()));
                        } else {
                            tv_needpay.setVisibility(View.GONE);
                        }

                        // Only the first non-empty list among amount details, delivery orders and
                        // install order is shown. For example, with no amount details and two
                        // delivery orders, two delivery rows appear and the install order is
                        // ignored. If all three are empty, the section keeps its earlier rows.
                        if (orderDetailBean.getOrderAmountDetail().size() > 0) {
                            addOrderPriceInfo(orderDetailBean.getOrderAmountDetail());
                        } else if (orderDetailBean.getDeliveryOrders().size() > 0) {
                            addOrderPriceInfo(orderDetailBean.getDeliveryOrders());
                        } else if (orderDetailBean.getInstallOrder().size() > 0) {
                            addOrderPriceInfo(orderDetailBean.getInstallOrder());
                        }

                        addOrderIdInfo(orderDetailBean.getOrderInfo());
                        addEditInfo(orderDetailBean.getBakDescs());

                        addPayExplain(orderDetailBean.getPayExplain());
                        // The remaining sections are rebuilt in turn from the same bean; each
                        // method below decides for itself whether an empty list hides, clears or
                        // leaves its section alone.
                        addShowTime(orderDetailBean.getShowTime());

                        addInstallMessage(orderDetailBean.getInstallPic());
                        addMeasureMessage(orderDetailBean.getMeasurePic());
                        addDriverMessage(orderDetailBean.getDriver());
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

            @Override
            public void onCancel() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                super.onCancel();
            }
        };
    }

    private void addOrderPriceInfo(ArrayList<HashMap<String, String>> orders) {
        // Old rows are removed first, so a refresh replaces the section instead of appending to
        // it.
        ll_second_pay.removeAllViews();
        for (int i = 0; i < orders.size(); i++) {
            // The divider is shown only when there is at least one row; this method never hides
            // it.
            v_line_second.setVisibility(View.VISIBLE);
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_order_detail_text, null);
            Set<String> keys = orders.get(i).keySet();
            // Each map becomes one row, and each key overwrites the row's text, so a map with
            // several keys shows only the last key in its iteration order.
            for (String key : keys) {
                tv.setText(key + "：￥" + orders.get(i).get(key));
            }
            ll_second_pay.addView(tv);
        }
    }


    /**
     * Lists labelled order facts, one row per map, with the same one-text-per-row behaviour as the
     * price rows.
     */
    private void addOrderIdInfo(ArrayList<HashMap<String, String>> infos) {
        ll_order_id.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_order_detail_text, null);
            Set<String> keys = infos.get(i).keySet();
            for (String key : keys) {
                // For the order-time key the value is parsed as a long timestamp and formatted by
                // TimeUtils; a value that is not a whole number makes Long.parseLong throw
                // NumberFormatException.
                if (key.equals("下单时间")) {
                    String time = TimeUtils.getTime(Long.parseLong(infos.get(i).get(key)));
                    tv.setText(key + "：" + time);
                } else {
                    tv.setText(key + "：" + infos.get(i).get(key));
                }
            }
            ll_order_id.addView(tv);
        }
    }

    /**
     * Builds one titled edit box per remark, prefilled with its watermark text; these boxes are
     * the ones that onClick enables and that updaterOrderDetail reads.
     */
    private void addEditInfo(List<OrderDetailBean.BakDescsEntity> bakDescs) {
        ll_edit_msg.removeAllViews();
        for (int i = 0; i < bakDescs.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_order_detail_edit, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ClearEditText et_content = (ClearEditText) view.findViewById(R.id.et_content);
            tv_name.setText(bakDescs.get(i).getRemarkTitle());
            et_content.setText(bakDescs.get(i).getRemarkWaterMark());
            // Keyed by remark title, so two remarks with the same title leave only the later box
            // reachable for editing and submission, although both are shown.
            msgEdits.put(bakDescs.get(i).getRemarkTitle(), et_content);
            ll_edit_msg.addView(view);
        }
    }

    private void addPayExplain(ArrayList<OrderDetailBean.PayExplain> payExplain) {
        // The section becomes visible when there is at least one explanation; this method never
        // hides it again.
        if (payExplain.size() > 0) {
            ll_pay_explain.setVisibility(View.VISIBLE);
            v_line_pay_explain.setVisibility(View.VISIBLE);
        }
        ll_pay_explain_text.removeAllViews();
        for (int i = 0; i < payExplain.size(); i++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_order_detail_pay_explain, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_order_detail_text);
            // When both prices are present the end price is set second and replaces the second
            // price, so each row shows one text.
            if (payExplain.get(i).getSecondPrice() != null) {
                tv.setText(payExplain.get(i).getSecondPrice());
            }
            if (payExplain.get(i).getEndPrice() != null) {
                tv.setText(payExplain.get(i).getEndPrice());
            }
            ll_pay_explain_text.addView(v);
        }
    }

    private void addShowTime(ArrayList<HashMap<String, Long>> showtime) {
        if (showtime.size() > 0) {
            ll_show_time.setVisibility(View.VISIBLE);
            v_line_showtime.setVisibility(View.VISIBLE);
        }
        // Rows are cleared after the visibility check, so an empty list leaves the section empty
        // but in whatever visibility it already had.
        ll_show_time.removeAllViews();
        for (int i = 0; i < showtime.size(); i++) {
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_order_detail_text, null);
            Set<String> keys = showtime.get(i).keySet();
            for (String key : keys) {
                String time = "";
                if (showtime.get(i).get(key) != null) {
                    // A null timestamp gives an empty value. Otherwise only the text before the
                    // first space of the formatted time is kept, so a time-of-day part after a
                    // space is dropped.
                    time = TimeUtils.getTime(showtime.get(i).get(key)).split(" ")[0];
                }
                tv.setText(key + "：" + time);
            }
            ll_show_time.addView(tv);
        }
    }

    private void addInstallMessage(ArrayList<String> stringList) {
        // A null or empty list leaves the section and its earlier adapter as they were; otherwise
        // a new adapter replaces the old one.
        if (stringList != null && stringList.size() >= 1) {
            ll_install_message.setVisibility(View.VISIBLE);
            PictureAdapter pictureAdapter = new PictureAdapter(getActivity(), stringList);
            hlv_install.setAdapter(pictureAdapter);
        }
    }

    private void addMeasureMessage(ArrayList<String> stringList) {
        // Same rule as the install pictures, for the measurement pictures.
        if (stringList != null && stringList.size() >= 1) {
            ll_measure_message.setVisibility(View.VISIBLE);
            PictureAdapter pictureAdapter = new PictureAdapter(getActivity(), stringList);
            hlv_measure.setAdapter(pictureAdapter);
        }
    }

    private void addDriverMessage(List<HashMap<String, String>> mapList) {
        // Null or empty input leaves the driver section untouched, including rows from an earlier
        // response.
        if (mapList != null && mapList.size() >= 1) {
            ll_driver_message.removeAllViews();
            view_line_driver.setVisibility(View.VISIBLE);
            ll_driver_message.setVisibility(View.VISIBLE);
            for (int i = 0; i < mapList.size(); i++) {
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_order_detail_text, null);
                Set<String> keys = mapList.get(i).keySet();
                for (String key : keys) {
                    tv.setText(key + "：" + mapList.get(i).get(key));
                }
                ll_driver_message.addView(tv);
            }
        }
    }

    private void initApplyTv(final OrderDetailBean orderDetailBean) {
        // isBackBiz 1 shows a gray refund button, 2 shows a highlighted return-info button, and
        // any other value hides the button. This method never makes it visible again.
        if (orderDetailBean.getIsBackBiz() == 1) {
            tv_apply_refund.setText("申请退款");
            tv_apply_refund.setTextColor(getActivity().getResources().getColor(R.color.app_gray));
            tv_apply_refund.setBackgroundResource(R.drawable.apply_tv_bg_gray);
        } else if (orderDetailBean.getIsBackBiz() == 2) {
            tv_apply_refund.setText("退货信息");
            tv_apply_refund.setTextColor(getActivity().getResources().getColor(R.color.app_red_color));
            tv_apply_refund.setBackgroundResource(R.drawable.apply_tv_bg_yellow);
        } else {
            tv_apply_refund.setVisibility(View.GONE);
        }

        // The click handler captures this render's bean. Code 1 shows the notice dialog, code 2
        // opens the return screen with the order code under the "orderno" extra, and any other
        // code does nothing.
        tv_apply_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailBean.getIsBackBiz() == 1) {
                    DialogNotice.getInstance(getActivity()).showDialog();
                } else if (orderDetailBean.getIsBackBiz() == 2) {
                    startActivity(new Intent(getActivity(), ReturnThingsActivity.class).putExtra("orderno", orderDetailBean.getOrderCode()));
                }
            }
        });
    }

    private void initListView(ArrayList<SkuBean> mOrderDetailProductItemList) {
        // An empty product list leaves the ListView with whatever adapter and rows it had before.
        if (mOrderDetailProductItemList.size() > 0) {
            madapter.setList(mOrderDetailProductItemList);
            lv_produt_item.setAdapter(madapter);
        }
    }

    private void initIsEdit(String isEdit) {
        // The comparison is written with the constant first, so a null flag hides the edit toggle
        // instead of throwing.
        if ("1".equals(isEdit)) {
            tv_msg_edit.setVisibility(View.VISIBLE);
        } else {
            tv_msg_edit.setVisibility(View.GONE);
        }
    }

    private void initBakDescLayout(List<OrderDetailBean.BakDescsEntity> descsEntityLists) {
        // Reset before rebuilding so the baseline holds only the current response's watermarks.
        // For example, watermarks "A" and "B" give "AB".
        backDesc.setLength(0);
        if (descsEntityLists.size() > 0) {
            for (int i = 0; i < descsEntityLists.size(); i++) {
                OrderDetailBean.BakDescsEntity bakDescsEntity = descsEntityLists.get(i);
                backDesc.append(bakDescsEntity.getRemarkWaterMark());
            }
        }
    }


    /**
     * Submits the remarks as JSON only when their text has changed since the last render, then
     * reloads the order. Nothing is sent when the joined text still matches backDesc.
     */
    private void updaterOrderDetail(final String orderCode) {
        StringBuffer stringBuffer = new StringBuffer();
        // Trimmed box contents are joined with no separator in msgEdits key order and compared
        // with backDesc. For example, two untouched boxes holding "A" and "B" give "AB" when the
        // keys come in that order, so nothing is sent.
        Set<String> keys = msgEdits.keySet();
        for (String key : keys) {
            ClearEditText editText = msgEdits.get(key);
            String content = editText.getText().toString().trim();
            stringBuffer.append(content);
        }
        // 备注内容有变化时才提交
        if (!stringBuffer.toString().equals(backDesc.toString())) {
            // Each remark is sent under its title key with its trimmed text, serialized by
            // GsonUtil into one JSON string.
            Map<String, String> bakdescMap = new HashMap<String, String>();
            for (String key : keys) {
                ClearEditText editText = msgEdits.get(key);
                String content = editText.getText().toString().trim();
                bakdescMap.put(key, content);
            }
            String bakDesc = GsonUtil.objectToJson(bakdescMap);
            loadingDialog.show();
            orderDetailUpdateRequest = new OrderDetailUpdateRequest(orderCode,
                    bakDesc,
                    new ResponseListener<BaseResponseBean<Void>>(getActivity()) {
                        @Override
                        public void onSuccess(BaseResponseBean<Void> response) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // Success, error and finish each call requestOrderDetail. Because
                            // every such call cancels the previous detail request, only the last
                            // one from this sequence delivers its response.
                            requestOrderDetail(mOrderCode, true);
                            super.onSuccess(response);

                        }

                        @Override
                        public void onError(NetroidError error) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // On failure the user is told the submission failed, and the reload
                            // then puts the server's remark text back into the boxes.
                            Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG).show();
                            requestOrderDetail(mOrderCode, true);
                            super.onError(error);
                        }

                        @Override
                        public void onFinish() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            requestOrderDetail(mOrderCode, true);
                            super.onFinish();
                        }
                    }
            );
            // Turns off the forced update for this submit request; the detail reloads it triggers
            // all force an update.
            orderDetailUpdateRequest.setForceUpdate(false);
            NetroidManager.getInstance().addToRequestQueue(orderDetailUpdateRequest);
        }
    }


    /**
     * Each call shows the loading dialog, which is dismissed by the shared listener when the
     * request succeeds, fails, finishes or is cancelled.
     */
    private void requestOrderDetail(String orderCode, boolean forceUpdate) {
        if (orderDetailRequest != null) {
            orderDetailRequest.cancel();
        }
        loadingDialog.show();
        // Every call builds a new request that shares the single listener; the previous request
        // is cancelled first, so only the latest response renders.
        orderDetailRequest = new OrderDetailRequest(orderCode, responselistener);
        orderDetailRequest.setForceUpdate(forceUpdate);
        // Gives the response a 30-minute cache lifetime; callers in this file all pass forceUpdate
        // true.
        orderDetailRequest.setCacheExpireTime(TimeUnit.MINUTES, 30);
        NetroidManager.getInstance().addToRequestQueue(orderDetailRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_msg_edit:
                // Each tap flips between editing and viewing; the button text shows the action the
                // next tap will take.
                isMsgEdit = !isMsgEdit;
                if (isMsgEdit) {
                    tv_msg_edit.setText("完成");
                    Set<String> keys = msgEdits.keySet();
                    for (String key : keys) {
                        ClearEditText editText = msgEdits.get(key);
                        // In both states the clear icon stays hidden; only whether the box is
                        // enabled changes.
                        editText.setClearIconVisible(false);
                        editText.setEnabled(true);
                    }

                } else {
                    tv_msg_edit.setText("编辑");
                    Set<String> keys = msgEdits.keySet();
                    for (String key : keys) {
                        ClearEditText editText = msgEdits.get(key);
                        editText.setClearIconVisible(false);
                        editText.setEnabled(false);
                        // Focus is cleared before submitting so no disabled box keeps the cursor.
                        editText.clearFocus();
                    }
                    // Leaving edit mode is the only place that submits remarks; entering edit mode
                    // sends nothing.
                    updaterOrderDetail(mOrderCode);
                }
                break;
        }
    }
}
