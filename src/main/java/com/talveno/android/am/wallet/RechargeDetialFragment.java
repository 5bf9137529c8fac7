/*
 * Shows a pull-to-refresh list of recharge detail records fetched for the logged-in user, with a
 * text view in its place when nothing is loaded. Once the view exists, findViews, initViews and
 * initData run in that order. initViews builds the response listener through getBalance before
 * onActivityCreated sends the first request, because requestBalace hands over whatever listener
 * the field holds at that moment. The request is also sent on pull-to-refresh, without a dialog,
 * and when the empty text is tapped. With no stored user the login screen opens instead, and the
 * listener's callbacks dismiss the dialog, switch between list and empty text, and end the refresh
 * animation.
 */
package com.talveno.android.am.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.wallet.adapter.RechargeDetialAdapter;
import com.talveno.android.am.wallet.bean.RechargeDetial;
import com.talveno.android.am.wallet.request.BalanceRequest;

import java.util.ArrayList;
import java.util.List;

public class RechargeDetialFragment extends BaseFragment {
    public static final String TAG = RechargeDetialFragment.class.getSimpleName();
    private ListView lv_detial;//明细列表
    private PtrClassicFrameLayout mFrameLayout;//下拉刷新布局
    private RechargeDetialAdapter adapter;
    
    private TextView tv_no_data;//没有数据提示
    
    private BalanceRequest balanceRequest;
    /**
     * Created by getBalance; every new request receives the instance held here, so it must be set
     * before the first request.
     */
    private Listener<BaseResponseBean<List<RechargeDetial>>> baseResponseBeanListener;

    /**
     * Replaced by a new dialog on each request; the callbacks dismiss whichever dialog the field
     * holds when they run.
     */
    private Dialog loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns no view when there is no container; inflating with attachToRoot false leaves
        // attaching the view to the framework.
        return container == null ? null : inflater.inflate(R.layout.fragment_rechare_detial_center, container, false);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle("明细");
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
        // Order matters: findViews fills the view fields that initViews and initData then use.
        initData(savedInstanceState);
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.e("WalletFragment  onActivityCreated ");
        // The first load shows the dialog; by this point initViews has already created the
        // listener.
        requestBalace(true);
    }
    
    private void requestBalace(boolean show) {
        // A null result means no user is stored, which sends the user to the login screen below.
        UserLoginBean userLoginBean = UserLoginService.getInstance(getActivity()).getUserInfo();
        if (userLoginBean!=null){
             // Created even when show is false, so the callbacks always have a dialog to dismiss.
             loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "正在请求数据");
            LogUtils.e("请求");
            if (show){
                loadingDialog.show();
            }
            balanceRequest = new BalanceRequest(userLoginBean.getSysName(), baseResponseBeanListener);
            balanceRequest.setForceUpdate(true);
            NetroidManager.getInstance()
                .addToRequestQueue(balanceRequest);
        }else {
            LogUtils.e("没有获取用户");
            // On this path no request is sent.
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }
    
    @Override
    public void onDestroyView() {
        // Cancels only the most recent request, because each requestBalace call replaces the
        // field.
        if (balanceRequest != null) {
            balanceRequest.cancel();
        }
        super.onDestroyView();
    }
    
    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Tapping the empty-state text rebuilds the listener through getBalance and sends a new
        // request.
        tv_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBalance();
                requestBalace(true);
            }
        });
    }
    
    @Override
    protected void findViews(View view) {
        mFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_balace_pullrefresh_framelayout);
        lv_detial = (ListView) view.findViewById(R.id.lv_detial);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
    }
    
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The adapter is attached to the list only when the first non-empty result arrives.
        adapter = new RechargeDetialAdapter(getActivity());
        mFrameLayout.setLastUpdateTimeRelateObject(this);
        // Horizontal moves are kept from starting a pull.
        mFrameLayout.disableWhenHorizontalMove(true);
        mFrameLayout.setResistance(2.5f);
        mFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads without the dialog; the refresh indicator is closed in onError,
                // onFinish or onCancel.
                requestBalace(false);
            }
            
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Leaves the decision of whether a pull may start to the default content check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Creating the listener here ensures it exists before onActivityCreated sends the first
        // request.
        getBalance();
    }
    
    /**
     * Builds a new listener bound to the current activity and stores it in the field; it sends
     * nothing itself.
     */
    private void getBalance() {
        baseResponseBeanListener = new ResponseListener<BaseResponseBean<List<RechargeDetial>>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<List<RechargeDetial>> response) {
                super.onSuccess(response);

                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
               
                // Replaced by the response's own list when data is present.
                List<RechargeDetial> rechargeDetials = new ArrayList<>();
                // A null response shows the empty text in place of the list.
                if (response == null) {
                    lv_detial.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                } else {
                    if (response.getData() != null) {
                        rechargeDetials=response.getData();
                        // For example, a result of 3 records is set on the adapter, which is
                        // attached again, and the list is shown. A result of 0 records leaves both
                        // views as they were.
                        if (rechargeDetials.size()>0){
                            adapter.setmLists(rechargeDetials);
                            lv_detial.setAdapter(adapter);
                            tv_no_data.setVisibility(View.GONE);
                            lv_detial.setVisibility(View.VISIBLE);
                        }
                    }else {
                        lv_detial.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
            }
            
            @Override
            public void onError(NetroidError error) {
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                LogUtils.e("onError");
                // Any error hides the list and shows the empty text, which the user can tap to
                // retry.
                lv_detial.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
                // Ends the pull animation so the layout can be pulled again.
                mFrameLayout.refreshComplete();
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog again in case an earlier callback did not.
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                LogUtils.e("onFinish");
                mFrameLayout.refreshComplete();
            }
            
            @Override
            public void onCancel() {
                // Reached when the request is cancelled, as onDestroyView does; the dialog and
                // refresh indicator are still closed.
                super.onCancel();
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                mFrameLayout.refreshComplete();
            }
        };
    }
}
