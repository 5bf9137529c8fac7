/*
 * Shows the user's delivery addresses in a list and handles picking one, deleting, editing, adding
 * and changing the default flag. The list starts from the "addressBeanList" argument. It is
 * reloaded from the server on every resume after the first and after each successful edit.
 * addressBeanList is the state the adapter reads and the request callbacks replace or shrink. A
 * row tap hands the address to "OrderSubmitFragment" through F.sendAll and closes the host
 * activity. The checkbox, delete and edit controls go through requestEditAddress,
 * requestDeleteAddress or an edit screen. The latest request of each kind is kept in a field so
 * onDestroyView can cancel it.
 */
package com.talveno.android.am.ordersubmit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.F;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.ordersubmit.bean.AddressBean;
import com.talveno.android.am.ordersubmit.event.SelectAddressEvent;
import com.talveno.android.am.ordersubmit.request.DeleteAddressRequest;
import com.talveno.android.am.ordersubmit.request.EditAddressRequest;
import com.talveno.android.am.ordersubmit.request.GetAddressListRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 收货地址列表
 */
public class AddressListFragment extends BaseFragment {
    public static final String TAG = AddressListFragment.class.getSimpleName();

    private Button addAddressButton;
    /**
     * May be null. The adapter then reports zero rows, and onBindViewHolder only runs for rows
     * that exist.
     */
    private ArrayList<AddressBean> addressBeanList;
    private AddressListAdapter adapter;
    private SuperRecyclerView list;
    private LayoutInflater inflater;
    private GetAddressListRequest getAddressListRequest;
    private DeleteAddressRequest deleteAddressRequest;
    private EditAddressRequest editAddressRequest;
    private BaseResponseBean<String> mEditAddressResponse;
    private Dialog loading;
    private ResponseListener<BaseResponseBean<String>> editAddressResponseListener;
    private boolean isItemClicked = false;

    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;
    private TextView mEmptyTextView;
    private AddressBean mDefaultAddressBean;
    /**
     * Lets the first onResume skip the server load, since the first data comes from the arguments.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before anything can call requestAddressList, which shows the dialog without a
        // null check.
        loading = FrameUtils.createLoadingDialog(getActivity(),"正在加载...");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // Without arguments the list stays null and the screen is empty until the next reload.
        if (getArguments() != null) {
            addressBeanList = getArguments().getParcelableArrayList("addressBeanList");
        }
        return null == container ? null : inflater.inflate(R.layout.fragment_address_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must come first, because initViews uses the list and button it looks up.
        findViews(view);
        setTitle(R.string.actionbar_ordersubmit_addresslit);
        initViews(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // The adapter was attached in initViews; this refresh only matters when the arguments
        // supplied entries.
        if (!ListUtils.isEmpty(addressBeanList)) {
            adapter.notifyDataSetChanged();
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        // Each field holds only the most recently sent request of its kind, so that one is what
        // gets cancelled. The dialog is dismissed so it does not outlive the view.
        if (getAddressListRequest != null) {
            getAddressListRequest.cancel();
        }
        if (deleteAddressRequest != null) {
            deleteAddressRequest.cancel();
        }
        if (editAddressRequest != null) {
            editAddressRequest.cancel();
        }
        if (loading != null) {
            loading.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle(R.string.actionbar_ordersubmit_addresslit);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void findViews(View v) {
        list = (SuperRecyclerView) v.findViewById(R.id.fragment_address_show_list);
        addAddressButton = (Button) v.findViewById(R.id.fragment_addaddress_list_add_button);
        mEmptyTextView = (TextView) list.getEmptyView().findViewById(R.id.empty_text);
        addAddressButton.setBackgroundColor(getResources().getColor(R.color.app_red_color));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Built once per fragment instance, so a recreated view reattaches the same adapter and
        // its list.
        if (adapter == null) {
            adapter = new AddressListAdapter();
        }
        list.setLayoutManager(getLayoutManager());
        list.setAdapter(adapter);

        // The add screen gets no arguments. The reload in onResume shows the new address on
        // return.
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameUtils.openFrameOtherActivity(getActivity(),
                        OrderSubmitAddAddressFragment.class,
                        EditAddressActivity.class,
                        null);
            }
        });
    }

    @Override
    public void onResume() {
        // Every resume after the first one, for example on returning from the add or edit screen,
        // fetches the list again.
        if (!isFirst) {
            requestAddressList();
        }
        isFirst = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returning null makes AddressListActivity pop this fragment on up, or finish if it is the
     * only one.
     */
    @Override
    public FragmentInfo getNavigtionUpToFragment() {

        return null;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Binds rows straight from the fragment's addressBeanList and wires the row, checkbox, delete
     * and edit clicks.
     */
    private class AddressListAdapter extends RecyclerView.Adapter<ViewHolder> {
        private int mDefaultAddressPosition = 0;
        private OnRecyclerViewClickListener mOnRecyclerViewClickListener;

        public AddressListAdapter() {
        }

        @Override
        public long getItemId(int position) {
            // IDs are plain positions, so they shift when a row is removed.
            return position;
        }

        @Override
        public int getItemCount() {
            return ListUtils.isEmpty(addressBeanList) ? 0 : addressBeanList.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            final ViewHolder holder = viewHolder;
            // The listeners below capture this bean and position as of this bind.
            final AddressBean addressBean = addressBeanList.get(position);

            holder.nameText.setText(addressBean.getReceiverName());
            holder.phoneText.setText(addressBean.getPhoneNo());
            holder.addressText.setText(addressBean.getCityName() + " " + addressBean.getDistrictName() +" " +addressBean.getReceiverAddress());

            //复用的条目按是否默认地址选中
            holder.radioButton.setChecked(addressBean.isDefault());

            holder.radioButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled when this runs. Checked marks the bean as
                    // default and sends "true"; unchecked sends "false". Each other field is sent
                    // back unchanged under version "2.2.0". The local flag only holds until the
                    // reload after a successful edit brings the server's values.
                    if(addressBeanList != null) {
                        if (holder.radioButton.isChecked()) {
                            //当默认选项变化时候，改变
                            mDefaultAddressPosition = position;
                            addressBean.setIsDefault(true);
                            // The city name goes in the receiverCity position of
                            // requestEditAddress.
                            requestEditAddress(
                                    "2.2.0",
                                    addressBean.getHsid(),
                                    addressBean.getReceiverName(),
                                    addressBean.getPhoneNo(),
                                    addressBean.getReceiverAddress(),
                                    addressBean.getCityName(),
                                    Boolean.toString(true),
                                    addressBean.getDistrictCode(),
                                    addressBean.getDistrictName());
                        } else if (!holder.radioButton.isChecked()) {
                            //当默认选项变化时候，改变
                            mDefaultAddressPosition = position;
                            addressBean.setIsDefault(false);
                            requestEditAddress(
                                    "2.2.0",
                                    addressBean.getHsid(),
                                    addressBean.getReceiverName(),
                                    addressBean.getPhoneNo(),
                                    addressBean.getReceiverAddress(),
                                    addressBean.getCityName(),
                                    Boolean.toString(false),
                                    addressBean.getDistrictCode(),
                                    addressBean.getDistrictName());
                        }
                    }
                }
            });

            //点击整行选中
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a row sends the address with code 0 and closes the host activity,
                    // with no server call.
                    F.sendAll("OrderSubmitFragment", 0, addressBean);
                    getActivity().finish();
                }
            });

            //删除地址
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row disappears only once the server replies with a non-null response.
                    requestDeleteAddress(addressBean.getHsid());
                }
            });

            //编辑地址
            holder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both "receiverCity" and "districtName" carry fixed prompt text rather than
                    // the bean's names. The whole bean goes along under "addr".
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEditAddress", true);
                    bundle.putLong("hsid", addressBean.getHsid());
                    bundle.putBoolean("isDefaultAddress", addressBean.isDefault());
                    bundle.putString("receiverName", addressBean.getReceiverName());
                    bundle.putString("phoneNo", addressBean.getPhoneNo());
                    bundle.putString("receiverCity", "请选择城市");
                    bundle.putString("districtName", "请选择区域");
                    bundle.putString("receiverAddress", addressBean.getReceiverAddress());
                    bundle.putParcelable("addr", addressBean);
                    FrameUtils.openFrameEditAddrLevelActivity(getActivity(),OrderSubmitEditAddressFragment.class,bundle);

                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the inflater saved in onCreateView.
            View convertView = inflater.inflate(R.layout.fragment_address_list_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            return viewHolder;
        }

        public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
            mOnRecyclerViewClickListener = onRecyclerViewClickListener;
        }
    }

    /**
     * Looks up the six child views once per holder, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView phoneText;
        public TextView addressText;
        public CheckBox radioButton;
        public LinearLayout deleteLayout;
        public LinearLayout editLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.fragment_address_list_item_name);
            phoneText = (TextView) itemView.findViewById(R.id.fragment_address_list_item_phone);
            addressText = (TextView) itemView.findViewById(R.id.fragment_address_list_item_address_detail);
            radioButton = (CheckBox) itemView.findViewById(R.id.fragment_address_list_item_radio);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.fragment_address_list_item_delete_layout);
            editLayout = (LinearLayout) itemView.findViewById(R.id.fragment_address_list_item_edit_layout);
        }
    }

    /**
     * Callback for a row click that receives the clicked view and its address. The fragment-level
     * setter below stores it.
     */
    public interface OnRecyclerViewClickListener {
        public void OnItemClick(View v, AddressBean addressBean);
    }

    public void setOnRecyclerViewClickListener(AddressListFragment.OnRecyclerViewClickListener onRecyclerViewClickListener) {
        mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    /**
     * Called from onResume and after a successful edit. Each call replaces getAddressListRequest,
     * so onDestroyView cancels only the newest one.
     */
    private void requestAddressList() {
        // The loading dialog is dismissed on success, on error or when the view is destroyed.
        loading.show();
        getAddressListRequest = new GetAddressListRequest("2.2.0", new ResponseListener<BaseResponseBean<ArrayList<AddressBean>>>(getActivity()) {
            @Override
            public void onError(NetroidError error) {
                // Dismisses before passing the error on to ResponseListener's own handling.
                if (loading != null) {
                    loading.dismiss();
                }
                super.onError(error);
            }

            @Override
            public void onSuccess(BaseResponseBean<ArrayList<AddressBean>> response) {
                if (loading != null) {
                    loading.dismiss();
                }
                // A non-null response replaces the whole list, even with a null one. The adapter
                // is notified every time, so an empty list clears the shown rows.
                if (response != null) {
                    addressBeanList = response.getData();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        getAddressListRequest.setForceUpdate(true); //忽略缓存
        getAddressListRequest.setCacheExpireTime(TimeUnit.HOURS, 1);
        NetroidManager.getInstance().addToRequestQueue(getAddressListRequest);
    }

    /**
     * Sent without the loading dialog. On a non-null reply, entries whose hsid matches are removed
     * and the adapter is refreshed. For example, with hsids [5, 7, 9], deleting 7 removes index 1
     * and leaves [5, 9]. Errors fall to ResponseListener's default handling.
     */
    private void requestDeleteAddress(final long hsid) {
        deleteAddressRequest = new DeleteAddressRequest("2.2.0", Long.toString(hsid), new ResponseListener<BaseResponseBean<String>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                if (response != null) {
                    for (int i = 0; i < addressBeanList.size(); i++) {
                        if (hsid == addressBeanList.get(i).getHsid()) {
                            addressBeanList.remove(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        deleteAddressRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(deleteAddressRequest);
    }

    /**
     * Every value is sent as text; hsid 42 goes as "42". On a non-null reply the list is reloaded.
     * If isItemClicked is true, it is reset first, then a SelectAddressEvent("item") is posted on
     * the default EventBus and the host activity is finished.
     */
    private void requestEditAddress(String version,
                                    long hsid,
                                    String receiverName,
                                    String phoneNo,
                                    String receiverAddress,
                                    String receiverCity,
                                    String defaultAddress,
                                    String districtCode,
                                    String districtName){
        editAddressRequest = new EditAddressRequest(
                version,
                Long.toString(hsid),
                receiverName,
                phoneNo,
                receiverAddress,
                receiverCity,
                defaultAddress,
                districtCode,
                districtName,
                new ResponseListener<BaseResponseBean<AddressBean>>(getActivity()) {

                    @Override
                    public void onSuccess(BaseResponseBean<AddressBean> response) {
                        // On success the list is loaded again, with the server's default.
                        if (response != null) {
                            requestAddressList();
                            if(isItemClicked){
                                isItemClicked = false;
                                String msg = "item";
                                EventBus.getDefault().post(new SelectAddressEvent(msg));

                                // The reply can arrive after the fragment has left its activity,
                                // when getActivity returns null.
                                if(getActivity() != null) {
                                    getActivity().finish();
                                }

                            }

                        }
                    }
                });
        // As with the other requests here, the forced update asks the request layer to skip any
        // cached reply.
        editAddressRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(editAddressRequest);
    }

}
