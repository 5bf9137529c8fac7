/*
 * Invoice screen for an order. It reads the order code, the amount and a bak2 marker from its
 * arguments, loads any saved invoice details into the form, and sends the form when the save menu
 * action is chosen. When bak2 equals "@!@7402", the save action is hidden and the fields are
 * disabled. Both requests are kept in fields so onDestroyView can cancel them. A successful save
 * pops the fragment off the back stack.
 */
package com.talveno.android.am.bill;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talveno.android.am.R;
import com.talveno.android.am.bill.bean.BillDetailBean;
import com.talveno.android.am.bill.request.BillAddRequest;
import com.talveno.android.am.bill.request.BillDetailRequest;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.loginpage.LoginFragment;
import com.talveno.android.am.wallet.Utils.Utils;

/**
 * 层级三级界面:商家申请发票
 */
public class FragmentBill extends BaseFragment {

    /** TAG */
    public static final String TAG = FragmentBill.class.getSimpleName();

    /**
     * Null until onCreateOptionsMenu runs, which is why refreashView checks it before hiding it.
     */
    private MenuItem saveItem;
    private TextView billOrderId;
    private TextView billOrderPrice;
    private EditText company;
    private EditText name;
    private EditText phone;
    private EditText address;
    /**
     * The order code from the arguments, used both to load the details and as the order code of
     * the save.
     */
    private String billId;
    private String bak2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // enable options menu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bill, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findViews must run before initViews, because initViews writes to the order labels and
        // starts the request whose answer fills the edit texts.
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save, menu);
        saveItem = menu.findItem(R.id.action_save_btn);
        // The answer may come before the menu: the save action follows bak2 here too.
        saveItem.setVisible(!"@!@7402".equals(bak2));
        setTitle();

        super.onCreateOptionsMenu(menu, inflater);
    }


    public void setTitle() {
        setTitle(R.string.actionbar_ordersubmit_bill);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns addBill's result, so the tap counts as handled only when every check passed and
        // a save request was queued. On a failed check this returns false without calling super.
        if (R.id.action_save_btn == item.getItemId()) {
            FrameUtils.hideKeyboardForCurrentFocus(getActivity());
            return addBill();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Both requests are cancelled with the view, because their callbacks touch this fragment's
        // views and back stack.
        if (billDetailRequest != null) {
            billDetailRequest.cancel();
        }
        if (billAddRequest != null) {
            billAddRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 在initView方法中 初始化值
    }



    @Override
    protected void findViews(View view) {
        billOrderId = (TextView) view.findViewById(R.id.fragment_bill_order_id);
        billOrderPrice = (TextView) view.findViewById(R.id.fragment_bill_order_price);
        company = (EditText) view.findViewById(R.id.fragment_bill_company);
        name = (EditText) view.findViewById(R.id.fragment_bill_name);
        phone = (EditText) view.findViewById(R.id.fragment_bill_phone);
        address = (EditText) view.findViewById(R.id.fragment_bill_addaddress);
    }



    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Without arguments nothing is loaded and billId stays null, so a later save would send a
        // null order code.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            billId = bundle.getString("orderCode");
            // getDouble gives 0.0 when actualPayPrice is absent, and that zero is still shown as
            // the price.
            double billPrice = bundle.getDouble("actualPayPrice");

            // bak2 is stored before the request goes out, because refreashView reads it when the
            // answer arrives.
            bak2 = bundle.getString("bak2");
            requestBillDetail(billId);

            billOrderId.setText(billId);
            billOrderPrice.setText("¥ " + Utils.formatDoubleString(billPrice) + "元");
        }
    }


    /**
     * Copies the saved invoice title, recipient, phone and address into the form. For the
     * read-only marker it then hides save, if the menu exists yet, and disables all four fields.
     */
    private void refreashView(BillDetailBean data) {
        // 刷新界面
        company.setText(data.getBillContent());
        name.setText(data.getReceiveName());
        phone.setText(data.getPhoneNo());
        address.setText(data.getAddress());
        if ("@!@7402".equals(bak2)) {
            if (saveItem != null) {
                saveItem.setVisible(false);
            }
            company.setEnabled(false);
            name.setEnabled(false);
            phone.setEnabled(false);
            address.setEnabled(false);
        }
    }

    private BillDetailRequest billDetailRequest;

    /**
     * 请求 获取订单明细的方法
     */
    private void requestBillDetail(String orderCode) {
        final Dialog loadingDialog =
                FrameUtils.createLoadingDialog(getActivity(), "处理中");
        loadingDialog.show();
        billDetailRequest =
                new BillDetailRequest(orderCode, new ResponseListener<BaseResponseBean<BillDetailBean>>(
                        getActivity()) {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseResponseBean<BillDetailBean> response) {
                        // A response without data leaves the form unchanged and editable.
                        if (response.getData() != null) {

                            BillDetailBean data = response.getData();
                            refreashView(data);


                        }

                    }
                });

        // Forced like the save request, so invoice details come from the server and not from a
        // cached answer.
        billDetailRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(billDetailRequest);
    }

    private BillAddRequest billAddRequest;

    /**
     * 请求 保存发票信息的方法
     */
    private void requestBillAdd(String orderCode, String billFlag, String billContent, String bak1) {
        final Dialog loadingDialog =
                FrameUtils.createLoadingDialog(getActivity(), "处理中");
        loadingDialog.show();
        billAddRequest =
                new BillAddRequest(orderCode, billFlag, billContent, bak1,
                        new ResponseListener<BaseResponseBean<String>>(getActivity()) {

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(BaseResponseBean<String> response) {
                                // Only the return code "AAAAAAA" closes the screen; any other code
                                // keeps the user on the form.
                                if ("AAAAAAA".equals(response
                                        .getReturnCode())) {
                                    popBackStack();
                                }

                            }
                        });

        billAddRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(billAddRequest);
    }


    /**
     * Checks the invoice title, recipient, phone and address in that order, and stops at the first
     * failure with a toast naming it, so a tap shows at most one message.
     */
    private boolean addBill() {
        boolean isSave = false;
        String companyStr = company.getText().toString();
        String nameStr;
        String phoneStr;
        String addressStr;

        // getText().toString() does not return null, so only the empty check matters; a title made
        // only of spaces still passes.
        if (companyStr != null && !companyStr.equals("")) {
            nameStr = name.getText().toString();
            if (nameStr != null && !nameStr.equals("")) {
                phoneStr = phone.getText().toString();
                // The phone has no separate empty check; LoginFragment.isMobileNO alone decides
                // whether it is accepted.
                if (LoginFragment.isMobileNO(phoneStr)) {
                    addressStr = address.getText().toString();
                    if (addressStr != null && !addressStr.equals("")) {

                        // Recipient, phone and address are joined with the "@!@" separator, so
                        // name N, phone P and address A give "N@!@P@!@A". This is sent as bak1,
                        // with the title as billContent and "@!@2101" as billFlag.
                        String bak1 = nameStr + "@!@" + phoneStr + "@!@" + addressStr;
                        requestBillAdd(billId, "@!@2101", companyStr, bak1);
                        // isSave becomes true as soon as the request is queued, before the server
                        // answers.
                        isSave = true;
                    } else {
                        Toast.makeText(getActivity(), "请填邮寄地址", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "请填收件人", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "请填写发票抬头", Toast.LENGTH_SHORT).show();
        }
        return isSave;
    }


}
