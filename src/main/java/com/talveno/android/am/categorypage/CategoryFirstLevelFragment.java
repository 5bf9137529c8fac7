/*
 * Shows a vertical list of first-level categories and tells a host listener which one was tapped.
 * The list comes from the "data" parcelable array in the arguments or from the setter. initViews
 * attaches one adapter, which keeps the selected row and restyles it. The click listener must be
 * set before the view is created, because initViews copies it into the adapter only at that point.
 * The adapter reads the fragment's list and inflater fields directly, so they share state.
 */
package com.talveno.android.am.categorypage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.categorypage.bean.CategoryInfoBean;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.talveno.android.am.core.utils.ListUtils;

import java.util.ArrayList;

public class CategoryFirstLevelFragment extends BaseFragment {
	public static final String TAG = CategoryFirstLevelFragment.class.getSimpleName();
	/**
	 * Kept from onCreateView and reused by the adapter's onCreateViewHolder to inflate rows.
	 */
	private LayoutInflater inflater;
	private SuperRecyclerView list;
	/**
	 * The adapter reads this field live; getItemCount treats null or empty as zero rows.
	 */
	private ArrayList<CategoryInfoBean> categoryFirstLevelList;
	private TextView mEmptyTextView;
	/**
	 * Stored by the setter and copied into the adapter only in initViews; a later call does not
	 * reach an existing adapter.
	 */
	private OnRecyclerViewClickListener mOnRecyclerViewClickListener;
	private CategoryFirstLevelAdapter adapter;

	public ArrayList<CategoryInfoBean> getCategoryFirstLevelList() {
		return categoryFirstLevelList;
	}

	/**
	 * Replaces the reference without notifying the adapter. initViews also overwrites it whenever
	 * arguments exist.
	 */
	public void setCategoryFirstLevelList(ArrayList<CategoryInfoBean> categoryFirstLevelList) {
		this.categoryFirstLevelList = categoryFirstLevelList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		this.inflater = inflater;
		if (container == null) {
			// With no container no view is returned, so onViewCreated does not run and the list
			// and adapter are never set up.
			return null;
		}
		return inflater.inflate(R.layout.fragment_category_first, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);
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
		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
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
		list = (SuperRecyclerView) view.findViewById(R.id.fragment_category_first_list);
		// The empty view supplied by SuperRecyclerView must contain an empty_text view.
		mEmptyTextView = (TextView) list.getEmptyView().findViewById(R.id.empty_text);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// getParcelableArrayList returns null when "data" is absent, which wipes any list
			// given through the setter.
			categoryFirstLevelList = getArguments().getParcelableArrayList("data");
		}
		// The adapter is kept if the view is recreated on the same fragment instance, so the
		// selected row survives.
		if (adapter == null) {
			adapter = new CategoryFirstLevelAdapter();
		}
		list.setLayoutManager(getLayoutManager());
		// Passes whatever listener is set at this moment, possibly null.
		adapter.setOnRecyclerViewClickListener(mOnRecyclerViewClickListener);
		list.setAdapter(adapter);
	}

	/**
	 * Subclasses can override this to change the arrangement; the default is a vertical linear
	 * list.
	 */
	protected RecyclerView.LayoutManager getLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
		mOnRecyclerViewClickListener = onRecyclerViewClickListener;
	}

	private class CategoryFirstLevelAdapter extends RecyclerView.Adapter<ViewHolder> {
		/**
		 * Index of the highlighted row; it starts at 0, so the first row is selected before any
		 * click.
		 */
		private int mCurrentPosition;
		private OnRecyclerViewClickListener mOnRecyclerViewClickListener;

		public CategoryFirstLevelAdapter() {

		}

		@Override
		public long getItemId(int position) {
			// The id is just the row index, so it changes if rows move.
			return position;
		}

		@Override
		public int getItemCount() {
			return ListUtils.isEmpty(categoryFirstLevelList) ? 0 : categoryFirstLevelList.size();
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			holder.categoryName.setText(categoryFirstLevelList.get(position).getNaviName());
			// Example: with mCurrentPosition 2, row 2 shows selected text and hides its vertical
			// line, while rows 0, 1 and 3 show the line.
			if (mCurrentPosition == position) {
				holder.categoryName.setSelected(true);
				holder.verticalLine.setVisibility(View.GONE);
			} else {
				holder.categoryName.setSelected(false);
				holder.verticalLine.setVisibility(View.VISIBLE);
			}
			// The handler captures the position at bind time; notifyDataSetChanged rebinds every
			// row, so captured positions follow the current data.
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Selection is updated and all rows redrawn before the host is told. The
					// listener must be non-null here or the click throws.
					mCurrentPosition = position;
					notifyDataSetChanged();
					mOnRecyclerViewClickListener.OnItemClick(v, categoryFirstLevelList.get(position));
				}
			});
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Uses the fragment's inflater, so onCreateView must have run first.
			View convertView = inflater.inflate(R.layout.fragment_category_first_item, parent, false);
			ViewHolder viewHolder = new ViewHolder(convertView);
			return viewHolder;
		}

		public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener
				onRecyclerViewClickListener) {
			this.mOnRecyclerViewClickListener = onRecyclerViewClickListener;
		}

	}

	/**
	 * Caches the row's text and its two line views so binding skips repeated lookups.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		public View dividerLine;
		public View verticalLine;
		public TextView categoryName;

		public ViewHolder(View itemView) {
			super(itemView);
			categoryName = (TextView) itemView.findViewById(R.id.fragment_category_first_item_text);
			dividerLine = itemView.findViewById(R.id.fragment_category_first_item_divider);
			verticalLine = itemView.findViewById(R.id.fragment_category_first_item_vertical_line);
		}
	}

	/**
	 * Receives the clicked row view and the category at that position after the selection has been
	 * redrawn.
	 */
	public interface OnRecyclerViewClickListener {
		void OnItemClick(View view, CategoryInfoBean categoryFirstLevel);
	}
}
