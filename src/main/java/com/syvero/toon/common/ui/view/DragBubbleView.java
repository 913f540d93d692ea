/*
 * Lets the user drag an unread badge away. The view follows the finger by translation, snaps back
 * on release, and hides itself if it travelled far enough, notifying the optional listener once.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 未读数气泡：拖离原位超过一定距离后松手即消失，并通知监听者
 */
public class DragBubbleView extends TextView {

    private DragBubbleViewListener mListener;
    private float mDownX;
    private float mDownY;

    public DragBubbleView(Context context) {
        super(context);
    }

    public DragBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragBubbleViewListener(DragBubbleViewListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because view-relative coordinates would shift as
                // the translation moves the view.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                // Keeps the parent from taking the drag as a scroll. Returning true on DOWN is
                // what brings the later MOVE and UP events here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - mDownX);
                setTranslationY(event.getRawY() - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                setTranslationX(0);
                setTranslationY(0);
                // The threshold is 40dp and is compared as a squared distance. At density 3 the
                // limit is 120px, so a release 100px right and 100px down gives 20000 > 14400 and
                // hides the bubble. CANCEL never hides it.
                float limit = 40 * getResources().getDisplayMetrics().density;
                if (event.getAction() == MotionEvent.ACTION_UP && dx * dx + dy * dy > limit * limit) {
                    setVisibility(GONE);
                    if (mListener != null) {
                        mListener.dragBubble();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface DragBubbleViewListener {
        void dragBubble();
    }
}
