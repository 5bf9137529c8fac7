/*
 * Lists the products that can be added to the smart-shop recommendation. initData asks ZN003 for
 * the current city and fills mList for SmartShopChooseSPUAdapter. When the adapter's add button
 * reaches disMsg, the bean is forwarded to SmartShopRecommendFragment and the hosting activity
 * finishes, returning the user to the list behind it. The request and the loading dialog are tied
 * to the view and released in onDestroyView.
 */
package com.talveno.android.am.smartshop;

import android.app.Dialog;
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
import com.talveno.android.am.commoncomponents.MessageDispatcher;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.smartshop.adapter.SmartShopChooseSPUAdapter;
import com.talveno.android.am.smartshop.bean.SpuOrSkuBean;
import com.talveno.android.am.smartshop.request.SmartShopRecommendRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加商品：the products the smart shop offers in the current city (ZN003), drawn by
 * SmartShopChooseSPUAdapter. A row's add button sends the row here (message 0); the product goes
 * to the recommendation list (SmartShopRecommendFragment, message 0) as an SPU row and this screen
 * closes.
 */
public class SmartShopSPUListFragment extends BaseFragment {

    public static final String TAG = SmartShopSPUListFragment.class.getSimpleName();

    private ListView mListView;
    private TextView mEmptyText;

    private List<SpuOrSkuBean> mList = new ArrayList<SpuOrSkuBean>();
    private SmartShopChooseSPUAdapter mAdapter;
    private SmartShopRecommendRequest mSPUListRequest;
    private Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (container == null) {
            // With no container no view is made, so onViewCreated, and with it the fetch, does not
            // run.
            return null;
        }
        return inflater.inflate(R.layout.fragment_smart_shop_spu_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
        // The fetch comes after initViews because onSuccess needs the adapter made there.
        initData(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle("添加商品");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        if (mSPUListRequest != null) {
            // Cancelling keeps a late answer from reaching the gone list. onSuccess also checks
            // isAdded and getView.
            mSPUListRequest.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void disMsg(Object obj, int what) {
        // The same bean object is passed on unchanged, so the new row on the recommendation list
        // is the object this list held.
        if (what == 0 && obj instanceof SpuOrSkuBean) {
            MessageDispatcher.sendAll(SmartShopRecommendFragment.TAG, 0, obj);
            // Finishing the hosting activity closes this screen and returns to the activity that
            // opened it.
            getActivity().finish();
        }
    }

    @Override
    protected void findViews(View view) {
        mListView = (ListView) view.findViewById(R.id.smart_shop_spu_list);
        mEmptyText = (TextView) view.findViewById(R.id.smart_shop_spu_empty);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mAdapter = new SmartShopChooseSPUAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list is refilled on every view creation. Unlike the recommendation list, there is no
        // loaded flag.
        loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "加载中...");
        loadingDialog.show();
        String cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();
        // Reuses the recommendation request class with transcode ZN003 and the same city
        // parameters, so the answer parses into the same SpuOrSkuBean rows.
        mSPUListRequest = new SmartShopRecommendRequest("ZN003", cityCode,
                new ResponseListener<BaseResponseBean<ArrayList<SpuOrSkuBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseResponseBean<ArrayList<SpuOrSkuBean>> response) {
                        if (!isAdded() || getView() == null) {
                            return;
                        }
                        mList.clear();
                        // A null body or null data leaves the list empty, which shows the empty
                        // text.
                        if (response != null && response.getData() != null) {
                            mList.addAll(response.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                        mEmptyText.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(NetroidError error) {
                        if (isAdded()) {
                            // The base error handling runs only while the fragment is attached.
                            super.onError(error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The dialog closes on finish or on cancel, whichever callback the request
                        // reaches.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
        // Forces a fresh fetch. Unlike the recommendation list, no cache life is set.
        mSPUListRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(mSPUListRequest);
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
