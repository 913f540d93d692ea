package com.syvero.homepage.business.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.homepage.business.homepage.bean.SearchOfAmbitusResponse;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.ViewHolder;

import java.util.ArrayList;

/**
 * “全部分类”弹窗里的分类格子。
 */
public class AllTypeAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<SearchOfAmbitusResponse> mList = new ArrayList<SearchOfAmbitusResponse>();

    public AllTypeAdapter(Context context) {
        mContext = context;
    }

    public void setList(ArrayList<SearchOfAmbitusResponse> list) {
        mList = list == null ? new ArrayList<SearchOfAmbitusResponse>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SearchOfAmbitusResponse getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_all_type, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.tv_all_type_name);
        name.setText(getItem(position).getTypeName());
        return convertView;
    }
}
