/*
 * Shows home-page service groups in a non-scrolling list inside a ScrollView. On creation the
 * fragment builds the adapter and a DcHomePresenter and asks the presenter for service info; the
 * groups come back through setFirstPageInfo. Item clicks go to the presenter, either to the
 * more-apps screen or to the item's own target. The presenter is released in onDestroy.
 */
package com.syvero.toon.business.homepageround.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.adapter.DcHomePresenter;
import com.syvero.toon.business.homepageround.adapter.HomepageDataAdapter;
import com.syvero.toon.business.homepageround.bean.AppGroupsBean;
import com.syvero.toon.business.homepageround.contract.DcHomeContract;
import com.syvero.toon.business.homepageround.listener.OnItemClickAPP;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.dao.entity.FirstPageInfo;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollListView;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.List;

public class DcHomeFragment extends BaseFragment implements DcHomeContract.View,OnItemClickAPP{

    private NoScrollListView mcHplist;
    private HomepageDataAdapter hpAdapter;
    private DcHomePresenter mPresenter;
    private View mView;
    private ImageView mImageView;
    private ScrollView mscrollview;

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        container.setVisibility(View.GONE);
        return null;
    }

    @Override
    protected View onCreateContentView() {
        return setLayout();
    }
    private View setLayout() {
        mView = View.inflate(getActivity(), R.layout.fg_dc_home, null);
        mcHplist = (NoScrollListView) mView.findViewById(R.id.mc_hplist);
        mImageView = (ImageView)mView.findViewById(R.id.iv_top);
        mscrollview = (ScrollView) mView.findViewById(R.id.mscrollview);
        mscrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter exists before getServiceInfo is called, so setFirstPageInfo can use it even
        // if results arrive at once.
        hpAdapter = new HomepageDataAdapter(getContext());
        mPresenter = new DcHomePresenter(this);
        hpAdapter.setOnItemClickApp(this);
        mPresenter.getServiceInfo();
        mcHplist.setAdapter(hpAdapter);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
    }

    @Override
    public void setPresenter(DcHomeContract.Presenter presenter) {}

    @Override
    public void onitemClick(FirstPageInfo fpi) {
        if (fpi != null){
            // An item whose title equals the literal checked here opens the more-apps screen with
            // argument 0; every other non-null item is handed to the presenter.
            if (!TextUtils.isEmpty(fpi.getAppTitle()) && fpi.getAppTitle().equals("全部")){
                mPresenter.JumpmoreApp(0);
            }else{
                mPresenter.ListViewItemClick(fpi);
            }
        }
    }

    @Override
    public void onitemLongClick() {

    }

    @Override
    public void OnClickMyCard() {

    }

    @Override
    public void setFirstPageInfo(List<AppGroupsBean> list) {
        // A null or empty list is ignored and the adapter keeps its old data. Only the first group
        // with style "1000" is removed, and breaking right after the remove stops the loop from
        // iterating the changed list. The caller's list is changed in place.
        if (list != null && list.size() > 0){
            for (AppGroupsBean agb : list){
                if (agb.getStyle().equals("1000")){
                    list.remove(agb);
                    break;
                }
            }
            hpAdapter.setList(list);
        }
    }

    @Override
    public void ShownetStatus(String toast) {
        ToastUtil.showTextViewPrompt(toast);
    }

    @Override
    public void showLoadingDialogs(boolean isshow) {
        showLoadingDialog(isshow);
    }

    @Override
    public void dismissLoadingDialogs() {
        dismissLoadingDialog();
    }
}
