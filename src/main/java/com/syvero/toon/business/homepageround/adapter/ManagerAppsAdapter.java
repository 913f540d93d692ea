/*
 * Lists service groups, one row per group, each showing the group name and a non-scrolling grid
 * built by a new AppItemManagerAdapter on every bind. The add-mode flag, the add/remove callback
 * and the app-tap listener are kept here and handed to every grid adapter, so they must be set
 * before the rows bind. updateItemData reaches into rows already laid out to change one app's
 * selected mark without rebinding the list.
 */
package com.syvero.toon.business.homepageround.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.bean.AppGroupsBean;
import com.syvero.toon.business.homepageround.listener.AddDataInterface;
import com.syvero.toon.business.homepageround.listener.OnItemClickAPP;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.ui.view.NoScrollListView;
import com.syvero.toon.common.utils.ViewHolder;

/**
 * 全部服务: 每个分组一行, 显示分组名和该组服务的网格 (AppItemManagerAdapter).
 * showBG(true) 时网格处于添加状态, 点击未选中的服务经 AddDataInterface 添加.
 */
public class ManagerAppsAdapter extends ArrayListAdapter<AppGroupsBean> {

    private boolean isShowBG;
    private NoScrollListView listView;
    private AddDataInterface callback;
    private OnItemClickAPP appitemclick;

    public ManagerAppsAdapter(Context context) {
        super(context);
    }

    public void setNoScrollListView(NoScrollListView listView) {
        this.listView = listView;
    }

    public void setAppItemClick(OnItemClickAPP appitemclick) {
        this.appitemclick = appitemclick;
    }

    public void setOperationApp(AddDataInterface callback) {
        this.callback = callback;
    }

    public void showBG(boolean isShowBG) {
        this.isShowBG = isShowBG;
    }

    /** 改第 group 组中该 id 服务的选中标记 (列表不滚动, 第 group 个子视图就是该组的行) */
    public void updateItemData(int group, long id, boolean isselect) {
        // Child index equals group index only because the list does not scroll and every row is
        // laid out; listView must have been set through setNoScrollListView first.
        NoScrollGridView gridview = (NoScrollGridView) listView.getChildAt(group).findViewById(R.id.gridview);
        AppItemManagerAdapter adapter = (AppItemManagerAdapter) gridview.getAdapter();
        adapter.setGridView(gridview);
        adapter.updateItemData(id, isselect);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_manager_apps, parent, false);
        }
        TextView serviceType = ViewHolder.get(convertView, R.id.serviceType);
        NoScrollGridView gridview = ViewHolder.get(convertView, R.id.gridview);
        AppGroupsBean group = getItem(position);
        serviceType.setText(group.getGroupName());
        // A new grid adapter is made on every bind, so settings changed later, such as showBG,
        // reach the grids only when the rows bind again.
        AppItemManagerAdapter adapter = new AppItemManagerAdapter(mContext);
        adapter.setList(group.getAppInfoList());
        adapter.setClassifyName(group.getGroupName());
        adapter.setOperationApp(callback);
        adapter.setAppItemClick(appitemclick);
        adapter.showBG(isShowBG);
        gridview.setAdapter(adapter);
        return convertView;
    }
}
