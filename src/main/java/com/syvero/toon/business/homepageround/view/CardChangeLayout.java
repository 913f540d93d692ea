/*
 * Header bar that shows the avatar of the currently chosen card (TNPFeed) and opens a
 * FeedCardSelect picker when tapped. The card list is rebuilt from FeedCardProvider for types "1"
 * and "0", and the chosen feed id is kept in MySharedPreferencesUtil. A pick in the popup stores
 * the id, refreshes the avatar and forwards the card to the outside OnCardSelectedCallback.
 * setOnCardSelectedCallback loads the cards, sets the initial header and notifies the new callback
 * immediately.
 */
package com.syvero.toon.business.homepageround.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.feed.provider.FeedProvider;
import com.syvero.feed.utils.AvatarUtils;
import com.syvero.feed.utils.FeedUtils;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.view.FeedCardSelect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  BusinessCards
 *
 */
public class CardChangeLayout extends RelativeLayout implements View.OnClickListener {

    private TextView mTvCardAll;
    private ViewGroup mRoot;

    private TextView mTitleView;
    private ViewGroup mRlHeaderContainer;
    private List<TNPFeed> all = new ArrayList<>();
    private FeedCardSelect feedCardSelect;
    private Activity mActivity;
    private String mMyFeedId;
    private TNPFeed mFeed;
    private List<String> mFeedIdList = new ArrayList<>();
    private List<TNPFeed> mFeedList = new ArrayList<>();
    private ShapeImageView mIvCard;
    private String mPreIcon;
    private RelativeLayout mRlCardContainer;
    private ImageView mIvUnRead;

    public CardChangeLayout(Activity context) {
        // The view's own context is the application context, while initView keeps the Activity and
        // inflates the layout with it.
        super(context.getApplicationContext());
        initView(context);
    }

    public CardChangeLayout(Activity context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        initView(context);
    }

    public CardChangeLayout(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context.getApplicationContext(), attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Activity context) {
        mActivity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children to this view, so the
        // returned mRoot is this layout.
        mRoot = (ViewGroup) inflater.inflate(R.layout.card_change_layout, this);
        mTvCardAll = (TextView) mRoot.findViewById(R.id.tv_card_all);
        mRlCardContainer = (RelativeLayout) mRoot.findViewById(R.id.rl_feed_avatar);
        mIvCard = (ShapeImageView) mRoot.findViewById(R.id.iv_change_feed);
        mIvUnRead = (ImageView) mRoot.findViewById(R.id.im_notice_header_search_unread);
        // The unread marker starts hidden, and nothing in this class shows it again.
        mIvUnRead.setVisibility(GONE);
        mTitleView = (TextView) mRoot.findViewById(R.id.tv_title);
        mRlHeaderContainer = (ViewGroup) mRoot.findViewById(R.id.rl_title_bar);
        mTvCardAll.setOnClickListener(this);
        mRlCardContainer.setOnClickListener(this);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    @Override
    public void onClick(View v) {
        // Both the "all cards" text and the avatar container open the card picker.
        switch (v.getId()) {
            case R.id.tv_card_all:
            case R.id.rl_feed_avatar:
                showCardSelectView();
                break;
            default:
                break;
        }
    }

    public String getmMyFeedId() {
        return mMyFeedId;
    }

    private void setHeadInfo(TNPFeed feed) {
        if (feed != null) {
            String url = feed.getAvatarId();
            // Loads the avatar when the url is empty or differs from the last one shown; the same
            // non-empty url as mPreIcon skips the reload.
            if (TextUtils.isEmpty(url) || (!TextUtils.isEmpty(url) && !url.equals(mPreIcon))) {
                AvatarUtils.showAvatar(mActivity.getApplicationContext(), FeedUtils.getCardType(feed.getFeedId()), url, mIvCard);
            }
            // Once a card is shown, the text is hidden and the avatar container takes its place.
            mTvCardAll.setVisibility(GONE);
            mRlCardContainer.setVisibility(VISIBLE);
            mPreIcon = url;
        }
    }

    private void showCardSelectView() {
        getAllCardList();
        // The picker is created on first use; later taps reuse it, passing in the refreshed list
        // and the current id.
        if (feedCardSelect == null) {
            feedCardSelect = new FeedCardSelect(mActivity, all, mMyFeedId, callBack);
            feedCardSelect.showPopupWindow(mActivity, mRlHeaderContainer);
        } else {
            feedCardSelect.showPopupWindow(mActivity, mRlHeaderContainer, all, mMyFeedId);
        }
    }

    private OnCardSelectedCallback onCardSelectedCallback;

    private void getAllCardList() {
        all.clear();
        List<TNPFeed> PERSON = FeedCardProvider.getInstance().getMyCardsByType(0 + "");
        // Type "1" cards are added before type "0" cards, so the fallback choice all.get(0) is a
        // type "1" card whenever one exists.
        List<TNPFeed> STAFF = FeedCardProvider.getInstance().getMyCardsByType(1 + "");

        if (STAFF != null)
            all.addAll(STAFF);
        if (PERSON != null)
            all.addAll(PERSON);

        // Kept so the id can be compared after it is reloaded from preferences.
        String oldFeedId = mMyFeedId;

        mMyFeedId = MySharedPreferencesUtil.getInstance().getMainPageCheckedFeedId();
        mFeed = null;
        // Looks for the stored id among the loaded cards; if it is absent, mFeed stays null.
        if (!TextUtils.isEmpty(mMyFeedId) && all.size() > 0) {
            for (TNPFeed feed : all) {
                if (feed.getFeedId().equals(mMyFeedId)) {
                    mFeed = feed;
                    break;
                }
            }
        }
        // Falls back to the first card and stores its id; with no cards, mFeed stays null and
        // mMyFeedId keeps the stored value.
        if (mFeed == null && all.size() > 0) {
            mFeed = all.get(0);
            mMyFeedId = mFeed.getFeedId();
            MySharedPreferencesUtil.getInstance().putMainPageCheckedFeedId(mMyFeedId);
        }
        // When the id differs from the previous one, it is stored again and the cached mFeedList
        // is cleared.
        if (!TextUtils.isEmpty(oldFeedId) && !mMyFeedId.equals(oldFeedId)) {
            MySharedPreferencesUtil.getInstance().putMainPageCheckedFeedId(mMyFeedId);
            if (mFeedList != null) {
                mFeedList.clear();
            }
        }

    }

    private FeedCardSelect.FeedCardSelectCallBack callBack = new FeedCardSelect.FeedCardSelectCallBack() {
        @Override
        public void onDismiss() {
        }

        @Override
        public void onFeedCardItemSelected(TNPFeed feed) {
            mMyFeedId = feed.getFeedId();
            MySharedPreferencesUtil.getInstance().putMainPageCheckedFeedId(mMyFeedId);
            setHeadInfo(feed);
            if (onCardSelectedCallback != null) onCardSelectedCallback.onFeedCardItemSelected(feed);
        }
    };


    /**
     * Order matters: the callback is stored, then the card list is loaded and the id resolved,
     * then the header is set, and finally the new callback is notified with the card for that id.
     */
    public void setOnCardSelectedCallback(OnCardSelectedCallback onCardSelectedCallback) {
        this.onCardSelectedCallback = onCardSelectedCallback;
        getAllCardList();
        setHeadInfo(new FeedProvider().getFeedById(mMyFeedId));

        if (onCardSelectedCallback != null)
            onCardSelectedCallback.onFeedCardItemSelected(new FeedProvider().getFeedById(mMyFeedId));
    }

    public interface OnCardSelectedCallback {
        public void onFeedCardItemSelected(TNPFeed feed);
    }
}
