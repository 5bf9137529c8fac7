/*
 * Shows a grid of category items in a fragment whose data and click listener are pushed in from
 * outside, before or after its view exists. Until the view is built, both are only kept in fields.
 * onViewCreated runs findViews then initViews, which builds a fresh adapter from the latest list
 * and listener. Later calls to setOnGridViewClickListener or update reach that adapter directly.
 */
package com.talveno.android.am.categorypage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talveno.android.am.R;
import com.talveno.android.am.categorypage.adapter.CategoryGridViewAdapter;
import com.talveno.android.am.categorypage.bean.CategoryInfoBean;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.customview.GridViewForListView;

import java.util.ArrayList;

/**
 * 二级目录：the second-level categories of the chosen first-level one, as a grid
 * (CategoryGridViewAdapter). CategoryFragment hands it the list and the click listener before
 * adding it, and calls update when another first-level category is chosen.
 */
public class CategorySecondLevelFragment extends BaseFragment {

	public static final String TAG = CategorySecondLevelFragment.class.getSimpleName();

	private GridViewForListView mGridView;
	private CategoryGridViewAdapter mAdapter;
	private ArrayList<CategoryInfoBean> mData;
	private CategoryFirstLevelFragment.OnRecyclerViewClickListener mOnGridViewClickListener;

	/**
	 * The list is kept as given (the caller refills the same list later).
	 */
	public void setData(ArrayList<CategoryInfoBean> data) {
		mData = data;
	}

	public void setOnGridViewClickListener(
			CategoryFirstLevelFragment.OnRecyclerViewClickListener onGridViewClickListener) {
		mOnGridViewClickListener = onGridViewClickListener;
		// Before the view exists only the field is set; initViews passes it on later.
		if (mAdapter != null) {
			mAdapter.setOnRecyclerViewClickListener(onGridViewClickListener);
		}
	}

	/**
	 * Shows another second-level list; before the view exists it is only kept for initViews.
	 */
	public void update(ArrayList<CategoryInfoBean> data) {
		mData = data;
		if (mAdapter != null) {
			mAdapter.setData(data);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// With no container no view is made, so onViewCreated is not called and the adapter stays
		// null; update then only keeps the list.
		if (container == null) {
			return null;
		}
		return inflater.inflate(R.layout.fragment_category_second_level, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		// findViews must come first: initViews uses mGridView.
		initViews(savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		mGridView = (GridViewForListView) view.findViewById(R.id.category_second_level_grid);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// A new adapter each time the view is rebuilt, for example when a FragmentStack attaches
		// this fragment again, so it always starts from the current mData and listener.
		mAdapter = new CategoryGridViewAdapter(getActivity(), mData);
		mAdapter.setOnRecyclerViewClickListener(mOnGridViewClickListener);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}
}
