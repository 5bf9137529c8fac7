/*
 * Keeps the smart-shop recommendation list. On first show, onViewCreated wires the views and
 * fetches the list for the current city into mList, which the adapter draws. Messages reaching
 * disMsg add rows, redraw after the spec picker, or recompute the total. For a logged-in user, the
 * add-to-cart button sends the chosen SKU rows one request at a time and then offers the cart.
 * onDestroyView cancels the running request and closes the dialogs.
 */
package com.talveno.android.am.smartshop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.shoppingcart.request.AddCartRequest;
import com.talveno.android.am.smartshop.adapter.SmartShopProductAdapter;
import com.talveno.android.am.smartshop.bean.SpuOrSkuBean;
import com.talveno.android.am.smartshop.request.SmartShopRecommendRequest;
import com.talveno.android.am.smartshop.view.SmartShopAlterDialog;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能选购推荐清单：the products recommended for the current city (SmartShopRecommendRequest),
 * drawn by SmartShopProductAdapter as SPU rows (no spec chosen yet) and SKU rows (spec, services
 * and quantity chosen in ProductDetailChooseTypeNewDialog), with the total of the SKU rows.
 * "加入购物车" puts every SKU row into the cart and then offers to go to the cart
 * (SmartShopAlterDialog). "添加商品" opens SmartShopSPUListFragment.
 * Messages under this class's name: 0, a product chosen there (SpuOrSkuBean): a new SPU row;
 * 1, a row's spec was confirmed (the dialog, F.sendAll): redraw;
 * 2, a quantity or the rows changed (the adapter, MessageDispatcher): new total.
 */
public class SmartShopRecommendFragment extends BaseFragment {

    public static final String TAG = SmartShopRecommendFragment.class.getSimpleName();

    /** The cart's tab in FrameTabActivity (home 0, category 1, cart 2, me 3). */
    private static final int TAB_CART = 2;

    /**
     * The row whose spec dialog was opened last (set by SmartShopProductAdapter).
     */
    public static int chooseType;

    private ListView mListView;
    private TextView mEmptyText;
    private TextView mTotalText;
    private Button mAddCartButton;
    private Button mAddSPUButton;

    /**
     * This is the one list the adapter draws. Rows are added, cleared and refilled in place, so
     * the adapter's reference stays valid.
     */
    private List<SpuOrSkuBean> mList = new ArrayList<SpuOrSkuBean>();
    private SmartShopProductAdapter mAdapter;
    private SmartShopRecommendRequest mRecommendRequest;
    private AddCartRequest mAddCartRequest;
    private Dialog loadingDialog;
    private SmartShopAlterDialog mGoShopDialog;
    /**
     * Set only after a successful fetch. It lives with the fragment instance, so a view rebuilt
     * while the instance survives keeps the rows and the user's choices instead of fetching again.
     */
    private boolean mLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_smart_shop_recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps callbacks from touching views that are gone. The callbacks also
        // check isAdded and getView for answers already on their way.
        if (mRecommendRequest != null) {
            mRecommendRequest.cancel();
        }
        if (mAddCartRequest != null) {
            mAddCartRequest.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (mGoShopDialog != null) {
            mGoShopDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void disMsg(Object obj, int what) {
        // A message can arrive when there is no view, for example before onViewCreated, while
        // mAdapter is still null. Such messages are dropped.
        if (getView() == null) {
            return;
        }
        switch (what) {
            case 0:
                mList.add((SpuOrSkuBean) obj);
                // The adapter's redraw also recomputes the total.
                mAdapter.notifyDataSetChanged();
                // Scrolls to the new last row. With one row, the index is 0.
                mListView.setSelection(mList.size() - 1);
                break;
            case 1:
                // The dialog has filled the row in place; its redraw also recomputes the total.
                mAdapter.notifyDataSetChanged();
                // chooseType is static and set elsewhere, so it is range-checked. With 3 rows, a
                // value of 3 or -1 skips the scroll.
                if (chooseType >= 0 && chooseType < mList.size()) {
                    mListView.setSelection(chooseType);
                }
                break;
            case 2:
                refreshTotal();
                break;
            default:
                break;
        }
    }

    @Override
    protected void findViews(View view) {
        mListView = (ListView) view.findViewById(R.id.smart_shop_recommend_list);
        mEmptyText = (TextView) view.findViewById(R.id.smart_shop_recommend_empty);
        mTotalText = (TextView) view.findViewById(R.id.smart_shop_recommend_total);
        mAddCartButton = (Button) view.findViewById(R.id.smart_shop_recommend_add_cart);
        mAddSPUButton = (Button) view.findViewById(R.id.smart_shop_recommend_add_spu);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The adapter is given mList, which this class only ever changes in place.
        mAdapter = new SmartShopProductAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        mAddCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addChosenToCart();
            }
        });
        mAddSPUButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product list opens in a second-level activity and answers through message 0,
                // which appends an SPU row here.
                FrameUtils.openFrameSecondLevelActivity(getActivity(), SmartShopSPUListFragment.class, null);
            }
        });
        // Shows "合计：¥" for the rows already held, which is none before the first fetch. The empty
        // text stays visible until rows arrive.
        refreshTotal();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Asked once: the rows then hold the user's choices.
        if (!mLoaded) {
            requestRecommend();
        }
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    private void requestRecommend() {
        // Kept in a field so that onFinish, onCancel and onDestroyView can all close it.
        loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "加载中...");
        loadingDialog.show();
        String cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();
        mRecommendRequest = new SmartShopRecommendRequest(cityCode,
                new ResponseListener<BaseResponseBean<ArrayList<SpuOrSkuBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseResponseBean<ArrayList<SpuOrSkuBean>> response) {
                        Log.v(TAG, "response:" + response);
                        // An answer that arrives after the fragment has left its activity or lost
                        // its view is ignored. mLoaded then stays false, so the next view fetches
                        // again.
                        if (!isAdded() || getView() == null) {
                            return;
                        }
                        mLoaded = true;
                        // The server list replaces what is held rather than extending it. A null
                        // body or null data leaves the list empty and shows the empty text.
                        mList.clear();
                        if (response != null && response.getData() != null) {
                            mList.addAll(response.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                        refreshTotal();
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
                        // Closes the dialog on every outcome that reaches onFinish. onCancel does
                        // the same for cancelled requests, such as those cancelled in
                        // onDestroyView.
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
        // Forces a fresh fetch each time and gives the answer a ten-minute cache life.
        mRecommendRequest.setForceUpdate(true);
        mRecommendRequest.setCacheExpireTime(TimeUnit.MINUTES, 10);
        NetroidManager.getInstance().addToRequestQueue(mRecommendRequest);
    }

    /**
     * The total of the SKU rows (price with services, times quantity); SPU rows have no price to
     * pay yet.
     */
    private void refreshTotal() {
        // Example: a SKU row at 12.5 with buyQty 3, another at 20 with buyQty 1, and one SPU row
        // give 37.5 + 20 = 57.5.
        double total = 0;
        for (SpuOrSkuBean bean : mList) {
            if (bean.getIsSelectSku() == 1) {
                total += bean.getDisplayPrice() * bean.getBuyQty();
            }
        }
        mTotalText.setText("合计：¥" + Utils.formatDoubleString(total));
        // The empty text depends only on the row count, so it is updated wherever the total is.
        mEmptyText.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void addChosenToCart() {
        // Without a login, nothing is sent and the login screen is opened for a result with
        // request code 0.
        if (!UserLoginService.getInstance(getActivity()).isLoginUser()) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
            return;
        }
        ArrayList<SpuOrSkuBean> chosen = new ArrayList<SpuOrSkuBean>();
        for (SpuOrSkuBean bean : mList) {
            // Only rows with a chosen SKU and a product code can be sent. SPU rows are skipped
            // silently, and if no row remains, a toast asks the user to choose specs.
            if (bean.getIsSelectSku() == 1 && !TextUtils.isEmpty(bean.getProductCode())) {
                chosen.add(bean);
            }
        }
        if (chosen.isEmpty()) {
            showToast("请先选择商品规格");
            return;
        }
        loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "处理中");
        loadingDialog.show();
        // Starts the chain at index 0. The dialog stays open until the chain ends, fails or is
        // cancelled.
        requestAddCart(chosen, 0);
    }

    /**
     * One AddCartRequest per SKU row, one after the other; the first error stops the rest.
     */
    private void requestAddCart(final List<SpuOrSkuBean> chosen, final int index) {
        // Reached after the last success. With two rows, index 0 succeeds, then index 1, then
        // index 2 equals the size and the cart prompt appears.
        if (index >= chosen.size()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            showGoShopDialog();
            return;
        }
        SpuOrSkuBean bean = chosen.get(index);
        String cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();
        // mAddCartRequest always holds the request in flight, so onDestroyView cancels the current
        // one and the later rows are never queued.
        mAddCartRequest = new AddCartRequest(bean.getProductCode(), bean.getBuyQty(), cityCode,
                new ResponseListener<BaseResponseBean<String>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseResponseBean<String> response) {
                        // The next row is sent only from this success callback, which keeps the
                        // rows in order. If the view is gone, the chain stops here.
                        if (isAdded() && getView() != null) {
                            requestAddCart(chosen, index + 1);
                        }
                    }

                    @Override
                    public void onError(NetroidError error) {
                        // On failure, the rows after this one are not sent, and rows already sent
                        // are not undone.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (isAdded()) {
                            super.onError(error);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
        mAddCartRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(mAddCartRequest);
    }

    /**
     * "是否去购物车结算？": confirm opens the cart tab, cancel stays here.
     */
    private void showGoShopDialog() {
        mGoShopDialog = new SmartShopAlterDialog(getActivity(), R.style.logout_dialog,
                new SmartShopAlterDialog.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        mGoShopDialog.dismiss();
                        Intent intent = new Intent(getActivity(), FrameTabActivity.class);
                        intent.putExtra("tabIndex", TAB_CART);
                        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
                        // FrameTabActivity and hands this intent to that instance instead of
                        // creating a second one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void cancle() {
                    }
                });
        mGoShopDialog.show();
    }
}
