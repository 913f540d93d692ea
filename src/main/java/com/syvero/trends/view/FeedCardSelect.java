package com.syvero.trends.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.feed.utils.AvatarUtils;
import com.syvero.feed.utils.FeedUtils;
import com.syvero.toon.R;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

/**
 * 名片选择弹窗：列出名片，勾选当前名片；点选一张后回调并关闭
 */
public class FeedCardSelect implements PopupWindow.OnDismissListener {

    private final FeedCardSelectCallBack mCallBack;
    private List<TNPFeed> mFeeds;
    private String mSelectedFeedId;
    private PopupWindow mPopupWindow;
    private LinearLayout mLlCards;

    public FeedCardSelect(Activity activity, List<TNPFeed> feeds, String selectedFeedId, FeedCardSelectCallBack callBack) {
        mFeeds = feeds;
        mSelectedFeedId = selectedFeedId;
        mCallBack = callBack;
    }

    public void showPopupWindow(Activity activity, View anchor) {
        if (mPopupWindow == null) {
            View content = View.inflate(activity, R.layout.feed_card_select, null);
            mLlCards = (LinearLayout) content.findViewById(R.id.ll_feed_card_list);
            // 点击列表以外的区域关闭
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(this);
        }
        bindCards(activity);
        mPopupWindow.showAsDropDown(anchor);
    }

    public void showPopupWindow(Activity activity, View anchor, List<TNPFeed> feeds, String selectedFeedId) {
        mFeeds = feeds;
        mSelectedFeedId = selectedFeedId;
        showPopupWindow(activity, anchor);
    }

    private void bindCards(Activity activity) {
        mLlCards.removeAllViews();
        for (final TNPFeed feed : mFeeds) {
            View item = View.inflate(activity, R.layout.feed_card_select_item, null);
            AvatarUtils.showAvatar(activity, FeedUtils.getCardType(feed.getFeedId()), feed.getAvatarId(),
                    (ImageView) item.findViewById(R.id.iv_feed_card_avatar));
            ((TextView) item.findViewById(R.id.tv_feed_card_title)).setText(feed.getTitle());
            ((TextView) item.findViewById(R.id.tv_feed_card_subtitle)).setText(feed.getSubtitle());
            item.findViewById(R.id.iv_feed_card_checked).setVisibility(
                    TextUtils.equals(feed.getFeedId(), mSelectedFeedId) ? View.VISIBLE : View.INVISIBLE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.onFeedCardItemSelected(feed);
                    mPopupWindow.dismiss();
                }
            });
            mLlCards.addView(item);
        }
    }

    @Override
    public void onDismiss() {
        mCallBack.onDismiss();
    }

    public interface FeedCardSelectCallBack {
        void onDismiss();

        void onFeedCardItemSelected(TNPFeed feed);
    }
}
