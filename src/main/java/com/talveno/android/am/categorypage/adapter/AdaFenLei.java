/*
 * Feeds a list view with one text row per category, showing each bean's navigation name and
 * highlighting one row as selected. The list and the selected index are fields read by every
 * getView call. updata swaps both at once, while updataPosition moves only the highlight, and each
 * then calls notifyDataSetChanged so visible rows redraw. An index of -1, or any value outside the
 * list, leaves every row plain.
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

public class AdaFenLei extends BaseAdapter{

	
	/**
	 * Held by reference: the constructor and updata store the caller's list itself, and getCount
	 * and getView read it on each redraw.
	 */
	private ArrayList<CategoryInfoBean> firstCategoryInfoList=new ArrayList<CategoryInfoBean>();
	public Context context;
	public TextView mTextView;
	private int position_xuanzhong=-1;
	public AdaFenLei(Context context,ArrayList<CategoryInfoBean> firstCategoryInfoList,int position_xuanzhong) {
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fenlei_second, null);
		}
		// Rebound on every getView call, so after a redraw this field points at the last row
		// drawn.
		mTextView = (TextView) convertView.findViewById(R.id.mTextView);
		mTextView.setText(firstCategoryInfoList.get(position).getNaviName());
		
		// Both branches set text colour, background and padding, so a recycled view never carries
		// the previous row's highlight.
		if(position_xuanzhong==position){
			// The current right padding is reused for left and right, with top and bottom set to
			// 0.
			int rightPadding=mTextView.getPaddingRight();
			mTextView.setTextColor(Color.parseColor("#ff7e00"));
			mTextView.setBackgroundResource(R.drawable.single_border_shape);
			mTextView.setPadding(rightPadding, 0, rightPadding, 0);
		}else{
			int rightPadding=mTextView.getPaddingRight();
			mTextView.setBackgroundColor(Color.parseColor("#f7f7f7"));
			mTextView.setTextColor(Color.parseColor("#000000"));
			mTextView.setPadding(rightPadding, 0, rightPadding, 0);
		}
		
		return convertView;
	}

}
