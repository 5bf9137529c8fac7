/*
 * Shows a pull-to-refresh list of recharge entries fetched over the network, and opens
 * RechargeFragment for the entry the user taps. onViewCreated finds the views and then builds the
 * adapter, the refresh handler, the shared response listener and the click listener.
 * onActivityCreated then sends the first request, which reuses that listener. A successful
 * response replaces the rechargeLists field, which both the adapter and the click handler read.
 * Error, finish and cancel all end the refresh indicator. Without a stored login user,
 * LoginActivity is started instead of a request.
 */
package com.talveno.android.am.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.ptr.PtrClassicFrameLayout;
import com.talveno.android.am.commoncomponents.ptr.PtrDefaultHandler;
import com.talveno.android.am.commoncomponents.ptr.PtrFrameLayout;
import com.talveno.android.am.commoncomponents.ptr.PtrHandler;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.wallet.adapter.RechargeListAdapter;
import com.talveno.android.am.wallet.bean.RechargeList;
import com.talveno.android.am.wallet.request.RechargeListRequest;

import java.util.ArrayList;
import java.util.List;

public class RechargeListFragment extends BaseFragment {

    /**
     * WalletFragment passes this as the fragment tag when it opens this screen through
     * setContentFragment.
     */
    public static final String TAG = RechargeListFragment.class.getSimpleName();

    private PtrClassicFrameLayout                          mFrameLayout ;
    private RechargeListRequest rechargeListRequest;
    /**
     * Built in initViews and handed to every RechargeListRequest, so initViews must run before
     * requestRechargeList is first called.
     */
    private Listener<BaseResponseBean<List<RechargeList>>>      baseResponseBeanListener;
    /**
     * Starts empty so the click handler's size check works before any response arrives; each
     * successful response replaces it entirely.
     */
    private  List<RechargeList> rechargeLists=new ArrayList<>();
    private RechargeListAdapter adapter;
    private ListView lv_detial;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return container == null ? null : inflater.inflate(R.layout.fragment_rechare_list_center, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle("充值");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run first because initViews configures mFrameLayout and lv_detial and
        // reads both fields.
        findViews(view);
        initViews(savedInstanceState);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.e("WalletFragment  onActivityCreated ");
        // The first load runs here, after onViewCreated, so baseResponseBeanListener is already
        // set when the request is built.
        requestRechargeList(true);
    }
    /**
     * 充值请求
     */
    private void requestRechargeList(boolean forceUpdate) {
        //获取用户登录鉴权所有必须参数信息
        UserLoginBean mUserLoginBean = UserLoginService.getInstance(getActivity()).getUserInfo();
        String sCityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();
        // When no user info is stored, no request is sent and the login screen opens instead.
        if (mUserLoginBean != null) {
            String sysNo=mUserLoginBean.getSysName();

            // A new request object is made on each call, always with the same listener; both
            // callers in this class pass forceUpdate as true.
            rechargeListRequest = new RechargeListRequest(baseResponseBeanListener);
            rechargeListRequest.setForceUpdate(forceUpdate);
            NetroidManager.getInstance().addToRequestQueue(rechargeListRequest);
        } else {
            LogUtils.e("没有获取用户");
            Intent intent=new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);

        }
    }
    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews(View view) {
        mFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_rechargelist_pullrefresh_framelayout);
        lv_detial= (ListView) view.findViewById(R.id.lv_detial);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapter = new RechargeListAdapter(getActivity());
        mFrameLayout.setLastUpdateTimeRelateObject(this);
        mFrameLayout.disableWhenHorizontalMove(true);
        mFrameLayout.setResistance(2.5f);
        mFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        // Each pull-to-refresh reissues the same request, and PtrDefaultHandler decides whether a
        // pull may start.
        mFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestRechargeList(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // The one listener for every list request: it fills the list on success and ends the
        // pull-to-refresh animation in onError, onFinish and onCancel.
        baseResponseBeanListener = new ResponseListener<BaseResponseBean<List<RechargeList>>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<List<RechargeList>> response) {
                super.onSuccess(response);
                // The list field is replaced by the response data, or an empty list when there is
                // none, so the click handler reads the same list the adapter shows.
                rechargeLists = response.getData() != null ? response.getData() : new ArrayList<RechargeList>();
                // The adapter is set only when rows arrive, so an empty or missing data set leaves
                // the list view as it was.
                if(rechargeLists.size()>0 ) {

                    adapter.setmLists(rechargeLists);
                    // Setting the adapter again on every success rebinds the list view to the
                    // newly set rows.
                    lv_detial.setAdapter(adapter);
                }
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
                // Stops the refresh header so a failed pull does not keep spinning.
                mFrameLayout.refreshComplete();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mFrameLayout.refreshComplete();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                mFrameLayout.refreshComplete();
            }
        };

      lv_detial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Guards taps made before any data has arrived, when rechargeLists is still empty.
              if(rechargeLists.size()>0){
                  LogUtils.e("跳转");
                  // The row id, not the position, indexes rechargeLists, so the adapter's item ids
                  // must match list positions or this lookup can pick the wrong entry or go out of
                  // range.
                  RechargeList rechargeList = rechargeLists.get((int)id);
                  Bundle bundle = new Bundle();
                  // RechargeFragment receives the chosen entry as a Parcelable under the key
                  // "rechargeList".
                  bundle.putParcelable("rechargeList",rechargeList);
                  setContentFragment(RechargeFragment.class,
                          RechargeFragment.TAG, bundle);

              }else{
                  LogUtils.e("没有获取到数据");
              }

          }
      });

    }
    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

}
