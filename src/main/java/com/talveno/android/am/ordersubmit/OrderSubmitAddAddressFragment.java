/*
 * Collects a delivery address (receiver name, phone, city and district, street detail), checks it
 * on the OK button and sends it to the server as an add or an edit request through NetroidManager.
 * City and district come from a popup built from the json/city.json asset. The popup's choice
 * arrives as a SelectCityEvent on the main thread and fills receiverCity, districtCode and
 * districtName. On a successful add, the hosting activity is finished, and then either F.sendAll
 * is called with the new address or AddressListFragment is shown, chosen by the isfromOrderSubmit
 * argument. Pending requests are cancelled when the view is destroyed.
 */
package com.talveno.android.am.ordersubmit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.F;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.caldroid.CaldroidFragment;
import com.talveno.android.am.commoncomponents.utils.InputStreamToString;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.loginpage.LoginFragment;
import com.talveno.android.am.ordersubmit.Adapter.CitySelectAdapter;
import com.talveno.android.am.ordersubmit.bean.AddressBean;
import com.talveno.android.am.ordersubmit.bean.CityAndAreaBean;
import com.talveno.android.am.ordersubmit.bean.CityAreaBean;
import com.talveno.android.am.ordersubmit.event.AddAddressSuccessEvent;
import com.talveno.android.am.ordersubmit.event.SelectCityEvent;
import com.talveno.android.am.ordersubmit.request.AddAddressRequest;
import com.talveno.android.am.ordersubmit.request.EditAddressRequest;
import com.talveno.android.am.ordersubmit.view.SelectCityPopupWindow;
import com.talveno.android.am.wallet.Utils.JsonUtils;
import com.talveno.android.am.wallet.Utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Form for entering a delivery address, either as a new address or as an edit of an existing one.
 * It registers on EventBus with each view it builds and unregisters in onDestroyView, so a view
 * recreated from the back stack still receives SelectCityEvent.
 */
public class OrderSubmitAddAddressFragment extends BaseFragment {

    public static final String TAG = OrderSubmitAddAddressFragment.class.getSimpleName();
    private EditText nameText;
    private EditText phoneText;
    private EditText detailText;
    private TextView cityText;
    private Button okButton;
    private java.util.ArrayList<CityAreaBean> cityAreaBeanArrayList;
    private BaseResponseBean<ArrayList<CityAreaBean>> mCityResponse;
    private BaseResponseBean<AddressBean> mAddAddressResponse;
    private BaseResponseBean<AddressBean> mEditAddressResponse;
    private AddAddressRequest addAddressRequest;
    private EditAddressRequest editAddressRequest;
    private Bundle state;
    private String phoneNo;
    private String receiverName;
    private String receiverAddress;
    /**
     * Server id of the address being edited; it is converted with Long.toString and passed only to
     * requestEditAddress.
     */
    private long hsid;

    /**
     * 城市名字
     */
    private String receiverCity = "上海市";

    /**
     * Set only by onEventMainThread from the chosen district; the OK check rejects a null or empty
     * districtName.
     */
    private String districtCode;
    private String districtName;

    /**
     * Forced to true just before every add or edit request, so the request always carries the
     * string "true".
     */
    private boolean mIsDefaultAddress = false;
    /**
     * Picks the request type on OK: true sends requestEditAddress(hsid), false sends
     * requestAddAddress.
     */
    private boolean mIsEditAddress = false;

    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
    private ArrayList<Date> disabledDates;
    protected String mCurrentCityName;
    protected String mCurrentCityCode;

    private Date minDate;
    private Date maxDate;
    private Date selectedDate;
    private CaldroidFragment dialogCaldroidFragment;
    private DeliveryTimeDialog deliveryTimeDialog;

    private Dialog loadingDialog;
    private long selectedDateLong = 0;
    private TextView phoneMsg;
    private TextView nameMsg;
    private LinearLayout addaddress_city_linear;

    private SelectCityPopupWindow selectCityPopupWindow;
    private CitySelectAdapter adapter;
    private List<CityAndAreaBean> cityAndAreaBeanLists = new ArrayList<CityAndAreaBean>();

    private DeliveryTimeDialog.DeliveryTimeDialogClickListener timeDialogClickListener;
    private ResponseListener<BaseResponseBean<AddressBean>> addAddressResponseListener;
    private ResponseListener<BaseResponseBean<AddressBean>> editAddressResponseListener;

    /**
     * Read from the "isfromOrderSubmit" argument, defaulting to 0; only the value 1 routes a
     * successful add to F.sendAll instead of the address list.
     */
    private int isfromOrderSubmit = 0;
    private AddAddressSuccessEvent address;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = savedInstanceState;
        if (getArguments()!=null){
            isfromOrderSubmit=getArguments().getInt("isfromOrderSubmit",0);
        }
        // The add listener is built here, before any view exists, so it is already in place when
        // the first OK click queues a request.
        initRequestAddAddressResponseListener(getActivity());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ordersubmit_addaddress, container, false);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle();
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setTitle() {
        setTitle("收货人信息");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens once per created view and is paired with the unregister in
        // onDestroyView; EventBus throws if the same subscriber registers twice, so the two calls
        // must stay paired.
        EventBus.getDefault().register(this);
        findViews(view);
        initViews(savedInstanceState);
        // Must run after findViews, because the popup's confirm listener writes into cityText and
        // the click listeners set in initViews show this popup.
        getCityAreaInfo();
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still in flight are cancelled so their listeners do not dismiss dialogs or
        // replace fragments after the view is gone.
        EventBus.getDefault().unregister(this);//EventBus注销
        if (addAddressRequest != null) {
            addAddressRequest.cancel();
        }
        if (editAddressRequest != null) {
            editAddressRequest.cancel();
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the calendar dialog's state under a fixed key; nothing is written when the dialog
        // was never created.
        if (dialogCaldroidFragment != null) {
            dialogCaldroidFragment.saveStatesToKey(outState, "DIALOG_CALDROID_SAVED_STATE");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    protected void findViews(View view) {
        phoneText = (EditText) view.findViewById(R.id.fragment_addaddress_phone);
        nameText = (EditText) view.findViewById(R.id.fragment_addaddress_name);
        cityText = (TextView) view.findViewById(R.id.fragment_addaddress_city);
        // This placeholder text doubles as the "no city chosen" marker: the OK handler compares
        // cityText against the same string resource.
        cityText.setText(R.string.fragment_ordersubmit_addaddress_selectCity_text);
        addaddress_city_linear = (LinearLayout) view.findViewById(R.id.fragment_addaddress_city_linear);
        detailText = (EditText) view.findViewById(R.id.fragment_addaddress_detail);
        phoneMsg = (TextView) view.findViewById(R.id.fragment_addaddress_phone_msg);
        nameMsg = (TextView) view.findViewById(R.id.fragment_addaddress_name_msg);
        okButton = (Button) view.findViewById(R.id.fragment_addaddress_address_ok);
        okButton.setBackgroundColor(getResources().getColor(R.color.app_red_color));
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        /*初始化面板*/

        nameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText textView = (EditText) v;
                if (hasFocus) {
                    String hint = textView.getHint().toString();
                    textView.setTag(hint);
                    textView.setHint("");
                } else {
                    String hint = textView.getTag().toString();
                    textView.setHint(hint);
                }
            }
        });

        phoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText textView = (EditText) v;
                if (hasFocus) {
                    String hint = textView.getHint().toString();
                    textView.setTag(hint);
                    textView.setHint("");
                } else {
                    String hint = textView.getTag().toString();
                    textView.setHint(hint);
                    // The phone check on blur only shows a toast; it does not block input, and the
                    // OK handler checks the number again.
                    if (!LoginFragment.isMobileNO(((EditText) v).getText().toString())) {
                        Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        detailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText textView = (EditText) v;
                if (hasFocus) {
                    String hint = textView.getHint().toString();
                    textView.setTag(hint);
                    textView.setHint("");
                } else {
                    String hint = textView.getTag().toString();
                    textView.setHint(hint);
                }
            }
        });

        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(getActivity(),cityText);
                // Shows the picker anchored to the bottom of the fragment's root layout; the row
                // container below opens the same popup.
                selectCityPopupWindow.showAtLocation(getView().findViewById(R.id.fragment_ordersubmit_addaddress_layout), Gravity.BOTTOM, 0, 0);
            }
        });


        addaddress_city_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameUtils.hideKeyboardForCurrentFocus(getActivity());
                Utils.hideSoftKeyboard(getActivity(),addaddress_city_linear);
                selectCityPopupWindow.showAtLocation(getView().findViewById(R.id.fragment_ordersubmit_addaddress_layout), Gravity.BOTTOM, 0, 0);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field values are read at click time, so edits made after a failed check are
                // picked up on the next click.
                phoneNo = phoneText.getText().toString();
                receiverName = nameText.getText().toString();
                receiverAddress = detailText.getText().toString();


                FrameUtils.hideKeyboardForCurrentFocus(getActivity());
                Utils.hideSoftKeyboard(getActivity(),okButton);
                // Checks run in this order: name, phone, city placeholder, city, district, detail;
                // the first failure shows a toast and stops. For example, with a name and a valid
                // phone but no district ever picked, cityText still shows the placeholder, so its
                // toast appears and nothing is sent.
                if (receiverName != null && !"".equals(receiverName)) {
                    if (LoginFragment.isMobileNO(phoneNo)) {
                        if(cityText.getText().toString().equals(getString(R.string.fragment_ordersubmit_addaddress_selectCity_text))){
                            Toast.makeText(getActivity(), getString(R.string.fragment_ordersubmit_addaddress_selectCity_text), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (receiverCity != null && !"".equals(receiverCity)&&!receiverCity.equals("请选择城市")) {
                            if (districtName != null && !"".equals(districtName)&&!districtName.equals("请选择区域")) {
                                if (receiverAddress != null && !"".equals(receiverAddress)) {
                                    mIsDefaultAddress = true;
                                    if (mIsEditAddress) {
                                        requestEditAddress(hsid);
                                    } else {
                                        requestAddAddress();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "请填写配送地址", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "请选择配送区域", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "请选择配送城市", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "请填写收货人", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void updateAddressUI() {
        nameText.setText(receiverName);
        phoneText.setText(phoneNo);
        detailText.setText(receiverAddress);
        cityText.setText(receiverCity);

    }

    private void requestAddAddress() {
        // A loading dialog is shown only on the add path; both add callbacks dismiss it.
        loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "正在加载...");
        loadingDialog.show();
        // The add request takes city before the street detail; the edit request below takes the
        // detail before the city and adds the id, so the argument order must match each
        // constructor.
        addAddressRequest = new AddAddressRequest("2.2.0",
                receiverName, phoneNo, receiverCity, Boolean.toString(mIsDefaultAddress)
                , receiverAddress,districtCode,districtName, addAddressResponseListener);
        addAddressRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(addAddressRequest);
    }

    private void initRequestAddAddressResponseListener(Context context) {
        addAddressResponseListener = new ResponseListener<BaseResponseBean<AddressBean>>(context) {

            @Override
            public void onSuccess(BaseResponseBean<AddressBean> response) {
                // The dialog is dismissed first, so it closes even when the response is null.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                mAddAddressResponse = response;
                if (mAddAddressResponse != null) {
                    // The activity is finished before the routing below runs, so F.sendAll or
                    // setContentFragment is still called after finish().
                    if(getActivity()!=null){
                        getActivity().finish();
                    }
                    if (isfromOrderSubmit==1){
                        F.sendAll("OrderSubmitFragment", 0, mAddAddressResponse.getData());
                    }else {
                        // 更新地址列表
                        setContentFragment(AddressListFragment.class, AddressListFragment.TAG, null);
                    }
                }
            }

            @Override
            public void onError(NetroidError error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Only the dialog is handled here; all other error handling is left to the base
                // ResponseListener.
                super.onError(error);
            }
        };
    }

    private void requestEditAddress(long hsid) {

        // No loading dialog is created for edits, and the same "2.2.0" first argument as the add
        // request is passed.
        editAddressRequest = new EditAddressRequest(
                "2.2.0", Long.toString(hsid), receiverName, phoneNo, receiverAddress,
                receiverCity, Boolean.toString(mIsDefaultAddress),districtCode,districtName,editAddressResponseListener);
        editAddressRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(editAddressRequest);
    }

    private void initRequestEditAddressResponseListener(Context context) {
        editAddressResponseListener = new ResponseListener<BaseResponseBean<AddressBean>>(context) {

            @Override
            public void onSuccess(BaseResponseBean<AddressBean> response) {
                // A non-null response shows AddressListFragment; unlike the add path, the activity
                // is not finished.
                mEditAddressResponse = response;
                if (mEditAddressResponse != null) {
                    // 更新地址列表
                    setContentFragment(AddressListFragment.class, AddressListFragment.TAG, null);
                }
            }
        };
    }

    private void getCityAreaInfo() {
        // If reading the asset fails, the stack trace is printed and the empty string is what gets
        // parsed.
        String strcityinfo = "";
        try {
            InputStream assetInput = getActivity().getResources()
                    .getAssets().open("json/city.json");
            strcityinfo = InputStreamToString.isToString(assetInput);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        cityAndAreaBeanLists = JsonUtils.getObjects(strcityinfo, CityAndAreaBean.class);
        // The first listener only closes the popup; the second writes "city district" into
        // cityText from the fields that the latest SelectCityEvent set.
        selectCityPopupWindow = new SelectCityPopupWindow(getActivity(), cityAndAreaBeanLists, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectCityPopupWindow.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityText.setText(receiverCity+" "+districtName);
                selectCityPopupWindow.dismiss();
            }
        });
    }

    /**
     * EventBus delivers SelectCityEvent here on the main thread by this method name. The district
     * entity is dereferenced without a null check.
     */
    public void onEventMainThread(SelectCityEvent selectCityEvent) {
        if (selectCityEvent != null) {
            CityAndAreaBean.DistrictsEntity districtsEntity = selectCityEvent.getDistrictsEntity();
            districtCode = districtsEntity.getDistrictId();
            districtName = districtsEntity.getDistrictName();
            receiverCity = selectCityEvent.getmCurrenCityName();
            // The result, e.g. "上海市 " followed by the district name, no longer equals the
            // placeholder, so the OK check passes this step.
            cityText.setText(selectCityEvent.getmCurrenCityName()+" "+districtsEntity.getDistrictName());
        }
    }
}
