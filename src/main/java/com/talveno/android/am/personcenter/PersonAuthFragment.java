/*
 * Runs the personal-center page. It shows the user's name, avatar and verification status, order
 * counts by stage, the coupon count, an unread-message badge and the app version, and sends taps
 * on each row to other screens. Data comes from requests queued on NetroidManager. User state is
 * fetched on every start; coupons and order counts on every resume for a logged-in user; the
 * version check on tap. Lifecycle order matters: onCreate builds the dialog and listeners,
 * onViewCreated binds views, onStart caches the user, onResume refreshes, and logout clears the
 * shared state.
 */
package com.talveno.android.am.personcenter;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talveno.android.am.F;
import com.talveno.android.am.R;
import com.talveno.android.am.categorypage.CategoryFragment;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.viewbadger.BadgeView;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.core.utils.ToastUtils;
import com.talveno.android.am.discountticket.DiscountTicketlFragment;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.frame.TabChangeEvent;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.h5.Helper;
import com.talveno.android.am.h5.Request;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.messagepage.MessageActivity;
import com.talveno.android.am.messagepage.MessageCenterFragment;
import com.talveno.android.am.messagepage.MessagesManager;
import com.talveno.android.am.order.OrderListFragment;
import com.talveno.android.am.personcenter.bean.MemberBean;
import com.talveno.android.am.personcenter.bean.MyDiscountticket;
import com.talveno.android.am.personcenter.bean.UserAuthState;
import com.talveno.android.am.personcenter.request.MemberRequest;
import com.talveno.android.am.personcenter.request.MyDiscountticketRequest;
import com.talveno.android.am.personcenter.request.UserStateRequest;
import com.talveno.android.am.versionupdate.UpdateManager;
import com.talveno.android.am.versionupdate.bean.VersionBean;
import com.talveno.android.am.versionupdate.request.CheckUpdateRequest;
import com.talveno.android.am.wallet.Utils.MyPreferenceManager;
import com.talveno.android.am.wallet.WalletFragment;

import de.greenrobot.event.EventBus;

/**
 * 个人中心index页Fragment
 */
public class PersonAuthFragment extends BaseFragment {
    /**
     * Tag for the message-count log line in refreshMessageCount.
     */
    public final static String TAG = PersonAuthFragment.class.getSimpleName();

    private TextView versonText;
    private TextView messageText;
    private TextView authMsg;

    private TextView discountticketsText;//优惠券数目

    private LinearLayout orderlistLinear;//订单信息
    private LinearLayout discountTicketLinear;//优惠券
    private LinearLayout authLinear;//认证模块跳转Linear
    private LinearLayout versionLinear;
    private LinearLayout messageLinear;
    private LinearLayout fragment_person_wallet; //账户
    private LinearLayout phoneLinear;
    private RelativeLayout rl_payment; //待付款
    private RelativeLayout rl_receive;//待收货
    private TextView tv_payment_num;//待付款数量
    private TextView tv_receive_num;//待收货数量
    private RelativeLayout rl_measure;//待量尺
    private RelativeLayout rl_install;//待安装
    private TextView tv_measure_num;//待量尺
    private TextView tv_install_num;//待安装

    private NetworkImageView userHeadIcon;
    private TextView userName;
    private ImageView authIcon;

    private Button logout;
    private Button h5button;

    /**
     * Rebuilt by createLogoutDialog on every logout tap; its inner click handlers dismiss whatever
     * dialog this field holds at that moment.
     */
    private Dialog logoutDialog;
    private UpdateManager updateManager;

    /**
     * Cached login info, set in onStart and onResume and set to null on logout; requestUserState
     * and requestMyDiscounttick send nothing while it is null.
     */
    private UserLoginBean user;

    /**
     * Held so onDestroyView can cancel it if it is still pending when the view goes away.
     */
    private UserStateRequest userStateRequest;
    /**
     * Held for the same reason as userStateRequest and cancelled in onDestroyView.
     */
    private MyDiscountticketRequest myDiscountticketRequest;//优惠券请求
    private MemberRequest memberRequest;

    private Button btn_confirm;
    private EditText et_sever_url;
    /**
     * Created lazily by refreshMessageCount over messageText; null means no badge is currently
     * shown.
     */
    private BadgeView messageBadge;
    private BadgeView versionBadge;
    private Dialog loadingDialog;
    private CheckUpdateRequest checkUpdateRequest;

    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private MessagesManager.OnPrivateMessagesChangeListener mOnPrivateMessagesChangeListener;
    /**
     * Set to null on logout; initMemberRequest sends nothing while it is null, so onResume
     * rebuilds it before every member request.
     */
    private Listener<BaseResponseBean<MemberBean>> memberListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance; the version-check row shows it, and each of that
        // request's callbacks dismisses it.
        loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "正在加载...");
        mOnPrivateMessagesChangeListener = new MessagesManager.OnPrivateMessagesChangeListener() {

            @Override
            public void privateMsgReadStatusChange() {
            }

            @Override
            public void privateMsgCountChange(final int newMsgCount) {
                // The count callback can arrive after the fragment is detached;
                // refreshMessageCount needs getActivity and getResources, so it only runs while
                // the fragment is added.
                if (isAdded()) {
                    refreshMessageCount(newMsgCount);
                }
            }
        };
        // Registered in onCreate and removed in onDestroy, so it stays in place while the view is
        // destroyed and recreated.
        MessagesManager.getInstance(getActivity()).setPrivateMessageChangeListerner(mOnPrivateMessagesChangeListener);
        // Builds memberListener before the first onResume asks for member data.
        initMemberInfoListener();
    }
    private void initMemberRequest(){
        if (null != memberListener) {
            // The member request is scoped to the city code that LocationManager currently
            // reports.
            memberRequest = new MemberRequest(memberListener, LocationManager.getInstance(getActivity()).getCurrentCityCode());
            // Marked force-update like the user-state and coupon requests, while the version check
            // sets false.
            memberRequest.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(memberRequest);
        }

    }

    /**
     * 初始化个人订单监听
     */
    private void initMemberInfoListener() {
        memberListener = new ResponseListener<BaseResponseBean<MemberBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<MemberBean> response) {
                super.onSuccess(response);
                // Each of the four counts is handled the same way: zero or less hides its label
                // and a positive value shows it. The text is set either way, so waitPayNum 3 shows
                // "3" and waitPayNum 0 leaves a hidden "0".
                if (null != response.getData()){
                    MemberBean memberBean = response.getData();
                    //隐藏图标
                    if (memberBean.getWaitPayNum() <= 0){
                        tv_payment_num.setVisibility(View.GONE);
                    }else {
                        tv_payment_num.setVisibility(View.VISIBLE);

                    }
                    if (memberBean.getWaitReceiveNum() <= 0){
                        tv_receive_num.setVisibility(View.GONE);
                    }else {
                        tv_receive_num.setVisibility(View.VISIBLE);

                    }
                    // Concatenating with "" turns the int count into the label text.
                    tv_payment_num.setText(memberBean.getWaitPayNum()+"");

                    tv_receive_num.setText(memberBean.getWaitReceiveNum()+"");

                    if (memberBean.getWaitMeasureNum() <= 0){
                        tv_measure_num.setVisibility(View.GONE);
                    }else {
                        tv_measure_num.setVisibility(View.VISIBLE);

                    }
                    if (memberBean.getWaitInstallNum() <= 0){
                        tv_install_num.setVisibility(View.GONE);
                    }else {
                        tv_install_num.setVisibility(View.VISIBLE);

                    }
                    tv_measure_num.setText(memberBean.getWaitMeasureNum()+"");
                    tv_install_num.setText(memberBean.getWaitInstallNum()+"");
                }
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
                // After the base handling, the error's toString is shown as a toast.
                ToastUtils.show(getActivity(), error.toString());
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, which also sets the user: the first start asks for it too.
        user = UserLoginService.getInstance(getActivity()).getUserInfo();
        // Uses the user just read; with no logged-in user nothing is sent.
        requestUserState();
        // The reply reaches this page through the count listener registered in onCreate.
        MessagesManager.getInstance(getActivity()).requestPrivateMessage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container no view is made, so onViewCreated, findViews and the click handlers
        // never run.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_person_center_auth, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run first, because initViews attaches listeners to the fields it binds.
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mOnPrivateMessagesChangeListener != null) {
            // Unregisters the instance registered in onCreate.
            MessagesManager.getInstance(getActivity()).removePrivateMessageChangeListerner(mOnPrivateMessagesChangeListener);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps pending user-state and coupon callbacks from writing to views that
        // are being torn down.
        if (userStateRequest != null) {
            userStateRequest.cancel();
        }
        if (myDiscountticketRequest != null) {
            myDiscountticketRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public boolean isCleanStack() {
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A guest gets the logged-out name; everything below needs a logged-in user, so for a
        // guest the coupons and order counts are left untouched.
        refreshUserName();
        if (UserLoginService.getInstance(getActivity()).isLoginUser()) {
            user = UserLoginService.getInstance(getActivity()).getUserInfo();
            // The rows that follow refresh data which needs the user to be logged in.
            refreshSettingUI();
            requestMyDiscounttick();
            // The listener is rebuilt because logout sets memberListener to null, and
            // initMemberRequest would then skip the order counts.
            initMemberInfoListener();
            initMemberRequest();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The action-bar title is set before the base class builds the menu.
        setTitle();
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setTitle() {
        setTitle(R.string.actionbar_person_center);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews(View view) {
        // Binds every view used later. initViews and the response listeners assume these fields
        // are non-null.
        versonText = (TextView) view.findViewById(R.id.fragment_person_version_msg);
        messageText = (TextView) view.findViewById(R.id.fragment_person_messagecount);
        authMsg = (TextView) view.findViewById(R.id.fragment_person_authMsg);
        discountticketsText = (TextView) view.findViewById(R.id.fragment_person_discount_msg);
        orderlistLinear = (LinearLayout) view.findViewById(R.id.fragment_person_orderlistLinear);
        discountTicketLinear = (LinearLayout) view.findViewById(R.id.fragment_person_discountLinear);
        authLinear = (LinearLayout) view.findViewById(R.id.fragment_person_authLinear);
        versionLinear = (LinearLayout) view.findViewById(R.id.fragment_person_versionLinear);
        messageLinear = (LinearLayout) view.findViewById(R.id.fragment_person_messageLinear);
        fragment_person_wallet = (LinearLayout) view.findViewById(R.id.fragment_person_wallet);
        phoneLinear = (LinearLayout) view.findViewById(R.id.fragment_person_phoneLinear);


        userHeadIcon = (NetworkImageView) view.findViewById(R.id.fragment_person_center_icon);
        userName = (TextView) view.findViewById(R.id.fragment_personcenter_title_username);
        authIcon = (ImageView) view.findViewById(R.id.fragment_personcenter_auth_icon);
        logout = (Button) view.findViewById(R.id.fragment_personcenter_logout_button);
        h5button = (Button) view.findViewById(R.id.h5_button);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        et_sever_url = (EditText) view.findViewById(R.id.et_server_url);

        //查看订单
        rl_payment = (RelativeLayout) view.findViewById(R.id.rl_payment);
        rl_receive = (RelativeLayout) view.findViewById(R.id.rl_receive);

        tv_payment_num = (TextView) view.findViewById(R.id.tv_payment_num);
        tv_receive_num = (TextView) view.findViewById(R.id.tv_receive_num);

        rl_measure = (RelativeLayout) view.findViewById(R.id.rl_measure);
        rl_install = (RelativeLayout) view.findViewById(R.id.rl_install);

        tv_measure_num = (TextView) view.findViewById(R.id.tv_measure_num);
        tv_install_num = (TextView) view.findViewById(R.id.tv_install_num);

    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 当前版本信息
        PackageInfo pInfo = null;

        try {
            // Reads versionName for this package. If NameNotFoundException is thrown, the version
            // text keeps its layout value.
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versonText.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A new UpdateManager is made for each created view; the version-check success path passes
        // it the download URL and upgrade mode.
        updateManager = new UpdateManager(getActivity());

        messageLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameUtils.openFrameOtherActivity(getActivity(), MessageCenterFragment.class, MessageActivity.class, null);
            }
        });
        fragment_person_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameUtils.openFrameSecondLevelActivity(getActivity(), WalletFragment.class, null);
            }
        });
        versionLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the request is queued, and every callback below
                // dismisses it, so it closes however the request ends.
                loadingDialog.show();
                checkUpdateRequest = new CheckUpdateRequest(new ResponseListener<BaseResponseBean<VersionBean>>(getActivity()) {

                    @Override
                    public void onSuccess(BaseResponseBean<VersionBean> response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        // A null response is treated as already up to date and only shows the
                        // toast.
                        if (response == null) {
                            // 已经是最新版本，则提示用户已经是最新版本
                            showToast("当前为最新版本！");
                            return;
                        }
                        VersionBean versionInfo = response.getData();
                        // A null data body dismisses the dialog and shows nothing. getIsUpgrade 1
                        // sends the URL and mode to updateManager and starts checkUpdateInfo; any
                        // other value shows the up-to-date toast.
                        if (versionInfo != null) {
                            if (versionInfo.getIsUpgrade() == 1) {// 需要升级，则执行升级提示
                                LogUtils.e(versionInfo.toString());
                                updateManager.setApkUrl(versionInfo.getUrl());
                                updateManager.setUpgradeMode(versionInfo.getUpgradeMode());
                                updateManager.checkUpdateInfo();
                            } else {// 不需要升级，则提示用户已经是最新版本
                                showToast("当前为最新版本！");
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        super.onCancel();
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
                // This is the only request on this page that sets force-update to false.
                checkUpdateRequest.setForceUpdate(false);
            NetroidManager.getInstance().addToRequestQueue(checkUpdateRequest);
            }
        });
        orderlistLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plain order row opens the list with no bundle; the four stage rows pass a
                // "flag" string instead.
                FrameUtils.openFrameSecondLevelActivity(getActivity(), OrderListFragment.class, null);
            }
        });
        //待付款
        rl_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The four stage rows differ only in this flag: "payment", "receive", "measure" or
                // "install".
                bundle.putString("flag","payment");
                FrameUtils.openFrameSecondLevelActivity(getActivity(), OrderListFragment.class, bundle);
            }
        });
        //待收货
        rl_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("flag","receive");
                FrameUtils.openFrameSecondLevelActivity(getActivity(), OrderListFragment.class, bundle);
            }
        });
        //待量尺
        rl_measure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("flag","measure");
                FrameUtils.openFrameSecondLevelActivity(getActivity(), OrderListFragment.class, bundle);
            }
        });
        //待安装
        rl_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("flag","install");
                FrameUtils.openFrameSecondLevelActivity(getActivity(), OrderListFragment.class, bundle);
            }
        });

        discountTicketLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon list with no arguments.
                FrameUtils.openFrameSecondLevelActivity(getActivity(), DiscountTicketlFragment.class, null);
            }
        });

        authLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1,根据当前认证状态来判断是先进入认证页面还是等待页面
                if (UserLoginService.getInstance(getActivity()).isAuthNot()) {
                    //未认证则
                    FrameUtils.openFrameSecondLevelActivity(getActivity(), PersonMyAuthFragment.class, null);
                } else {
                    //认证中、则进入等待页面
                    FrameUtils.openFrameSecondLevelActivity(getActivity(), PersonMyAuthingFragment.class, null);
                }
            }
        });

        phoneLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The call dialog is shown on this fragment's FragmentManager under the tag
                // "dialog".
                PersoncenterCallDialogFragment newFragment = new PersoncenterCallDialogFragment();
                newFragment.show(getFragmentManager(), "dialog");
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createLogoutDialog builds a new dialog and stores it in logoutDialog, which the
                // next line then shows.
                createLogoutDialog(getActivity());
                logoutDialog.show();
            }
        });
        // Pre-fills the edit box with the current network interface prefix from
        // ConstantsNetInterface.
        et_sever_url.setText(ConstantsNetInterface.getNetInterfacePrefix());
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        h5button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fixed type and url values are handed to Helper.openWebViewWithParam to open the
                // web view.
                Request request = new Request();
                request.type = "1";
                request.url = "index";
                Helper.openWebViewWithParam(getActivity(), request);
            }
        });


    }

    /**
     * A positive count shows it on the message row's badge, created when none is held. Zero or
     * less hides the current badge and drops it, so the next positive count starts fresh.
     */
    private void refreshMessageCount(int newMessagesCount) {

        // Logs each count the listener delivers, zero included.
        Log.i(TAG, "PersonAuthFragment newMessagesCount = " + newMessagesCount);
        if (newMessagesCount > 0) {
            if (messageBadge == null) {
                messageBadge = new BadgeView(getActivity(), messageText);
            }
            messageBadge.setText(String.valueOf(newMessagesCount));
            // The badge background uses the app's red color resource.
            messageBadge.setBadgeBackgroundColor(getResources().getColor(R.color.app_red_color));
            messageBadge.show();
        } else {
            if (messageBadge != null) {
                // The badge is only made invisible, not removed. Dropping the reference means a
                // later positive count creates a new BadgeView over messageText; for example 5,
                // then 0, then 2 ends with a fresh badge showing "2".
                messageBadge.setVisibility(View.INVISIBLE);
                messageBadge = null;
            }
        }
    }

    /**
     * 刷新登陆用户呢称
     */
    private void refreshUserName() {
        // Reads the login service on every call instead of the cached user field, so it reflects a
        // logout or a state update at once.
        if (UserLoginService.getInstance(getActivity()).isLoginUser()) {
            userName.setText(UserLoginService.getInstance(getActivity()).getUserInfo().getNickName());
            // The default person icon is used both while the avatar loads and if loading fails.
            NetroidManager.displayImage(UserLoginService.getInstance(getActivity()).getUserInfo().getHeadimgurl(), userHeadIcon, R.drawable.person_center_icon, R.drawable.person_center_icon);

            // Verified users get the verified text and icon. If the user is neither verified nor
            // in progress, authMsg and authIcon keep whatever they showed before.
            if (UserLoginService.getInstance(getActivity()).isAuthUser()) {
                authMsg.setText(getString(R.string.fragment_person_authed_msg));
                authIcon.setBackgroundResource(R.drawable.person_center_auth);
            } else if (UserLoginService.getInstance(getActivity()).isAuthing()) {
                String bak2 = UserLoginService.getInstance(getActivity()).getUserInfo().getCheckMessage();
                // While verification is in progress, an empty or null check message shows the
                // plain in-progress text; any message shows the state-message text instead.
                if (bak2 == null || "".equals(bak2)) {
                    authMsg.setText(getString(R.string.fragment_person_authing_msg));
                } else {
                    authMsg.setText(getString(R.string.fragment_person_myauthing_statemsg));
                }
            }
        } else {
            // For a guest only the name changes; the avatar, auth text and icon keep their earlier
            // values.
            userName.setText(getString(R.string.fragment_person_logout_msg));
        }
    }

    /**
     * 刷新界面
     */
    private void refreshSettingUI() {
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * 创建退出登陆的Dialog
     */
    public Dialog createLogoutDialog(Context context) {
        /**
         * 得到视图
         */
        View v = LayoutInflater.from(context).inflate(R.layout.person_center_log_out, null);// 得到加载view

        logoutDialog = new Dialog(context, R.style.logout_dialog);// 创建自定义样式dialog

        // Cancelable, so the back key also closes it without logging out.
        logoutDialog.setCancelable(true);
        logoutDialog.setContentView(v);
        // Pinned to the bottom of the screen, full width and as tall as its content, with the
        // style's slide animation.
        logoutDialog.getWindow().setGravity(Gravity.BOTTOM);
        logoutDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        logoutDialog.getWindow().setWindowAnimations(R.style.dialog_animation);

        TextView cancleText = (TextView) v.findViewById(R.id.fragment_person_logout_cancle);
        TextView logoutText = (TextView) v.findViewById(R.id.fragment_person_logout_ok);

        cancleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no stored state changes.
                logoutDialog.dismiss();
            }
        });

        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Logout order: clear the saved phone, the stored user and the member listener,
				// reset the cart count, hide the tab badge, flag CategoryFragment to reload, show the
				// logged-out name, then switch to tab 0.
				MyPreferenceManager.getInstance(getActivity()).remove("phone");
                // Setting the stored user to null makes isLoginUser false, which refreshUserName
                // below and the next onResume rely on.
                UserLoginService.getInstance(getActivity()).setUserInfo(null);
                // With the listener null, a later initMemberRequest sends nothing until onResume
                // rebuilds it.
                memberListener = null;
                // The shared cart count is reset to the string "0".
                F.cartNum = "0";
                //退出登陆时隐藏购物车数
				if (((FrameTabActivity) getActivity()).badgeView != null) {
					((FrameTabActivity) getActivity()).badgeView.hide();
				}
                // Static flag read by CategoryFragment to learn that the login state changed.
                CategoryFragment.isLoginHasChangge = true;
                user = null;
                refreshUserName();
                // Posted on the default EventBus; the TabChangeEvent with index 0 asks the tab
                // host to move to the first tab.
                EventBus.getDefault().post(new TabChangeEvent(0));
                // The dialog closes last, after all the state above has been cleared.
                logoutDialog.dismiss();
            }
        });

        return logoutDialog;
    }

    private void requestUserState() {

        // Without a cached user no request is made; onStart sets user just before calling this.
        if (user != null) {
            String sysName = user.getSysName();
            userStateRequest = new UserStateRequest(sysName, new ResponseListener<BaseResponseBean<UserAuthState>>(getActivity()) {

                @Override
                public void onSuccess(BaseResponseBean<UserAuthState> response) {
                    // The reply may arrive after the fragment is detached, and the code below
                    // needs getActivity and views, so it is skipped then.
                    if (isAdded()) {
                        UserAuthState data = response.getData();
                        if (data != null) {
                            // The fresh user from the service is updated, not the cached field.
                            // Check status goes into bak1 along with the check message and user
                            // flag, the user is saved back, and refreshUserName redraws the status
                            // from it.
                            UserLoginBean userInfo = UserLoginService.getInstance(getActivity()).getUserInfo();
                            if (userInfo != null) {
                                userInfo.setBak1(data.getCheckStatus());
                                userInfo.setCheckMessage(data.getCheckMessage());
                                userInfo.setUserFlag(data.getUserFlag());
                                UserLoginService.getInstance(getActivity()).setUserInfo(userInfo);
                                refreshUserName();
                            }
                        }
                    }
                }

                @Override
                public void onError(NetroidError error) {
                    // On failure the status is only logged, so the page keeps the status stored
                    // earlier.
                    LogUtils.e("PersonAuthFragment", "获取用户信息状态失败");
                }
            });
            userStateRequest.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(userStateRequest);
        }
    }

    /**
     * 获取优惠券信息
     */
    private void requestMyDiscounttick() {
        // The request is sent only while a user is cached, with an empty string as its first
        // argument.
        if (user != null) {
            myDiscountticketRequest = new MyDiscountticketRequest("", new ResponseListener<BaseResponseBean<MyDiscountticket>>(getActivity()) {

                @Override
                public void onSuccess(BaseResponseBean<MyDiscountticket> response) {
                    if (isAdded()) {
                        MyDiscountticket data = response.getData();
                        if (data != null) {
                            // Writes the coupon count from the response into the coupon row's
                            // text; a null data body leaves the old text.
                            discountticketsText.setText(data.getCouponNum());

                        }
                    }
                }

                @Override
                public void onError(NetroidError error) {
                    // Failure is only logged, with the same message as the user-state request, and
                    // the coupon text stays unchanged.
                    LogUtils.e("PersonAuthFragment", "获取用户信息状态失败");
                }
            });
            myDiscountticketRequest.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(myDiscountticketRequest);
        }
    }
}
