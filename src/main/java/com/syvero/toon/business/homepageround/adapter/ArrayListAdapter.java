/*
 * Base adapter over a List held by reference: setList swaps the list and redraws, count and item
 * read from it, and each row's id is its position. Subclasses supply getView.
 */
package com.syvero.toon.business.homepageround.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以列表为数据的 BaseAdapter
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> mList = new ArrayList<T>();

    public ArrayListAdapter(Context context) {
        this.mContext = context;
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        // The list is stored, not copied, so the caller's later changes show on the next redraw.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
