/*
 * Fragment that fetches the user's transport orders over the network and lists them, opening a
 * detail screen for a tapped order. The lifecycle sets the order of work. onCreate builds the
 * response listener, onViewCreated binds views and creates the item click listener, and
 * onActivityCreated sends the request. Each response builds a fresh TransportListAdpter that gets
 * that click listener. onDestroyView cancels the pending request so no callback arrives for a
 * torn-down view.
 */
package com.talveno.android.am.transport;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.talveno.android.am.commoncomponents.utils.StringBuilderUtils;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.transport.adapter.TransportListAdpter;
import com.talveno.android.am.transport.bean.TransportListItemBean;
import com.talveno.android.am.transport.request.TransportListRequest;

import java.util.ArrayList;

public class TransportListFragment extends BaseFragment {
    public static final String TAG = TransportListFragment.class
            .getSimpleName();
    private SuperRecyclerView mRecycler;
    private TextView mEmptyTextView;
    /**
     * Last successful response, kept only so its data list can be handed to a new adapter.
     */
    private BaseResponseBean<ArrayList<TransportListItemBean>> mTransportListItemBeanResponse;

    /**
     * Built once in onCreate and reused by every TransportListRequest this fragment issues.
     */
    private ResponseListener<BaseResponseBean<ArrayList<TransportListItemBean>>> list_responselistener;
    private TransportListRequest transportListRequest;

    private TransportListAdpter mTransportListAdpter;

    /**
     * Created in onViewCreated, before onActivityCreated sends the request, so every adapter built
     * from a response receives a non-null listener.
     */
    private TransportListAdpter.OnRecyclerViewClickListener mOnRecyclerViewClickListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTransportListRequestListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With no container there is no view, and the later view setup expects one.
        View rootView = container == null ? null : inflater.inflate(
                R.layout.fragment_transportlist, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
        // On tap the order's code is passed under the key "orderCode" to TransportDetailFragment,
        // opened in a second-level activity.
        mOnRecyclerViewClickListener = new TransportListAdpter.OnRecyclerViewClickListener() {
            @Override
            public void OnItemClick(View view,
                    TransportListItemBean transportListItemBean) {
                String orderCode = transportListItemBean.getOrderCode();
                Log.v("orderCode:", orderCode);
                Bundle bundleForFragment = new Bundle();
                bundleForFragment.putString("orderCode", orderCode);
                FrameUtils.openFrameSecondLevelActivity(getActivity(),
                        TransportDetailFragment.class, bundleForFragment);
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forced update, so the first load of each created activity goes to the network.
        requestTransportList(true);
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle(R.string.fragment_transportlist_actionbar_title);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps a late response from rebuilding the adapter after the views are
        // gone.
        if (transportListRequest != null) {
            transportListRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public boolean isCleanStack() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews(View view) {
        mRecycler = (SuperRecyclerView) view
                .findViewById(R.id.fragment_transport_list);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty-state text lives inside the SuperRecyclerView's empty view, not in the
        // fragment layout itself.
        mEmptyTextView = (TextView) mRecycler.getEmptyView().findViewById(
                R.id.empty_text);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String tip = getString(R.string.fragment_transport_list_empty_tip_text);
        String redTip = getString(R.string.emptyview_light_color_string);
        // Combines the tip text and the highlighted string, giving each its own colour resource.
        SpannableStringBuilder builder = StringBuilderUtils.getSpannableString(
                getActivity(), tip, R.color.empty_tip_text_color, redTip,
                R.color.app_red_color);
        mEmptyTextView.setText(builder);
        mEmptyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FrameTabActivity) getActivity()).goHome();
            }
        });
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    private void initTransportListRequestListener() {
        // getActivity() is valid here because onCreate runs after onAttach.
        list_responselistener = new ResponseListener<BaseResponseBean<ArrayList<TransportListItemBean>>>(
                getActivity()) {
            @Override
            public void onSuccess(
                    BaseResponseBean<ArrayList<TransportListItemBean>> response) {
                Log.v(TAG, "response:" + response);
                // Callbacks can arrive after the fragment leaves its activity; isAdded() keeps
                // them from touching views then.
                if (TransportListFragment.this.isAdded()) {
                    mTransportListItemBeanResponse = response;
                    // A null response leaves the existing adapter and list untouched.
                    if (mTransportListItemBeanResponse != null) {
                        ArrayList<TransportListItemBean> list = mTransportListItemBeanResponse
                                .getData();
                        initTransportListViewAdapter(list);
                    }
                }
            }

            @Override
            public void onError(NetroidError error) {
                Log.v(TAG, "error:" + error);
                if (TransportListFragment.this.isAdded()) {
                    // On error the adapter gets a null list, so getItemCount reports zero rows and
                    // the list is cleared.
                    initTransportListViewAdapter(null);
                }
                super.onError(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        };
    }

    private void initTransportListViewAdapter(
            ArrayList<TransportListItemBean> transportListItemBeanList) {
        // A new adapter is made per response instead of updating the old one, so the listener must
        // be set again each time.
        mTransportListAdpter = new TransportListAdpter(transportListItemBeanList);
        mRecycler.setAdapter(mTransportListAdpter);
        mTransportListAdpter
                .setOnRecyclerViewClickListener(mOnRecyclerViewClickListener);
    }

    private void requestTransportList(boolean forceUpdate) {
        // A new request object each call replaces the field, so onDestroyView cancels only the
        // most recent request.
        transportListRequest = new TransportListRequest(list_responselistener);
        transportListRequest.setForceUpdate(forceUpdate);
        // Results may be cached for 30 minutes; with forceUpdate true the cache is bypassed for
        // this fetch.
        transportListRequest.setCacheExpireTime(TimeUnit.MINUTES, 30);
        NetroidManager.getInstance().addToRequestQueue(transportListRequest);
    }
}
