package com.syvero.toon.message.notification.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.tangxiaolv.router.AndroidRouter;

/**
 * 消息 tab：显示未读消息数，onReFresh 时重新读取
 */
public class BusinessNoticeFragment extends BaseFragment {

    private TextView mNoticeView;

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        return new Header.Builder(getActivity(), container).setTitle(getString(R.string.main_app_notification)).build();
    }

    @Override
    protected View onCreateContentView() {
        mNoticeView = new TextView(getActivity());
        mNoticeView.setGravity(Gravity.CENTER);
        onReFresh();
        return mNoticeView;
    }

    @Override
    public void onReFresh() {
        if (mNoticeView == null) {
            return;
        }
        Object count = AndroidRouter.open("toon", "messageProvider", "/getSessionUnReadCount").getValue();
        long unRead = count == null ? 0 : (Long) count;
        mNoticeView.setText(unRead > 0 ? getString(R.string.main_notice_unread, unRead) : getString(R.string.main_notice_empty));
    }
}
