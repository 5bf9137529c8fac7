/*
 * Shows a form for a delivery recipient's name, phone, city and district, and street address,
 * fills it from fragment arguments when an existing address is edited, and sends the edit to the
 * server. onViewCreated registers with EventBus, binds views, builds the city picker from a
 * bundled JSON asset and then loads argument values. District picks arrive as SelectCityEvent on
 * the main thread and overwrite the same receiver fields the OK button later sends. The OK button
 * checks fields in a fixed order and, only in edit mode, queues an EditAddressRequest whose
 * listener finishes the host activity on a non-null response.
 */
package com.talveno.android.am.ordersubmit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.utils.InputStreamToString;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.loginpage.LoginFragment;
import com.talveno.android.am.ordersubmit.Adapter.CitySelectAdapter;
import com.talveno.android.am.ordersubmit.bean.AddressBean;
import com.talveno.android.am.ordersubmit.bean.CityAndAreaBean;
import com.talveno.android.am.ordersubmit.bean.CityAreaBean;
import com.talveno.android.am.ordersubmit.event.SelectCityEvent;
import com.talveno.android.am.ordersubmit.request.EditAddressRequest;
import com.talveno.android.am.ordersubmit.view.SelectCityPopupWindow;
import com.talveno.android.am.wallet.Utils.JsonUtils;
import com.talveno.android.am.wallet.Utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Form values live in fields rather than being read from views on demand: argument loading, picker
 * events and the OK click all write the same receiver fields, so whichever runs last wins.
 */
public class OrderSubmitEditAddressFragment extends BaseFragment {
    public static final String TAG = OrderSubmitEditAddressFragment.class
            .getSimpleName();

    public static final String SEND = "send";
    public static final String GET = "get";

    private EditAddressRequest editAddressRequest;
    private ResponseListener<BaseResponseBean<AddressBean>> editAddressResponseListener;
    private BaseResponseBean<AddressBean> mEditAddressResponse;
    private SelectCityPopupWindow selectCityPopupWindow;
    private EditText nameText, phoneText, detailText;
    private TextView nameMsg, phoneMsg, cityText;
    private LinearLayout addaddress_city_linear, cityLinear, addressLinear;
    private Button okButton;
    /**
     * Id of the address being edited, loaded in initEditAddr and sent as decimal text; it stays 0
     * when the arguments do not mark an edit.
     */
    private long hsid;
    /**
     * receiverCity starts with a preset city name, so the receiverCity checks pass before any
     * pick, while districtName and districtCode start null and are filled only by arguments or a
     * SelectCityEvent.
     */
    private String phoneNo, receiverName, receiverCity = "上海市", receiverAddress, districtCode, districtName;
    /**
     * Set to true on every fully valid OK click before the request is built, so the request always
     * carries "true" whatever the arguments said.
     */
    private boolean mIsDefaultAddress = false;
    /**
     * True only when the arguments carry isEditAddress; it decides whether a valid OK click sends
     * anything at all.
     */
    private boolean mIsEditAddress = false;
    private BaseResponseBean<ArrayList<CityAreaBean>> mCityResponse;
    private ArrayList<CityAreaBean> cityAreaBeanArrayList;
    private CitySelectAdapter adapter;
    /**
     * Starts as an empty list so it is non-null before getCityAreaInfo replaces it with the parsed
     * asset.
     */
    private List<CityAndAreaBean> cityAndAreaBeanLists = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The listener needs a Context for its superclass; it only has to exist by the time OK is
        // pressed, which is after this callback.
        initRequestEditAddressResponseListener(getActivity());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(
                R.layout.fragment_ordersubmit_addaddress, container, false);
        System.out.println("oncreateView");
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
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
        LogUtils.e("onViewCreated");
        // Registration follows the view's lifetime and is undone in onDestroyView; without it
        // onEventMainThread would never receive picker selections.
        EventBus.getDefault().register(this);
        findViews(view);
        initViews(savedInstanceState);
        // Builds the picker synchronously; until it returns, both city click listeners see a null
        // popup and do nothing.
        getCityAreaInfo();
        // Runs after findViews because it writes into the bound text fields, and after the picker
        // is built; argument values here replace the preset receiverCity.
        initEditAddr();
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("onResume");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void findViews(View view) {
        // This and cityLinear below look up the same id, so both fields refer to one layout.
        addaddress_city_linear = (LinearLayout) view.findViewById(R.id.fragment_addaddress_city_linear);
        phoneText = (EditText) view.findViewById(R.id.fragment_addaddress_phone);
        nameText = (EditText) view.findViewById(R.id.fragment_addaddress_name);
        cityText = (TextView) view.findViewById(R.id.fragment_addaddress_city);
        detailText = (EditText) view.findViewById(R.id.fragment_addaddress_detail);
        cityLinear = (LinearLayout) view.findViewById(R.id.fragment_addaddress_city_linear);
        addressLinear = (LinearLayout) view.findViewById(R.id.fragment_addaddress_address_linear);
        phoneMsg = (TextView) view.findViewById(R.id.fragment_addaddress_phone_msg);
        nameMsg = (TextView) view.findViewById(R.id.fragment_addaddress_name_msg);
        okButton = (Button) view.findViewById(R.id.fragment_addaddress_address_ok);
        okButton.setBackgroundColor(getResources().getColor(R.color.app_red_color));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.e("initViews");

        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click arriving before getCityAreaInfo has built the popup is ignored instead
                // of failing.
                if (selectCityPopupWindow != null) {
                    // 隐藏软键盘
                    Utils.hideSoftKeyboard(getActivity(), cityText);
                    // 显示地区选择窗口
                    selectCityPopupWindow.showAtLocation(getView().findViewById(R.id.fragment_ordersubmit_addaddress_layout),
                            Gravity.BOTTOM, 0, 0);
                }
            }
        });

        addaddress_city_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectCityPopupWindow != null) {
                    // Both the view-token helper and the current-focus helper are called so the
                    // keyboard closes whichever field holds focus.
                    Utils.hideSoftKeyboard(getActivity(), addaddress_city_linear);
                    FrameUtils.hideKeyboardForCurrentFocus(getActivity());
                    // 显示地区选择窗口
                    selectCityPopupWindow.showAtLocation(getView().findViewById(R.id.fragment_ordersubmit_addaddress_layout),
                            Gravity.BOTTOM, 0, 0);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the three text boxes are read here; city and district come from the picker
                // event or the arguments, never from the label.
                phoneNo = phoneText.getText().toString();
                receiverName = nameText.getText().toString();
                receiverAddress = detailText.getText().toString();
                FrameUtils.hideKeyboardForCurrentFocus(getActivity());
                Utils.hideSoftKeyboard(getActivity(), okButton);
                // Checks run in order name, phone, city label, receiverCity, districtName,
                // address, and the first failure shows one toast and stops; for example an empty
                // name with a valid phone shows only the recipient toast.
                if (receiverName!= null) {
                    if (!TextUtils.isEmpty(receiverName)) {
                        // Phone format is judged by LoginFragment.isMobileNO, the same check the
                        // login screen exposes.
                        if (LoginFragment.isMobileNO(phoneNo)) {
                            // Compares the visible label with the placeholder string resource, so
                            // a form with no pick is rejected here even though receiverCity
                            // already holds a preset city.
                            if (!(cityText.getText().toString()).equals(getString(R.string.fragment_ordersubmit_addaddress_selectCity_text))) {
                                if (receiverCity!= null) {
                                    // receiverCity is also compared with a literal placeholder
                                    // text, separate from the resource checked above.
                                    if (!TextUtils.isEmpty(receiverCity) && !receiverCity.equals("请选择城市")) {
                                        if(districtName != null) {
                                            if(!TextUtils.isEmpty(districtName) && !districtName.equals("请选择区域")) {
                                                if (receiverAddress != null) {
                                                    if (!TextUtils.isEmpty(receiverAddress)) {
                                                        mIsDefaultAddress = true;
                                                        // Outside edit mode a form that passes every check
                                                        // sends no request.
                                                        if (mIsEditAddress) {
                                                            requestEditAddress(hsid);
                                                        }
                                                    } else {
                                                        Toast.makeText(getActivity(), "请填写配送地址", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(getActivity(), "请填写配送地址", Toast.LENGTH_SHORT).show();
                                                }
                                            }else {
                                                Toast.makeText(getActivity(), "请选择配送区域", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "请选择配送区域", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "请选择配送城市", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "请选择配送城市", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getActivity(), getString(R.string.fragment_ordersubmit_addaddress_selectCity_text), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "请填写收货人", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(), "请填写收货人", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with registering in onViewCreated. Cancelling the pending
        // request keeps its callback from finishing the activity after the view is gone.
        EventBus.getDefault().unregister(this);
        if (editAddressRequest != null) {
            editAddressRequest.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 读取传入参数中的地址信息，编辑地址时填充到界面
     */
    private void initEditAddr() {
        // Without arguments the form stays empty and mIsEditAddress keeps false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            LogUtils.e("initEditAddr", String.valueOf(bundle.getParcelable("addr")));
            // getBoolean returns false when the key is absent, which keeps the fragment out of
            // edit mode.
            mIsEditAddress = bundle.getBoolean("isEditAddress");
            if (mIsEditAddress) {
                // getLong returns 0 when the key is absent. districtCode is not among the loaded
                // values; only a SelectCityEvent sets it.
                hsid = bundle.getLong("hsid");
                mIsDefaultAddress = bundle.getBoolean("isDefaultAddress");
                receiverName = bundle.getString("receiverName");
                phoneNo = bundle.getString("phoneNo");
                receiverAddress = bundle.getString("receiverAddress");
                receiverCity = bundle.getString("receiverCity");
                districtName = bundle.getString("districtName");
                nameText.setText(receiverName);
                // Each prefilled field moves the cursor to the end of its text when focused, so
                // typing appends to the existing value.
                nameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            nameText.setSelection(nameText.getText().length());
                        }
                    }
                });
                phoneText.setText(phoneNo);
                phoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            phoneText.setSelection(phoneText.getText().length());
                        }
                    }
                });
                detailText.setText(receiverAddress);
                detailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            detailText.setSelection(detailText.getText().length());
                        }
                    }
                });
                // The label joins city and district with one space, the same format the picker
                // event and confirm button write.
                cityText.setText(receiverCity + " " + districtName);
            }
        }
    }

    /**
     * 获取收货日期标识是上午（AM）还是下午（PM）
     *
     * @param date
     * @return
     */
    public static String getDateIsMorningString(Date date) {
        // A null date gives an empty string rather than either half-day label.
        if (date == null) {
            return "";
        } else {
            Calendar calendar = Calendar.getInstance();
            // clear() resets every calendar field before setTime; AM_PM then follows the hour in
            // the default time zone, so 14:30 yields PM and the afternoon label, 09:00 the morning
            // label.
            calendar.clear();
            calendar.setTime(date);
            int nDayState = calendar.get(Calendar.AM_PM);
            if (nDayState == Calendar.AM)
                return "上午";
            else
                return "下午";
        }
    }

    /**
     * EventBus delivers to this method on the main thread because of its name. It stores the
     * district id and name and the current city name, then rewrites the label straight away.
     */
    public void onEventMainThread(SelectCityEvent event) {
        if (event != null) {
            CityAndAreaBean.DistrictsEntity districtsEntity = event.getDistrictsEntity();
            districtCode = districtsEntity.getDistrictId();
            districtName = districtsEntity.getDistrictName();
            receiverCity = event.getmCurrenCityName();
            cityText.setText(event.getmCurrenCityName() + " " + districtsEntity.getDistrictName());
        }
    }

    /**
     * Copies fields back into the views; unlike the other label writers, the city label here gets
     * the city name without the district.
     */
    public void updateAddressUI() {
        nameText.setText(receiverName);
        phoneText.setText(phoneNo);
        detailText.setText(receiverAddress);
        cityText.setText(receiverCity);
    }

    /**
     * 请求编辑地址信息
     *
     * @param hsid 地址标识
     */
    private void requestEditAddress(long hsid) {
        // The default flag is sent as "true" or "false" and the id as decimal text, so hsid 42
        // goes out as "42"; the reference is kept so onDestroyView can cancel it.
        editAddressRequest = new EditAddressRequest("2.2.0", Long.toString(hsid),
                receiverName, phoneNo, receiverAddress, receiverCity, Boolean.toString(mIsDefaultAddress), districtCode, districtName,
                editAddressResponseListener);
        editAddressRequest.setForceUpdate(true);
        // The reply reaches the listener built in initRequestEditAddressResponseListener.
        NetroidManager.getInstance().addToRequestQueue(editAddressRequest);
    }

    /**
     * 编辑地址信息请求回调
     *
     * @param context
     */
    private void initRequestEditAddressResponseListener(final Context context) {
        editAddressResponseListener = new ResponseListener<BaseResponseBean<AddressBean>>(context) {
            @Override
            public void onSuccess(BaseResponseBean<AddressBean> response) {
                // Any non-null response closes the host activity; no field inside the response is
                // examined first.
                mEditAddressResponse = response;
                if (mEditAddressResponse != null) {
                    getActivity().finish();
                }
            }
        };
    }

    private void getCityAreaInfo() {
        //获取assets目录下的json文件
        String cityAreaInfo = "";
        try {
            // Reads json/city.json from the app's assets; on IOException the trace is printed and
            // parsing goes ahead with the initial text.
            InputStream inputStream = getActivity().getResources().getAssets().open("json/city.json");
            cityAreaInfo = InputStreamToString.isToString(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //解析成对象
        cityAndAreaBeanLists = JsonUtils.getObjects(cityAreaInfo, CityAndAreaBean.class);


        // The first listener only dismisses the popup; the second writes the label from
        // receiverCity and districtName, which the SelectCityEvent handler has already updated,
        // and then dismisses.
        selectCityPopupWindow = new SelectCityPopupWindow(getActivity(), cityAndAreaBeanLists, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectCityPopupWindow.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示已选择的城市和区域
                cityText.setText(receiverCity + " " + districtName);
                selectCityPopupWindow.dismiss();
            }
        });
    }


}
