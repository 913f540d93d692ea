/*
 * Backs the my-services RecyclerView grid with a list of FirstPageInfo held by reference. add,
 * delete and onItemMove change the caller's list directly and send the matching item-level
 * notification. Each cell shows a title and an icon, plus a delete mark in edit mode. Taps, delete
 * taps and long presses go to listeners set from outside; in edit mode a long press starts a drag
 * through OnStartDragListener instead. All four listeners must be set before cells can be touched.
 */
package com.syvero.toon.business.homepageround.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.listener.AddDataInterface;
import com.syvero.toon.common.dao.entity.FirstPageInfo;
import com.syvero.toon.common.ui.view.drager.OnStartDragListener;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务: 四列可拖动排序的网格. 列表按引用持有 (setData), 增删和拖动都直接改这个列表.
 * 编辑状态下每项显示删除标记, 长按开始拖动; 非编辑状态下长按交给 OnLongClickListener.
 */
public class MyAppsAdapter extends RecyclerView.Adapter<MyAppsAdapter.AppHolder> {

    private Context mContext;
    /**
     * Starts as an empty list, so counting and adding work before setData is called.
     */
    private ArrayList<FirstPageInfo> mData = new ArrayList<FirstPageInfo>();
    private boolean isEdit;
    private OnStartDragListener mDragListener;
    private View.OnLongClickListener mLongClickListener;
    private AddDataInterface mDelClickListener;
    private AdapterView.OnItemClickListener mItemClickListener;

    public MyAppsAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<FirstPageInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<FirstPageInfo> getData() {
        return mData;
    }

    public void add(FirstPageInfo data) {
        mData.add(data);
        // Only the new last index is notified, so the existing cells keep their views.
        notifyItemInserted(mData.size() - 1);
    }

    public void delete(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /** 拖动时把 fromPosition 的服务移到 toPosition */
    public void onItemMove(int fromPosition, int toPosition) {
        // Removing, then inserting, shifts everything between the two positions by one: moving 1
        // to 3 in [A,B,C,D,E] gives [A,C,D,B,E], the order notifyItemMoved shows.
        mData.add(toPosition, mData.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // A full rebind shows or hides every delete mark; the long-press handler reads isEdit at
        // press time, so it follows the new mode at once.
        notifyDataSetChanged();
    }

    public void setDragListener(OnStartDragListener dragListener) {
        this.mDragListener = dragListener;
    }

    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    public void setDelClickListener(AddDataInterface delClickListener) {
        this.mDelClickListener = delClickListener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_my_apps_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppHolder holder, int position) {
        FirstPageInfo fpi = mData.get(position);
        holder.appName.setText(fpi.getAppTitle());
        ToonImageLoader.getInstance().displayImage(fpi.getAppIcon(), holder.appicon, mOptions);
        holder.appstatus.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, because moves and
                // removals change it without a rebind; NO_POSITION means the holder no longer maps
                // to an item.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    // A RecyclerView has no AdapterView, so the parent is null and the position
                    // doubles as the id.
                    mItemClickListener.onItemClick(null, v, pos, pos);
                }
            }
        });
        holder.appstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    // Only reports the item and its current position; the list changes only if the
                    // listener then calls delete(pos).
                    mDelClickListener.delData(mData.get(pos), pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isEdit) {
                    mDragListener.onStartDrag(holder);
                    // Returning true consumes the press, so no click follows it.
                    return true;
                }
                return mLongClickListener.onLongClick(v);
            }
        });
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        ImageView appicon;
        TextView appName;
        ImageView appstatus;

        AppHolder(View itemView) {
            super(itemView);
            appicon = (ImageView) itemView.findViewById(R.id.appicon);
            appName = (TextView) itemView.findViewById(R.id.appName);
            appstatus = (ImageView) itemView.findViewById(R.id.appstatus);
        }
    }

    /**
     * Shared by every cell: the gray placeholder covers empty, loading and failed icons, and
     * caching is on in memory and on disk.
     */
    private ToonDisplayImageConfig mOptions = new ToonDisplayImageConfig.Builder()
            .showImageForEmptyUri(R.drawable.default_gray)
            .showImageOnLoading(R.drawable.default_gray)
            .showImageOnFail(R.drawable.default_gray)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
}
