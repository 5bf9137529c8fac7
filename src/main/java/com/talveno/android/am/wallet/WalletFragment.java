/*
 * Shows the logged-in user's wallet balance, fetched once in onActivityCreated, and offers two
 * ways onward. A button opens RechargeListFragment, and a row opens the transaction-details web
 * page. Both the balance fetch and the details tap check for a stored login user and start
 * LoginActivity when there is none. The balance label gets a ¥ prefix and shows ¥0.00 when the
 * response has no data.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.wallet.Utils.Utils;
import com.talveno.android.am.wallet.bean.Balance;
import com.talveno.android.am.wallet.request.RechargeRequest;

public class WalletFragment extends BaseFragment {

    public static final String TAG = WalletFragment.class.getSimpleName();

    private RechargeRequest rechargeRequest;
    private   TextView tv_balance;
    private  Button btn_recharge;
    /**
     * Set from the activity in onCreate and then replaced by the framework's inflater in
     * onCreateView.
     */
    private LayoutInflater inflater;
    private RelativeLayout rl_detailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater  inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
       this.inflater =inflater;
        // No view is inflated when there is no parent container.
        return container == null ? null : inflater.inflate(R.layout.fragment_wallete_center, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle("我的钱包");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        // findViews fills tv_balance, btn_recharge and rl_detailed, which initViews and the
        // balance callback rely on.
        initViews(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.e("WalletFragment  onActivityCreated ");
        //获取用户登录鉴权所有必须参数信息
        UserLoginBean mUserLoginBean = UserLoginService.getInstance(getActivity()).getUserInfo();
        // Without a stored user, no balance request is made and the login screen opens.
        if (mUserLoginBean != null) {

          // The user's sys name is passed to RechargeRequest as the member identifier.
          String  memberHsid=mUserLoginBean.getSysName();
        // The request is answered with a Balance, so this listener only writes the balance label;
        // error, finish and cancel are just logged.
        rechargeRequest = new RechargeRequest(memberHsid,  new ResponseListener<BaseResponseBean<Balance>>(getActivity()) {
            @Override
            public void onError(NetroidError error) {
                super.onError(error);
                LogUtils.e("error", error + "");
            }
            @Override
            public void onSuccess(BaseResponseBean<Balance> response) {
                super.onSuccess(response);
                LogUtils.e("response", response + "");
                Balance balance = response.getData();
                // A response with no data shows a zero balance instead of leaving the label unset.
                if(balance==null){
                    tv_balance.setText("¥0.00");
                }else{
                    // The wallet amount is turned into a Double, formatted by
                    // Utils.formatDoubleString, then prefixed with ¥.
                    tv_balance.setText("¥"+ Utils.formatDoubleString(Double.valueOf(balance.getWalletAccount())));

                }

            }
            @Override
            public void onFinish() {
                super.onFinish();
                LogUtils.e("onFinish");
            }
            @Override
            public void onCancel() {
                super.onCancel();
                LogUtils.e("onCancel");
            }
        });

        // Forcing the update makes each onActivityCreated fetch the balance again.
        rechargeRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(rechargeRequest);
    }else{
            LogUtils.e("没有获取用户");
            Intent intent=new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews(View view) {
    tv_balance =(TextView)view.findViewById(R.id.tv_balance);
        btn_recharge=(Button)view.findViewById(R.id.btn_recharge);
        rl_detailed = (RelativeLayout) view.findViewById(R.id.rl_detailed);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recharge list with no arguments, under RechargeListFragment.TAG.
                setContentFragment(RechargeListFragment.class,
                        RechargeListFragment.TAG, null);
            }
        });
        rl_detailed
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login state is read at tap time, not taken from the earlier balance
                        // fetch, so a missing user at this moment leads to the login screen.
                        UserLoginBean mUserLoginBean = UserLoginService.getInstance(getActivity()).getUserInfo();
                        if (mUserLoginBean == null) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        //钱包明细
                        final String openWallet = ConstantsNetInterface.getWapPrefix() + "/appH5/transaction_info.html?sysName="
                                + mUserLoginBean.getSysName() +"&host="+ConstantsNetInterface.ENV;
                        String title = "钱包明细";
                        // Opens the page in the app's web-view frame with this title.
                        FrameUtils.openFrameWebViewWithUrlAndTitle(getActivity(), openWallet,
                                title);
                    }
                });
    }


    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

}
