/*
 * Shows one order's shipment. onCreate reads the order code and builds the response listener once,
 * and onViewCreated finds the list and sets the empty text. onActivityCreated, which runs after
 * the views exist, sends the request. A success installs a new TransportDetailAdpter over the
 * answer's data, and an error installs one with no data.
 */
package com.talveno.android.am.transport;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.transport.adapter.TransportDetailAdpter;
import com.talveno.android.am.transport.bean.TransportDetailBean;
import com.talveno.android.am.transport.request.TransportDetailRequest;

/**
 * 物流详情: the shipment of one order (summary, then its status steps in the server's order, the
 * first being the current one). Argument "orderCode".
 */
public class TransportDetailFragment extends BaseFragment {

    public static final String TAG = TransportDetailFragment.class.getSimpleName();

    private SuperRecyclerView mRecycler;
    private TextView mEmptyTextView;

    private String mOrderCode;

    private ResponseListener<BaseResponseBean<TransportDetailBean>> detail_responselistener;
    private TransportDetailRequest transportDetailRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument leaves mOrderCode null, and the request is still sent with it.
            mOrderCode = bundle.getString("orderCode");
        }
        // Built once in onCreate and shared by every request this fragment sends.
        initTransportDetailRequestListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // No container means no view, so onViewCreated then does not run.
        return container == null ? null : inflater.inflate(
                R.layout.fragment_transport_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sent here rather than in onCreate so that mRecycler exists when the answer arrives.
        requestTransportDetail();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle(R.string.fragment_transportlist_actionbar_title);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        // the answer must not reach views that are gone
        if (transportDetailRequest != null) {
            transportDetailRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void findViews(View view) {
        mRecycler = (SuperRecyclerView) view.findViewById(R.id.fragment_transport_detail_list);
        // The layout manager must be set before any adapter can lay out rows.
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty text is looked up inside the recycler's own empty view.
        mEmptyTextView = (TextView) mRecycler.getEmptyView().findViewById(R.id.empty_text);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mEmptyTextView.setText("暂无物流信息");
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    private void initTransportDetailRequestListener() {
        detail_responselistener = new ResponseListener<BaseResponseBean<TransportDetailBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<TransportDetailBean> response) {
                Log.v(TAG, "response:" + response);
                // isAdded guards against an answer that arrives after detach. response.getData()
                // is passed as it is, even when null.
                if (isAdded() && response != null) {
                    // Each answer gets a new adapter rather than updating an old one.
                    mRecycler.setAdapter(new TransportDetailAdpter(response.getData()));
                }
            }

            @Override
            public void onError(NetroidError error) {
                Log.v(TAG, "error:" + error);
                if (isAdded()) {
                    // an empty adapter shows the empty text
                    mRecycler.setAdapter(new TransportDetailAdpter(null));
                }
                // The base handling runs whether or not the fragment is still attached.
                super.onError(error);
            }
        };
    }

    private void requestTransportDetail() {
        transportDetailRequest = new TransportDetailRequest(mOrderCode, detail_responselistener);
        // Forces a fresh fetch every time the screen is built.
        transportDetailRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(transportDetailRequest);
    }
}
