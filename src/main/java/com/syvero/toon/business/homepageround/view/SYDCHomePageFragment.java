/*
 * Hosts a home page that shows one of two child fragments depending on which feed (card) the user
 * is visiting, and puts that feed's avatar in the header. On creation, HomeFeedPresenter fetches
 * the user's feeds and reports back through the inner ViewHolder. The current feed then sets the
 * header icon and, through onChageFeed, picks the child fragment. Ids starting with "s" are first
 * turned into a company id by the page presenter, whose answer arrives in onGetComId. Children are
 * added once to fl_frag_body and toggled with hide and show, and the header's left item opens a
 * card list panel whose selection goes back to the feed presenter. An RxBus subscription held in
 * mSubscription refreshes feeds after a card-deletion event and is released in onDestroy.
 */
package com.syvero.toon.business.homepageround.view;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.content.feed.FeedResponder;
import com.syvero.content.interfaces.FeedSupplier;
import com.syvero.toon.R;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.homepageround.contract.SYDCHomePageConract;
import com.syvero.toon.business.homepageround.presenter.HomeFeedPresenter;
import com.syvero.toon.business.homepageround.presenter.SYDCHomePagePresenter;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.TitleBarIconView;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.model.IMMessageLogic;
import com.syvero.trends.router.CardModuleRouter;
import com.tangxiaolv.router.Resolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SYDCHomePageFragment extends BaseFragment implements SYDCHomePageConract.View{

    /**
     * Page presenter, set through setPresenter in onCreateContentView; it answers company-id
     * lookups through onGetComId and is destroyed in onDestroy.
     */
    private SYDCHomePageConract.Presenter mPresenter;
    /**
     * Collects RxBus subscriptions so onDestroy can cancel them together; it must exist before
     * receiveRxBus runs.
     */
    private CompositeSubscription mSubscription;

    /**
     * Both children are created lazily on first need and then reused, so each keeps its state
     * while hidden.
     */
    private DcHomeFragment customHomePageFragment;
    private NewHomePageFragment newHomePageFragment;
    /**
     * Every child that swapFragment has added to the container, so hideFragment can hide all of
     * them before one is shown.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<Fragment>();
    /**
     * Child currently on screen; swapFragment compares against it to choose between refreshing and
     * switching.
     */
    private Fragment mCurrentFrgment;

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        container.setVisibility(View.VISIBLE);
        Header.Builder builder = new Header.Builder(getActivity(), container);

        // Left item id 1 is the same slot that showCardIcon, onCreateContentView and
        // mCardSelection address; a click marks it expanded but opens the panel only once feeds
        // have been fetched.
        builder.addLeftItem(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeader.getLeftItemHolder(1).setExpand(true);
                if(mFeedSupplier != null){
                    showCardPanel();
                }
            }
        }, new Header.ItemDecor<Header.TextIconItemHolder>() {
            @Override
            public void decorate(Header.TextIconItemHolder itemHolder) {

            }
        },
                R.drawable.icon_common_all, TitleBarIconView.Shape.RoundRect, true, true);
        builder.setTitle("示例集团");

        return builder.build();
    }

    @Override
    protected View onCreateContentView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTopPlaceholderVisibility(View.VISIBLE);
            setTopOverlayVisibility(View.VISIBLE);
        }
        // Starts the card item collapsed; mCardSelection collapses it again after each pick.
        mHeader.getLeftItemHolder(1).setExpand(false);
        // The page presenter is set before the feed fetch starts, because a fetched feed whose id
        // starts with "s" goes through onChageFeed to mPresenter.
        setPresenter(new SYDCHomePagePresenter(this));
        mFeedPresenter = new HomeFeedPresenter(new ViewHolder());
        mFeedPresenter.fetchAllUsers();
        View view = View.inflate(getContext(), R.layout.homepageround_frag_sydc, null);
        // Created before receiveRxBus, which adds its subscription to this container.
        mSubscription = new CompositeSubscription();
        receiveRxBus();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyPresenter();
        mSubscription.unsubscribe();
        // Children are destroyed directly and their references dropped along with the tracking
        // list.
        if(newHomePageFragment !=null ){
            newHomePageFragment.onDestroy();
            newHomePageFragment = null;
        }
        if(customHomePageFragment != null ){
            customHomePageFragment.onDestroy();
            customHomePageFragment = null;
        }
        fragmentArrayList = null;
        mCurrentFrgment = null;
    }

    // 根据com的id 截取来判断
    private void onChageFeed(TNPFeed feed) {
        // A null feed leaves the page unchanged. For example, id "s_12" has first letter "s", so
        // the company id is requested and the switch waits for onGetComId, while "c_7" shows the
        // shared fragment at once.
        if (feed == null)
            return;
        if ("s".equals(feed.getFeedId().substring(0, 1))) { // "s"开头 去接口获取comid
            mPresenter.getComIdByFeedId(feed.getFeedId());
        } else {
            swapFragment(EnumComId);
        }

    }

    @Override
    public void onGetComId(String comId){
        // Only the exact company id "25296" selects DcHomeFragment; any other value, including
        // null or empty, falls back to the shared fragment.
        if(!TextUtils.isEmpty(comId) && "25296".equals(comId)){
            swapFragment(EnumadoptComId);
        }else {
            swapFragment(EnumComId);
        }
    }

    /**
     * Replaces the container's content with the chosen child instead of hiding and showing, so the
     * previous child's view is torn down; it leaves fragmentArrayList untouched.
     */
    private void replaceFragment(int flag) {

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if(flag == EnumComId ){
            if(newHomePageFragment ==null ){
                newHomePageFragment = new NewHomePageFragment();
            }
            mCurrentFrgment = newHomePageFragment;
        }else {
            if(customHomePageFragment == null ){
                customHomePageFragment = new DcHomeFragment();
            }
            mCurrentFrgment = customHomePageFragment;
        }
        transaction.replace(R.id.fl_frag_body,mCurrentFrgment);
        transaction.commit();
    }

    private void swapFragment(int flag) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (flag) {
            case EnumComId:
                // A child is added to the container and to the tracking list only when first
                // created, so repeated calls never add it twice.
                if (newHomePageFragment == null) {
                    newHomePageFragment = new NewHomePageFragment();
                    transaction.add(R.id.fl_frag_body, newHomePageFragment);
                    fragmentArrayList.add(newHomePageFragment);
                }
                // 已显示时只刷新
                if (mCurrentFrgment == newHomePageFragment) {
                    ((NewHomePageFragment) mCurrentFrgment).refresh();
                } else {
                    mCurrentFrgment = newHomePageFragment;
                }
                break;
            case EnumadoptComId:
                if (customHomePageFragment == null) {
                    customHomePageFragment = new DcHomeFragment();
                    transaction.add(R.id.fl_frag_body, customHomePageFragment);
                    fragmentArrayList.add(customHomePageFragment);
                }
                // Unlike the shared case, selecting DcHomeFragment again just re-shows it with no
                // refresh.
                mCurrentFrgment = customHomePageFragment;
                break;
        }
        // Hiding every tracked child and then showing the current one in the same transaction
        // leaves exactly one visible. For example, switching from shared to Dc gives list [shared,
        // Dc], hides both, then shows Dc.
        hideFragment(transaction);
        transaction.show(mCurrentFrgment);
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        for (int i = 0; i < fragmentArrayList.size(); i++) {
            transaction.hide(fragmentArrayList.get(i));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to every child that exists, whether shown or hidden.
        if(newHomePageFragment != null ){
            newHomePageFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(customHomePageFragment != null){
            customHomePageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPermissionGranted(List<String> perms) {
        // Only NewHomePageFragment receives granted permissions, and only while it is the child on
        // screen.
        if(mCurrentFrgment != null  && mCurrentFrgment instanceof NewHomePageFragment){
            ((NewHomePageFragment) mCurrentFrgment).onPermissionGranted(perms);
        }
    }

    @Override
    public void setPresenter(SYDCHomePageConract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Flags passed to swapFragment and replaceFragment to choose which child to show.
     */
    private static final int EnumComId = 0;// 公用的fragment
    private static final int EnumadoptComId = 1;// 特一采用的fragment

    /**
     * Set by the first non-null onFeedsFetched; until then header clicks and RxBus events are
     * ignored.
     */
    private FeedSupplier mFeedSupplier;
    private HomeFeedPresenter mFeedPresenter;

    /**
     * Receives the feed presenter's callbacks and sends the visited feed both to the header icon
     * and to the fragment switch.
     */
    private class ViewHolder implements FeedResponder {

        @Override
        public void onFeedsFetched(FeedSupplier supplier) {
            if (supplier == null)
                return;
            mFeedSupplier = supplier;
            // The feed the user is visiting is looked up by id from the supplier just stored.
            String tempFeedId = mFeedSupplier.currentVisitant();
            TNPFeed feed = mFeedSupplier.getFeed(tempFeedId);
            onChageFeed(feed);
            showCardIcon(feed);
        }

        @Override
        public void onFeedChanged(TNPFeed feed) {
            showCardIcon(feed);
            onChageFeed(feed);
        }

        @Override
        public void onDeleteFeed(TNPFeed feed) {

        }
    }

    /**
     * 显示名片抬头icon
     *
     * @param feed
     */
    public void showCardIcon(TNPFeed feed) {
        // Picks the header icon by feed id prefix. "-1" gets a fixed drawable, "o_" and "s_" a
        // rounded-square avatar of type "3", and "c_" a circular avatar of type "1"; any other
        // prefix leaves the icon unchanged.
        if (feed == null) {
            return;
        }
        String feedId = feed.getFeedId();
        if (mHeader == null || mHeader.getLeftItemHolder(1) == null) {
            return;
        }
        Header.TextIconItemHolder holder = mHeader.getLeftItemHolder(1);
        if (holder == null) {
            return;
        }
        if (TextUtils.equals("-1", feedId)) {
            holder.setIcon(R.drawable.content_card_select);
            holder.setIconShape(TitleBarIconView.Shape.RoundRect);
        } else if (feedId.startsWith("o_") || feedId.startsWith("s_")) {
            holder.setIconShape(TitleBarIconView.Shape.RoundRect);
            holder.showAvatar(feedId, "3", feed.getAvatarId(), holder.getIconView());
        } else if (feedId.startsWith("c_")) {
            holder.setIconShape(TitleBarIconView.Shape.Circle);
            holder.showAvatar(feedId, "1", feed.getAvatarId(), holder.getIconView());
        }
    }

    //监听删除名片时发过来的RXBUS消息
    protected void receiveRxBus() {
        // Events are handled on the main thread and acted on only when the refresh type is 1, the
        // visited feed id is non-empty and the supplier knows that feed. In RxJava 1 an error ends
        // the subscription, so no events arrive after the error handler runs.
        Subscription subscription = RxBus.getInstance().toObservable(RefreshWorkBenchEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefreshWorkBenchEvent>() {
                    @Override
                    public void call(RefreshWorkBenchEvent event) {
                        if (event == null || mFeedSupplier == null || mFeedPresenter == null || TextUtils.isEmpty(event.getVisitFeedId()))
                            return;
                        if (event.getRefreshType() == 1) {
                            String tempFeedId = event.getVisitFeedId();
                            TNPFeed feed = mFeedSupplier.getFeed(tempFeedId);
                            if (feed != null) {
                                mFeedPresenter.refreshFeedWhenDelCard(tempFeedId);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mSubscription.add(subscription);
    }

    private void showCardPanel() {
        // Opens the card list anchored on the header, marking the visited feed, and passes
        // mCardSelection as the callback for the user's pick.
        if (mFeedSupplier == null || mPresenter == null || mHeader == null) {
            return;
        }
        String feedId = mFeedSupplier.currentVisitant();
        Map<String, Long> params = buildParam(mFeedPresenter.getAllFeedIds());
        CardModuleRouter cardModuleRouter = new CardModuleRouter();
        cardModuleRouter.openCardsListPanel(getActivity(), mHeader.getView(), feedId, true, params, mCardSelection);
    }

    /**
     * Returns null for a null list and otherwise an empty map; it also adds "-1" to the list it is
     * given.
     */
    private Map<String, Long> buildParam(List<String> myFeedIds) {
        if (myFeedIds == null) {
            return null;
        }
        myFeedIds.add("-1");
        Map<String, Long> countMap = new HashMap<String, Long>();
        for (String feedId : myFeedIds) {
            IMMessageLogic.getInstance();
        }
        return countMap;
    }


    /**
     * Handles a pick from the card panel: the item is collapsed first, then "-100" is ignored. Any
     * other feed is switched through the feed presenter, and its comId and id are saved to
     * preferences.
     */
    private final Resolve<TNPFeed> mCardSelection = new Resolve<TNPFeed>() {
        @Override
        public void call(TNPFeed feed) {
            if (feed == null || mPresenter == null)
                return;
            mHeader.getLeftItemHolder(1).setExpand(false);
            String newFeedId = feed.getFeedId();
            if (TextUtils.equals("-100", newFeedId))
                return;
            mFeedPresenter.changeFeed(feed);
            MySharedPreferencesUtil.getInstance().setFeedComId(feed.getFeedId(), feed.getComId());
            MySharedPreferencesUtil.getInstance().putMainPageCheckedFeedId(feed.getFeedId());

        }
    };

    @Override
    protected int statusBarColorMode() {
        return 1;
    }

}
