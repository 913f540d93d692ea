/*
 * Hosts the bottom-tab screen. onCreate sets the layout and calls initTabView, which gets the
 * TabSwitch list from the subclass through initFragment, builds one equal-width tab view per entry
 * and opens the tab from setInitIndex. switchFragment hides the current fragment and creates the
 * chosen one by reflection on first use. Other fragments stay in the FragmentManager, and
 * switchFragmentChanged runs after each switch. Permission requests from onResume or from
 * subclasses are split into already granted and missing, and the results are reported through
 * onPermissionGranted and onPermissionDenied.
 */
package com.syvero.toon.common.base;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.DragBubbleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部 tab 切换的宿主 Activity：tab 栏、fragment 容器、角标与红点、运行时权限
 */
public abstract class BaseSwitchActivity extends FragmentActivity {

    /**
     * Holds the index of the tab shown last; switchFragment updates it on every switch.
     */
    protected int DEFAULT_INDEX = 0;
    protected RelativeLayout mRelativeLayout;
    protected LinearLayout mSwitchLayout;
    protected FrameLayout mFrameLayout;
    /**
     * The fragment now visible; it is hidden, not removed, when another tab is chosen.
     */
    protected BaseFragment mCurrentFragment;
    protected List<TabSwitch> mTabSwitch = new ArrayList<>();
    /**
     * Set by a subclass before onResume to have these permissions asked for once. hasRequest stops
     * onResume from asking again when the activity resumes after the system dialog closes.
     */
    protected String[] permissions;
    protected boolean hasRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_switch);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_activity_fragment_switch);
        mFrameLayout = (FrameLayout) findViewById(R.id.fl_activity_fragment_switch);
        mSwitchLayout = (LinearLayout) findViewById(R.id.ll_activity_fragment_switch);
        initTabView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissions != null && !hasRequest) {
            requestPermissions(permissions);
        }
    }

    /**
     * 由子类填充 tab，并生成底部 tab 栏
     */
    protected void initTabView() {
        // Clearing the list and the views first lets initTabView run again and rebuild the tabs
        // without duplicates.
        mTabSwitch.clear();
        mSwitchLayout.removeAllViews();
        initFragment(mTabSwitch);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mTabSwitch.size(); i++) {
            final int position = i;
            TabSwitch tab = mTabSwitch.get(i);
            View tabView = inflater.inflate(R.layout.item_fragment_switch_tab, mSwitchLayout, false);
            tab.bindView(tabView);
            // A non-empty text string takes priority over the string resource id.
            if (!TextUtils.isEmpty(tab.mText)) {
                tab.mIconTextView.setText(tab.mText);
            } else {
                tab.mIconTextView.setText(tab.mTextResId);
            }
            tab.mIconImageView.setImageDrawable(tab.mIcon);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchFragment(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            mSwitchLayout.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        setCustomViewPagerMarginBottom();
        switchFragment(setInitIndex());
    }

    /**
     * 切换到第 index 个 tab，fragment 首次切换时创建
     */
    public void switchFragment(int index) {
        // An index outside the list throws IndexOutOfBoundsException from get. Choosing the tab
        // already shown hides nothing and just shows it again.
        TabSwitch tab = mTabSwitch.get(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null && mCurrentFragment != tab.mFragment) {
            transaction.hide(mCurrentFragment);
        }
        if (tab.mFragment == null) {
            try {
                // The fragment class needs a public no-argument constructor; any failure becomes
                // an IllegalStateException naming the class.
                tab.mFragment = (BaseFragment) tab.mFragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + tab.mFragmentClass, e);
            }
            // The class name is used as the fragment tag.
            transaction.add(R.id.fl_activity_fragment_switch, tab.mFragment, tab.mFragmentClass.getName());
        } else {
            transaction.show(tab.mFragment);
        }
        // commitAllowingStateLoss lets a switch happen after state is saved without throwing
        // IllegalStateException. executePendingTransactions attaches the fragment before
        // switchFragmentChanged runs.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        for (int i = 0; i < mTabSwitch.size(); i++) {
            mTabSwitch.get(i).setSelected(i == index);
        }
        mCurrentFragment = tab.mFragment;
        DEFAULT_INDEX = index;
        switchFragmentChanged();
    }

    public boolean hasPermission(String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请未获得的权限；本页和 fragment 申请的结果都回调 onPermissionGranted / onPermissionDenied
     */
    public void requestPermissions(String[] perms) {
        // Example: when asked for A and B with A already held, only B goes to the system and the
        // later callbacks list just B. When both are held, onPermissionGranted gets both at once
        // and no dialog appears.
        List<String> granted = new ArrayList<>();
        List<String> request = new ArrayList<>();
        for (String perm : perms) {
            if (hasPermission(perm)) {
                granted.add(perm);
            } else {
                request.add(perm);
            }
        }
        if (request.isEmpty()) {
            onPermissionGranted(granted);
            return;
        }
        hasRequest = true;
        ActivityCompat.requestPermissions(this, request.toArray(new String[request.size()]), BaseFragment.REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Each result is matched to the permission at the same index; an empty result array calls
        // neither callback.
        for (int i = 0; i < perms.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perms[i]);
            } else {
                denied.add(perms[i]);
            }
        }
        if (!granted.isEmpty()) {
            onPermissionGranted(granted);
        }
        if (!denied.isEmpty()) {
            onPermissionDenied(denied);
        }
    }

    /**
     * Subclasses add their tabs to the list here, and the list order gives the tab positions that
     * switchFragment uses.
     */
    public abstract void initFragment(List<TabSwitch> mTabSwitch);

    public int setInitIndex() {
        return 0;
    }

    public void setCustomViewPagerMarginBottom() {
    }

    protected void switchFragmentChanged() {
    }

    /**
     * 子 view 对 activity 的一次通信
     */
    public void childViewCanDo(String funcName, Object obj) {
    }

    protected void onRefreshCorner(int position, long unReadCount) {
    }

    public void onPermissionGranted(List<String> permissions) {
    }

    public void onPermissionDenied(List<String> permissions) {
    }

    /**
     * 底部的一个 tab：文字、图标、角标（可拖拽清除）、红点及其 fragment
     */
    public static class TabSwitch {
        private int mTextResId;
        private String mText;
        private Drawable mIcon;
        private Class<?> mFragmentClass;
        private BaseFragment mFragment;
        private ImageView mIconImageView;
        private TextView mIconTextView;
        private DragBubbleView mBubbleView;
        private View mIndicatorView;
        private DragBubbleView.DragBubbleViewListener mBubbleListener;

        public TabSwitch(int textResId, String text, Drawable icon, int index, Class<?> fragmentClass) {
            mTextResId = textResId;
            mText = text;
            mIcon = icon;
            mFragmentClass = fragmentClass;
        }

        /**
         * Called from initTabView. The bubble listener is copied onto the bubble view here, so
         * setDragBubbleViewListener must be called before the tabs are built to take effect.
         */
        private void bindView(View tabView) {
            mIconImageView = (ImageView) tabView.findViewById(R.id.iv_tab_icon);
            mIconTextView = (TextView) tabView.findViewById(R.id.tv_tab_text);
            mBubbleView = (DragBubbleView) tabView.findViewById(R.id.dbv_tab_corner);
            mIndicatorView = tabView.findViewById(R.id.v_tab_indicator);
            mBubbleView.setDragBubbleViewListener(mBubbleListener);
        }

        /**
         * Marks both the icon and the text as selected, which the state_selected entry of a
         * StateListDrawable, such as the icons from BottomTabResHelper, responds to.
         */
        private void setSelected(boolean selected) {
            mIconImageView.setSelected(selected);
            mIconTextView.setSelected(selected);
        }

        public void setDragBubbleViewListener(DragBubbleView.DragBubbleViewListener listener) {
            mBubbleListener = listener;
        }

        /**
         * 显示未读数，0 时隐藏
         */
        public void setCornerNum(long num) {
            // Needs the views from bindView, so it works only after initTabView. Example: 5 shows
            // "5", 150 shows "99+", and 0 or a negative count hides the bubble.
            if (num > 0) {
                mBubbleView.setText(num > 99 ? "99+" : String.valueOf(num));
                mBubbleView.setVisibility(View.VISIBLE);
            } else {
                mBubbleView.setVisibility(View.GONE);
            }
        }

        public void setIndicator(boolean show) {
            mIndicatorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public BaseFragment getTabSwitchFragment() {
            return mFragment;
        }

        public ImageView getIconImageView() {
            return mIconImageView;
        }

        public TextView getIconTextView() {
            return mIconTextView;
        }
    }
}
