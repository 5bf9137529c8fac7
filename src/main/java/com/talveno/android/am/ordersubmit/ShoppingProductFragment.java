/*
 * Reads the checkout data from its arguments in onCreate and keeps its selected SKU list. Once the
 * view exists, it shows the number of entries and fills a ListView with them through
 * OrderItemProductListNewAdapter. Data loading happens only in onCreate, so initData has nothing
 * to do. The order onCreate, onCreateView, onViewCreated is what makes mSkuList ready before
 * initViews uses it.
 */
package com.talveno.android.am.ordersubmit;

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
import com.talveno.android.am.order.adapter.OrderItemProductListNewAdapter;
import com.talveno.android.am.shoppingcart.bean.ShoppingCartSubmitBean;
import com.talveno.android.am.shoppingcart.bean.SkuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品清单: every product of the order being submitted, opened from the order page's picture strip.
 * Argument "shoppingCartSubmitBean" (Parcelable): the checkout data whose selShoppingList is listed.
 */
public class ShoppingProductFragment extends BaseFragment {

    public static final String TAG = ShoppingProductFragment.class.getSimpleName();

    private TextView mCountTextView;
    private ListView mListView;

    /**
     * Starts empty, so a missing argument or bean still shows "共0件" and an empty list instead of
     * failing.
     */
    private List<SkuBean> mSkuList = new ArrayList<SkuBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ShoppingCartSubmitBean shoppingCartSubmitBean = bundle.getParcelable("shoppingCartSubmitBean");
            if (shoppingCartSubmitBean != null && shoppingCartSubmitBean.getSelShoppingList() != null) {
                // The bean's own list is used, not a copy.
                mSkuList = shoppingCartSubmitBean.getSelShoppingList();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // With no container no view is made, and the fragment then never calls onViewCreated, so
        // findViews and initViews are skipped.
        return container == null ? null : inflater.inflate(R.layout.fragment_shopping_product, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        // findViews must run first, because initViews uses the views it finds.
        initViews(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The title is set before the parent's menu work runs.
        setTitle("商品清单");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void findViews(View view) {
        mCountTextView = (TextView) view.findViewById(R.id.fragment_shopping_product_count);
        mListView = (ListView) view.findViewById(R.id.fragment_shopping_product_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Counts list entries, not quantities: two SKUs ordered three times each show as 共2件.
        mCountTextView.setText("共" + mSkuList.size() + "件");
        OrderItemProductListNewAdapter adapter = new OrderItemProductListNewAdapter(getActivity());
        adapter.setList(mSkuList);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
