/*
 * Shows the signed-in user's review state: it requests it from the server, writes the returned
 * status, message and flag back into the saved login info, and fills the screen from the reply.
 * requestUserState sends a UserStateRequest through NetroidManager, and its onSuccess callback
 * updates the text views once the fragment is still attached. The request is started from both
 * onCreate and onStart, so views that exist only after onViewCreated are touched only from that
 * later callback. The button, when shown, replaces this screen with PersonMyAuthFragment.
 */
package com.talveno.android.am.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.personcenter.bean.UserAuthState;
import com.talveno.android.am.personcenter.request.UserStateRequest;
import com.talveno.android.am.wallet.Utils.MyPreferenceManager;

public class PersonMyAuthingFragment extends BaseFragment{
    public static final String TAG="PersonMyAuthingFragment";
    private TextView phoneText;
    private TextView stateTitleText;
    private TextView statsmsgText;
    private TextView msgText;
    private TextView topText;
    private Button okButton;
    /**
     * Holds only the most recent request: each requestUserState call overwrites it, so
     * onDestroyView cancels that one alone.
     */
    private UserStateRequest userStateRequest;
    /**
     * Assigned on every successful reply, becoming null when the reply carries no data, in which
     * case the callback changes nothing on screen.
     */
    private UserAuthState data;
    private LinearLayout msgLinear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    // This request starts before any view exists, and onStart issues another, so a first display
    // sends two requests.
    requestUserState();
    }

    @Override
    public void onStart() {
        super.onStart();
        requestUserState();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container there is nothing to attach to; returning null means onViewCreated, and
        // with it findViews and initViews, does not run.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_person_myauthing, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        // findViews must run first because initViews sets a listener on okButton, which findViews
        // assigns.
        initViews(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The title resource is applied before the base class builds the menu.
        setTitle();
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setTitle() {
        setTitle(R.string.actionbar_person_authing);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The pending request is cancelled together with the view, since its callback writes into
        // the text views found in findViews.
        if (userStateRequest != null) {
            userStateRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews(View view) {
        phoneText = (TextView) view.findViewById(R.id.fragment_myauthing_phone);
        stateTitleText = (TextView) view.findViewById(R.id.fragment_myauthing_state_msg);
        statsmsgText = (TextView) view.findViewById(R.id.fragment_myauthing_state);
        msgText = (TextView) view.findViewById(R.id.fragment_myauthing_msg);
        topText = (TextView) view.findViewById(R.id.fragment_myauthing_topmsg);
        msgLinear = (LinearLayout) view.findViewById(R.id.fragment_myauthing_msg_linear);

        okButton = (Button) view.findViewById(R.id.fragment_myauthing_button);
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens PersonMyAuthFragment in place of this screen; this class makes the button
                // visible only in the branch where a review message exists.
                setContentFragment(PersonMyAuthFragment.class,"PersonMyAuthFragment",null);
            }
        });
    }

    /**
     * 获取用户审核状态
     */
    private void requestUserState() {
        // Without saved login info no request is sent and the screen keeps whatever the layout
        // shows.
        UserLoginBean userLoginBean = UserLoginService.getInstance(getActivity()).getUserInfo();
        if (userLoginBean != null) {
            userStateRequest = new UserStateRequest(userLoginBean.getSysName(), new ResponseListener<BaseResponseBean<UserAuthState>>(getActivity()) {
                @Override
                public void onSuccess(BaseResponseBean<UserAuthState> response) {
                    // The reply can arrive after the fragment has left its activity, when
                    // getActivity, getString and getResources are no longer usable.
                    if(!isAdded()){
                        return;
                    }
                    data = response.getData();
                    if(data!=null){
                        // Login info is read again here rather than reused from the request, since
                        // it may have been cleared or replaced while the request was in flight.
                        UserLoginBean loginInfo = UserLoginService.getInstance(getActivity()).getUserInfo();
                        if(loginInfo == null){
                            // Falls back to the phone stored in preferences under "phone", with a
                            // placeholder message as the default when none is stored.
                            String phone = MyPreferenceManager.getInstance(getActivity()).readString("phone","未获取到手机号码");
                            LogUtils.e("用户手机号码",phone);
                            phoneText.setText(phone);
                        }else {
                            //更新本地用户信息中的审核状态、审核消息和用户标识
                            loginInfo.setBak1(data.getCheckStatus());
                            loginInfo.setCheckMessage(data.getCheckMessage());
                            loginInfo.setUserFlag(data.getUserFlag());
                            // The updated info is saved before isAuthing is called below.
                            UserLoginService.getInstance(getActivity()).setUserInfo(loginInfo);
                            // Keeps the first three characters and everything from index 7 on, so
                            // 12345678901 shows as 123****8901; this expects a non-null mobile of
                            // at least seven characters.
                            phoneText.setText(data.getMobile().substring(0,3)+"****"+data.getMobile().substring(7));
                            // When this is false only the phone line and the saved info change;
                            // state, message and top texts stay as they were.
                            if(UserLoginService.getInstance(getActivity()).isAuthing()){
                                //有审核消息时，显示消息及重新提交按钮
                                if(!"".equals(data.getCheckMessage())&&data.getCheckMessage()!=null){
                                    msgText.setText(data.getCheckMessage());
                                    okButton.setVisibility(View.VISIBLE);
                                    msgLinear.setVisibility(View.VISIBLE);
                                    stateTitleText.setText(getString(R.string.fragment_person_myauthing_statetotle));
                                    statsmsgText.setText(getString(R.string.fragment_person_myauthing_statemsg));
                                    statsmsgText.setTextColor(getResources().getColor(R.color.app_red_color));
                                }
                                else {
                                    // Only the state text changes here; the message area, button
                                    // and text colour keep their current state.
                                    statsmsgText.setText(getString(R.string.fragment_person_myauthing_noerror));
                                }
                                // The top text is set in both branches whenever the user is in
                                // review.
                                topText.setText(getString(R.string.fragment_person_myauth_topmsg));
                            }
                        }
                    }
                }
            });
            userStateRequest.setForceUpdate(true);
            // Queued for the network; the callback above runs when the reply arrives.
            NetroidManager.getInstance().addToRequestQueue(userStateRequest);
        }
    }
}
