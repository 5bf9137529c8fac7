/*
 * Carries category navigation data as two parts: navis, a list of categories, and secondNavis,
 * lists of categories stored under Long keys.
 */
package com.talveno.android.am.categorypage.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CategoryListBean implements Serializable{
	ArrayList<CategoryInfoBean> navis;
	/**
	 * A lookup by a key with no entry returns null, not an empty list.
	 */
	HashMap<Long, ArrayList<CategoryInfoBean>> secondNavis;
	public ArrayList<CategoryInfoBean> getNavis() {
		return navis;
	}
	public void setNavis(ArrayList<CategoryInfoBean> navis) {
		this.navis = navis;
	}
	public HashMap<Long, ArrayList<CategoryInfoBean>> getSecondNavis() {
		return secondNavis;
	}
	public void setSecondNavis(HashMap<Long, ArrayList<CategoryInfoBean>> secondNavis) {
		this.secondNavis = secondNavis;
	}
	
}
