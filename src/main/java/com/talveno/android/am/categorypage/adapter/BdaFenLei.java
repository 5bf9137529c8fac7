/*
 * Feeds a list view with one text row per category, highlighting the row at the stored selected
 * index. It works like AdaFenLei but inflates item_fenlei, draws the selected row on
 * single_left_border_shape, and gives other rows a #f2f2f2 background. Callers change the data
 * with updata or move only the highlight with updataPosition; both call notifyDataSetChanged so
 * getView redraws the visible rows. An index matching no row leaves all rows plain.
 */
package com.talveno.android.am.categorypage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.categorypage.bean.CategoryInfoBean;

import java.util.ArrayList;

public class BdaFenLei extends BaseAdapter{

	
	/**
	 * The caller's list is stored as given, so getCount and getView always read whatever that list
	 * holds at redraw time.
	 */
	private ArrayList<CategoryInfoBean> firstCategoryInfoList=new ArrayList<CategoryInfoBean>();
	public Context context;
	public TextView mTextView;
	private int position_xuanzhong=-1;
	public BdaFenLei(Context context,ArrayList<CategoryInfoBean> firstCategoryInfoList,int position_xuanzhong) {
		this.context = context;
		this.position_xuanzhong=position_xuanzhong;
		this.firstCategoryInfoList=firstCategoryInfoList;
	}
	public void updata(ArrayList<CategoryInfoBean> firstCategoryInfoList,int position_xuanzhong){
		this.firstCategoryInfoList=firstCategoryInfoList;
		this.position_xuanzhong=position_xuanzhong;
		notifyDataSetChanged();
	}
	public void updataPosition(int position){
		this.position_xuanzhong=position;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		return firstCategoryInfoList.size();
	}

	@Override
	public CategoryInfoBean getItem(int position) {
		return firstCategoryInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Constant id 0 for every row.
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fenlei, null);
		}
		// Looked up again on each call, since convertView carries no holder tag; the field ends up
		// holding the last row drawn.
		mTextView = (TextView) convertView.findViewById(R.id.mTextView);
		mTextView.setText(firstCategoryInfoList.get(position).getNaviName());
		mTextView.setBackgroundColor(Color.parseColor("#00000000"));
		if(position_xuanzhong==position){
			// Right padding is copied to the left with top and bottom zeroed, in both branches, so
			// recycled rows keep the same horizontal spacing.
			int rightPadding=mTextView.getPaddingRight();
			mTextView.setTextColor(Color.parseColor("#ff7e00"));
			mTextView.setBackgroundResource(R.drawable.single_left_border_shape);
			mTextView.setPadding(rightPadding, 0, rightPadding, 0);
		}else{
			int rightPadding=mTextView.getPaddingRight();
			mTextView.setBackgroundColor(Color.parseColor("#f2f2f2"));
			mTextView.setTextColor(Color.parseColor("#000000"));
			mTextView.setPadding(rightPadding, 0, rightPadding, 0);
		}
		
		return convertView;
	}

}
