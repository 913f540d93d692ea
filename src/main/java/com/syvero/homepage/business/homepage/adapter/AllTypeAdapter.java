/*
 * Grid adapter that shows each category's type name in a recycled item view; the items, getItem
 * and mContext come from the base list adapter.
 */
package com.syvero.homepage.business.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.homepage.business.homepage.bean.SearchOfAmbitusResponse;
import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.adapter.ArrayListAdapter;
import com.syvero.toon.common.utils.ViewHolder;

/**
 * “全部分类”弹窗里的分类格子。
 */
public class AllTypeAdapter extends ArrayListAdapter<SearchOfAmbitusResponse> {

    public AllTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the item layout's
            // parameters and leaves attaching the view to the grid.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_all_type, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.tv_all_type_name);
        name.setText(getItem(position).getTypeName());
        return convertView;
    }
}
