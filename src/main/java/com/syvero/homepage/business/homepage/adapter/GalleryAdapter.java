/*
 * Horizontal RecyclerView adapter for category icons: setList replaces the items, setSelected
 * moves the highlight, and a tap reports the row's position to the registered listener. Each bind
 * sets the name, marks it selected when its position equals mSelected, and loads the icon with
 * shared options that show a placeholder while loading, for an empty URL and on failure. Both
 * setters refresh every row.
 */
package com.syvero.homepage.business.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.homepage.business.homepage.bean.SearchOfAmbitusResponse;
import com.syvero.toon.R;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边分类的横向图标行，选中的分类文字高亮。
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.TypeHolder> {
    private final Context mContext;
    /**
     * The adapter's own list: setList copies the given items into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private final List<SearchOfAmbitusResponse> mList = new ArrayList<SearchOfAmbitusResponse>();
    private final ToonDisplayImageConfig mOptions;
    /**
     * Position of the highlighted item; it is 0 until setSelected is called, so the first item
     * starts highlighted.
     */
    private int mSelected;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public GalleryAdapter(Context context) {
        mContext = context;
        mOptions = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.icon_round_type)
                .showImageOnLoading(R.drawable.icon_round_type)
                .showImageOnFail(R.drawable.icon_round_type)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public void setList(List<SearchOfAmbitusResponse> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        mSelected = position;
        // A full refresh rebinds every row, which clears the old highlight and sets the new one.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_round_type, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, final int position) {
        SearchOfAmbitusResponse item = mList.get(position);
        holder.name.setText(item.getTypeName());
        // Marking the TextView selected lets a state-based text style show the highlight.
        holder.name.setSelected(position == mSelected);
        ToonImageLoader.getInstance().displayImage(item.getPictureUrl(), holder.icon, mOptions);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; the listener must be set before any
                // row is tapped.
                mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        TypeHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_type_icon);
            name = (TextView) itemView.findViewById(R.id.tv_type_name);
        }
    }
}
