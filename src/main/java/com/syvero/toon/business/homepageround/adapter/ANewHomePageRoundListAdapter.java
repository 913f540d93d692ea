/*
 * Binds a list of search result entries into ListView rows and picks one of three row kinds from
 * each entry's own view type: a data row with name, address, distance and picture, a blank
 * placeholder row, or an empty-state row. The empty-state row picks its layout by asking the
 * presenter for history entries and the gallery adapter for its item count, so both affect how
 * that row looks. The list is held by reference, replaced through setList and cleared in place
 * through removeList. Each notifyDataSetChanged also records the current time for the
 * relative-time helper.
 */
package com.syvero.toon.business.homepageround.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.homepage.business.homepage.adapter.GalleryAdapter;
import com.syvero.homepage.business.homepage.bean.OpenSearchResponse;
import com.syvero.toon.business.homepageround.presenter.ANewHomePageRoundPresenter;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.Date;
import java.util.List;

public class ANewHomePageRoundListAdapter extends BaseAdapter {
    private final int VIEW_TYPE_COUNT = 3;
    private final int VIEW_TYPE_DATA = 0;
    public final int VIEW_TYPE_EMPTY = 1;
    public final int NULL_HEIGHT = -1;

    /**
     * Approximate spans in milliseconds: a month is a flat 30 days and a year 365 days. The 1000L
     * makes every product long, so none of them overflows int.
     */
    private final long year = 1000L * 60 * 60 * 24 * 365;
    private final long month = 1000L * 60 * 60 * 24 * 30;
    private final long day = 1000L * 60 * 60 * 24;
    private final long hour = 1000L * 60 * 60;
    public final static int DATA_TYPE_HISTORY = 1;//历史记录
    public final static int DATA_TYPE_ROUND = 2;//周围列表
    public final static int DATA_TYPE_SEARCH = 3;//搜索列表

    private int data_type;
    /**
     * Stays 0 until the first notifyDataSetChanged call, because the constructor does not set it.
     */
    private long nowTime;

    protected Context context;
    private List<OpenSearchResponse.DocsBean> roundData;
    protected ToonDisplayImageConfig mOptions;
    private ANewHomePageRoundPresenter presenter;
    private GalleryAdapter mAdapter;

    public ANewHomePageRoundListAdapter(Context context, List<OpenSearchResponse.DocsBean> roundData
            , int type, ANewHomePageRoundPresenter presenter, GalleryAdapter mAdapter) {
        this.data_type = type;
        this.context = context;
        this.roundData = roundData;
        this.presenter = presenter;
        this.mAdapter = mAdapter;

        // Empty URLs, loading and failures all fall back to the same local drawable, with memory
        // and disk caching on.
        mOptions = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.home_page_arround)
                .showImageOnLoading(R.drawable.home_page_arround)
                .showImageOnFail(R.drawable.home_page_arround)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Does the same setup as the constructor.
     */
    public void setAdapterData(Context context, List<OpenSearchResponse.DocsBean> roundData
            , int type, ANewHomePageRoundPresenter presenter, GalleryAdapter mAdapter) {
        // Unlike setList, this does not call notifyDataSetChanged, so rows and nowTime refresh
        // only on the caller's next notify.
        this.data_type = type;
        this.context = context;
        this.roundData = roundData;
        this.presenter = presenter;
        this.mAdapter = mAdapter;

        mOptions = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.home_page_arround)
                .showImageOnLoading(R.drawable.home_page_arround)
                .showImageOnFail(R.drawable.home_page_arround)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public void setList(List<OpenSearchResponse.DocsBean> roundData) {
        this.roundData = roundData;
        notifyDataSetChanged();
    }

    public List<OpenSearchResponse.DocsBean> getList() {
        return roundData;
    }

    /**
     * Clears the stored list object itself, so any caller holding the same List sees it emptied
     * too. A null or already empty list triggers no refresh.
     */
    public void removeList() {
        if (roundData != null && roundData.size() > 0) {
            roundData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the entry rather than from the position, so one list can mix
        // data, placeholder and empty-state rows.
        OpenSearchResponse.DocsBean item = getItem(position);
        return item.getViewType();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return roundData == null ? 0 : roundData.size();
    }

    @Override
    public OpenSearchResponse.DocsBean getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is outside
        // 0..size-1.
        return roundData == null || position < 0 || position >= roundData.size() ? null : roundData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // 0 selects a data row and -1 (NULL_HEIGHT) the placeholder. Any other value, such as
        // VIEW_TYPE_EMPTY, selects the empty-state row.
        return (viewType == VIEW_TYPE_DATA) ? getViewData(position, convertView) :
                (viewType == NULL_HEIGHT) ? getViewNull(position, convertView) :
                        getViewEmpty(position, convertView);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Refreshed after the base notify, so getTime measures against the moment of the last data
        // change.
        nowTime = new Date().getTime();
    }

    private View getViewEmpty(int position, View convertView) {
        // Layout choice: any history uses item_homepageround_empty. No history and no gallery
        // items uses the _c variant, and no history with gallery items uses the _b variant. A
        // fresh view is inflated here on each call rather than reusing convertView.
        if (mAdapter != null && presenter != null) {
            if (!(presenter.getHistoryData(false).size() > 0)) {
                if (presenter.getHistoryData(false).size() == 0 && mAdapter.getItemCount() == 0)
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_homepageround_empty_c, null);
                else if (presenter.getHistoryData(false).size() == 0 && mAdapter.getItemCount() > 0)
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_homepageround_empty_b, null);
            } else
                convertView = LayoutInflater.from(context).inflate(R.layout.item_homepageround_empty, null);
        }
        OpenSearchResponse.DocsBean item = getItem(position);
        TextView tag = ViewHolder.get(convertView, R.id.tv_empty);
        ImageView icon = ViewHolder.get(convertView, R.id.img_empty);
        tag.setText(item.getInfo());

        // The GPS icon is the default, so only "openNet" gets a different image. "openGps",
        // "emptyData" and any other name all show the GPS icon.
        int imgResId = R.drawable.icon_homepageround_empty_gps;
        String name = item.getName();
        if ("openGps".equals(name))
            imgResId = R.drawable.icon_homepageround_empty_gps;
        else if ("openNet".equals(name))
            imgResId = R.drawable.icon_empty_non_net;
        else if ("emptyData".equals(name))
            imgResId = R.drawable.icon_homepageround_empty_gps;
        icon.setImageResource(imgResId);
        return convertView;
    }

    private View getViewNull(int position, View convertView) {
        // Reuses convertView when one is given, since this layout carries no bound data.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nullheight, null);
        return convertView;
    }

    public View getViewData(int position, View convertView) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homepageround_data_new, null);
        TextView name = ViewHolder.get(convertView, R.id.name);
        TextView info = ViewHolder.get(convertView, R.id.info);
        TextView tag = ViewHolder.get(convertView, R.id.tag);
        ImageView icon = ViewHolder.get(convertView, R.id.icon);
        OpenSearchResponse.DocsBean item = getItem(position);
        name.setText(item.getName());
        info.setText(item.getAddress());
        // The distance is turned into a string, trimmed by formateRate and given a km suffix.
        tag.setText(formateRate("" + item.getDistance()) + "km");
        ToonImageLoader.getInstance()
                .displayImage(item.getPictureUrl(), icon, mOptions);
        return convertView;
    }

    /**
     * Keeps at most one digit after the first dot by cutting, not rounding. "12.345" gives num 2
     * and afterData "345", so the result is "12.3". "5." gets a padded "0" and becomes "5.0". A
     * string with no dot passes through unchanged, except exactly "1", which becomes "100".
     * afterData comes from replace, which removes every occurrence of the text up to and including
     * the dot.
     */
    public static String formateRate(String rateStr) {
        if (rateStr.indexOf(".") != -1){
            int num = rateStr.indexOf(".");
            String dianAfter = rateStr.substring(0,num + 1);
            String afterData =  rateStr.replace(dianAfter,"");
            if (afterData.length() < 1){
                afterData += "0";
            }
            rateStr = rateStr.substring(0,num) + "." + afterData.substring(0,1);
        }else if ("1".equals(rateStr)){
                rateStr = "100";
        }
        return rateStr;
    }

    /**
     * Picks the largest unit the gap strictly exceeds and divides by it. A gap of 77 hours is over
     * a day but under a month, so 77/24 gives "3 天前". A gap of an hour or less yields "1 小时内". The
     * result depends on nowTime having been set by a notify.
     */
    private String getTime(long dateLong) {
        String str;
        long subtractTime = nowTime - dateLong;
        if (subtractTime > year) {
            long division = subtractTime / (year);
            str = division + " 年前";
        } else if (subtractTime > month) {
            long division = subtractTime / (month);
            str = division + " 月前";
        } else if (subtractTime > day) {
            long division = subtractTime / (day);
            str = division + " 天前";
        } else if (subtractTime > hour) {
            long division = subtractTime / (hour);
            str = division + " 小时前";
        } else {
            str = "1 小时内";
        }
        return str;
    }
}
