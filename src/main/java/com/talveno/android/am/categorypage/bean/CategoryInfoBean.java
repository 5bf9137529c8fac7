/*
 * Holds one category node (codes, names, level, ordering, icon and image URL) and makes it
 * Parcelable so it can travel in a Parcel. writeToParcel and CREATOR.createFromParcel form a pair:
 * a Parcel stores values without field names, so the second must read exactly the types, in
 * exactly the order, that the first writes.
 */
package com.talveno.android.am.categorypage.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分类信息Bean
 *
 */
public class CategoryInfoBean implements Parcelable{
	/**
	 * A long, unlike the int parentid and parentHsid, so it is read and written with readLong and
	 * writeLong.
	 */
	long hsid;//hsid
	String cityCode ;//城市code
	String cityName;
	String categoryCode;//分类编码
	String categoryName;//分类名称
	int parentid;//分类的父节点ID
	int categoryLevel;//分类级别
	/**
	 * Kept as a String, not a boolean, and passed through the Parcel as text.
	 */
	String isVaild;//是否有效
	int seq;//排序
	int showSeq;//显示排序
	String icon;//图标
	String naviName;//导航名称
	String imageUrl;//图片的URL
	int parentHsid;

	public int getParentHsid() {
		return parentHsid;
	}
	public void setParentHsid(int parentHsid) {
		this.parentHsid = parentHsid;
	}
	public long getHsid() {
		return hsid;
	}
	public void setHsid(long hsid) {
		this.hsid = hsid;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public int getParentid() {
		return parentid;
	}
	public void setParentid(int parentid) {
		this.parentid = parentid;
	}
	
	public int getCategoryLevel() {
		return categoryLevel;
	}
	public void setCategoryLevel(int categoryLevel) {
		this.categoryLevel = categoryLevel;
	}
	public String getIsVaild() {
		return isVaild;
	}
	public void setIsVaild(String isVaild) {
		this.isVaild = isVaild;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public int getShowSeq() {
		return showSeq;
	}
	public void setShowSeq(int showSeq) {
		this.showSeq = showSeq;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getNaviName() {
		return naviName;
	}
	public void setNaviName(String naviName) {
		this.naviName = naviName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	/**
	 * Android finds this public static CREATOR field to rebuild beans from a Parcel.
	 */
	public static final Parcelable.Creator<CategoryInfoBean> CREATOR = new Parcelable.Creator<CategoryInfoBean>() {
		
		@Override
		public CategoryInfoBean[] newArray(int size) {
			return new CategoryInfoBean[size];
		}
		
		@Override
		public CategoryInfoBean createFromParcel(Parcel source) {
			// Starts from the default constructor with every field at its default, then reads
			// values back one by one.
			CategoryInfoBean bean = new CategoryInfoBean();
			// Reads mirror the writes in writeToParcel; inserting or swapping one field on only
			// one side would shift every later read onto the wrong value.
			bean.hsid = source.readLong();
			bean.cityCode = source.readString();
			bean.cityName = source.readString();
			bean.categoryCode = source.readString();
			bean.categoryName = source.readString();
			bean.parentid = source.readInt();
			bean.categoryLevel = source.readInt();
			bean.isVaild = source.readString();
			bean.seq = source.readInt();
			bean.showSeq = source.readInt();
			bean.icon = source.readString();
			bean.naviName = source.readString();
			bean.imageUrl = source.readString();
			return bean;
		}
	};
	@Override
	public int describeContents() {
		// 0 means the written contents hold no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeLong(hsid);
		parcel.writeString(cityCode);
		parcel.writeString(cityName);
		parcel.writeString(categoryCode);
		parcel.writeString(categoryName);
		parcel.writeInt(parentid);
		parcel.writeInt(categoryLevel);
		parcel.writeString(isVaild);
		parcel.writeInt(seq);
		parcel.writeInt(showSeq);
		parcel.writeString(icon);
		parcel.writeString(naviName);
		parcel.writeString(imageUrl);
	}
	
}
