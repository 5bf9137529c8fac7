/*
 * Shows the smart-shop screen. Once the view is inflated, it writes the current city into the
 * header text. Unless the container already holds one, it also places a SmartShopRecommendFragment
 * there, which loads and keeps the list itself. The title is set when the options menu is built.
 */
package com.talveno.android.am.smartshop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.location.LocationManager;

/**
 * 智能选购：the smart shop, opened from the home page (no arguments). It names the current city
 * and shows SmartShopRecommendFragment, the products recommended for that city, below it.
 */
public class SmartShopFragment extends BaseFragment {

    public static final String TAG = SmartShopFragment.class.getSimpleName();

    private TextView mCityText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (container == null) {
            // Without a parent container there is nothing to attach to, so no view is made and
            // onViewCreated, with the setup in it, does not run.
            return null;
        }
        return inflater.inflate(R.layout.fragment_smart_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle("智能选购");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void findViews(View view) {
        mCityText = (TextView) view.findViewById(R.id.smart_shop_city);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A null city name gives "为您推荐的商品" rather than the text "null".
        String cityName = LocationManager.getInstance(getActivity()).getCurrentCityName();
        mCityText.setText("为您推荐" + (cityName == null ? "" : cityName) + "的商品");
        // A recreated fragment finds its recommendation already restored.
        if (getChildFragmentManager().findFragmentById(R.id.smart_shop_container) == null) {
            // commitAllowingStateLoss does not throw if the activity has already saved its state.
            // The transaction may then be lost on restore.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.smart_shop_container, new SmartShopRecommendFragment(),
                            SmartShopRecommendFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
