/*
 * Keeps a list of items and builds one view per position through the subclass's getView, given the
 * flow the view goes into and the item at that position.
 */
package com.talveno.android.am.commoncomponents.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items of a tag flow and makes one view per item; getView is given the flow the
 * view goes into.
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        // A null list becomes an empty one, so getCount returns 0 rather than throwing; a given
        // list is kept by reference, so later changes to it show through getCount and getItem.
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(ViewGroup parent, int position, T t);
}
