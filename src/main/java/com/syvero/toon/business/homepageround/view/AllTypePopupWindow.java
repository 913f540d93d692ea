/*
 * Shows a full-screen, dimmed popup with a grid of SearchOfAmbitusResponse items inside a panel
 * half the screen high, which slides and fades in and out. The constructor inflates the layout,
 * connects the adapter and the caller's item-click listener, and builds the animation sets from
 * screenH. setWindowP places the panel at the top or bottom, records the side in isTop and plays
 * the entry animation. isDismiss, called by the cancel button or by the caller, plays the exit
 * animation for that side, and the exit animation's listener dismisses the window when it ends.
 */
package com.syvero.toon.business.homepageround.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvero.homepage.business.homepage.adapter.AllTypeAdapter;
import com.syvero.homepage.business.homepage.bean.SearchOfAmbitusResponse;
import com.syvero.toon.R;

import java.util.List;

public class AllTypePopupWindow extends PopupWindow {

    private AllTypeAdapter adapter;
    private Activity activity;
    private AnimationSet showAnimation2Bottom;
    private AnimationSet Bottom2cancelAnimation;
    private AnimationSet showAnimation2Top;
    private AnimationSet Top2cancelAnimation;
    private GridView gridview;
    private View cancelBtn;
    private View showview;
    private View view;
    /**
     * Set by setWindowP and read by isDismiss to choose the exit animation; it stays false, and so
     * picks the bottom exit, until setWindowP is called with true.
     */
    private boolean isTop;
    /**
     * Duration in milliseconds applied to all four animation sets.
     */
    private long executeTime = 400;
    private int screenH;


    /**
     * Context must be an Activity, since it is cast. screenH sets the panel height (half of it)
     * and the slide distances.
     */
    public AllTypePopupWindow(Context context, List<SearchOfAmbitusResponse> listItems, AdapterView.OnItemClickListener itemClickListener, int screenH) {
        super(context);
        activity = (Activity) context;
        this.screenH = screenH;
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_gridview_main, null);
        showview = view.findViewById(R.id.showview);
        gridview = (GridView) view.findViewById(R.id.gridview);
        adapter = new AllTypeAdapter(context);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the exit animation; the window is dismissed later, in
                // cancelAnmination.onAnimationEnd.
                isDismiss();
            }
        });
        adapter.setList(listItems);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(itemClickListener);
        // Must run after screenH is assigned, because the slide distances are fixed from screenH
        // when the animations are built.
        InitAnimation();
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Semi-transparent black (ARGB alpha 0x50) filling the MATCH_PARENT window, so the screen
        // around the panel appears dimmed.
        ColorDrawable dw = new ColorDrawable(0x50000000);
        setBackgroundDrawable(dw);
    }

    /**
     * 设置窗口的显示位置
     *
     * @param parentView    弹出位置参照的视图
     * @param isMatchParent 是否显示在该视图下方
     */
    public void setWindowP(View parentView, boolean isMatchParent) {
        // Drops any animation still attached from an earlier show or dismiss before the entry
        // animation is attached.
        showview.clearAnimation();
        isTop = isMatchParent;
        if (isMatchParent) {
            // The panel is half the screen high and pinned to the window's top; for example,
            // screenH 1920 gives a 960 px panel.
            RelativeLayout.LayoutParams showvp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenH / 2));
            showvp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            showview.setLayoutParams(showvp);
            showview.setAnimation(showAnimation2Top);
            showAnimation2Top.startNow();
            // Above API level M, the window's y is the anchor's bottom in window coordinates (an
            // anchor at y=200 with height 100 puts the window top at 300); otherwise
            // showAsDropDown places it under the anchor.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                int[] location = new int[2];
                parentView.getLocationInWindow(location);
                showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + parentView.getHeight());

            } else {
                showAsDropDown(parentView);
            }

        } else {
            RelativeLayout.LayoutParams showvp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenH / 2));
            showvp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            showview.setLayoutParams(showvp);
            showview.setAnimation(showAnimation2Top);
            showAnimation2Top.startNow();
            // The window covers the screen from 0,0, and ALIGN_PARENT_BOTTOM places the panel on
            // the lower half.
            showAtLocation(parentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * 数据源
     *
     * @param dataList
     */
    public void setData(List<SearchOfAmbitusResponse> dataList) {
        // A null or empty list is ignored and the current items stay shown.
        if (dataList != null && dataList != null && dataList.size() > 0) {
            adapter.setList(dataList);
        }

    }


    /**
     * Called once, from the constructor; each call would append another child animation to every
     * set, because only set creation is guarded by the null checks.
     */
    private void InitAnimation() {
        if (showAnimation2Top == null) {
            showAnimation2Top = new AnimationSet(true);
        }
        if (showAnimation2Bottom == null) {
            showAnimation2Bottom = new AnimationSet(true);
        }
        if (Top2cancelAnimation == null) {
            Top2cancelAnimation = new AnimationSet(true);
        }
        if (Bottom2cancelAnimation == null) {
            Bottom2cancelAnimation = new AnimationSet(true);
        }

        showAnimation2Top.setDuration(executeTime);
        // Moves the panel's Y offset from screenH pixels down to 0 while the alpha goes from 0 to
        // 1, so it rises from below into its laid-out position.
        showAnimation2Top.addAnimation(new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, screenH,
                Animation.ABSOLUTE, 0));
        showAnimation2Top.addAnimation(new AlphaAnimation(0, 1));
        showAnimation2Top.setAnimationListener(new StartAnmination());


        showAnimation2Bottom.setDuration(executeTime);
        // Y runs from screenH down to screenH/2; with screenH 1920 it ends 960 px below the
        // laid-out position.
        showAnimation2Bottom.addAnimation(new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, screenH,
                Animation.ABSOLUTE, (screenH / 2)));
        showAnimation2Bottom.addAnimation(new AlphaAnimation(0, 1));
        showAnimation2Bottom.setAnimationListener(new StartAnmination());


        Top2cancelAnimation.setDuration(executeTime);
        Top2cancelAnimation.addAnimation(new AlphaAnimation(1, 0));
        // Exit: fades out while sliding from the laid-out position down by screenH pixels.
        Top2cancelAnimation.addAnimation(new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, screenH));
        Top2cancelAnimation.setAnimationListener(new cancelAnmination());

        Bottom2cancelAnimation.setDuration(executeTime);
        Bottom2cancelAnimation.addAnimation(new AlphaAnimation(1, 0));
        // Starts at screenH/2 below the laid-out position and ends at screenH (for example, 960 to
        // 1920).
        Bottom2cancelAnimation.addAnimation(new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, (screenH / 2),
                Animation.ABSOLUTE, screenH));
        Bottom2cancelAnimation.setAnimationListener(new cancelAnmination());

    }

    /**
     * Returns the adapter's item count, or 0 when the adapter is null or empty.
     */
    public int getDataSize() {
        if (adapter != null && adapter.getCount() > 0) {
            return adapter.getCount();
        } else {
            return 0;
        }
    }

    private class StartAnmination implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {


        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clears the finished entry animation; its translate ends at offset 0, so the panel
            // stays where the layout put it.
            showview.clearAnimation();

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    private class cancelAnmination implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            if (showview != null) {
                // Keeps the panel visible while the exit animation runs.
                showview.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Guards against calling dismiss on a window that is already closed.
            if (isShowing()) {
                dismiss();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Does not close the window at once; the window closes executeTime ms later, when the exit
     * animation for the side stored in isTop ends.
     */
    public void isDismiss() {

        showview.clearAnimation();
        if (isTop) {
            showview.setAnimation(Top2cancelAnimation);
            Top2cancelAnimation.startNow();
        } else {
            showview.setAnimation(Bottom2cancelAnimation);
            Bottom2cancelAnimation.startNow();
        }
    }

}
