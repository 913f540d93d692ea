/*
 * ImageView that clips its image drawing to a circle or a rounded rectangle, chosen by the
 * protected mCircle flag that subclasses set.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按形状裁剪的图片：圆角矩形，或圆形
 */
public class ShapeImageView extends ImageView {

    protected boolean mCircle;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        if (mCircle) {
            mPath.addOval(mRect, Path.Direction.CW);
        } else {
            // The corner radius is one sixth of the shorter side, so 120x90 gives 15px.
            float radius = Math.min(getWidth(), getHeight()) / 6f;
            mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        }
        // save and restore keep the clip from leaking into later drawing. The background is drawn
        // before onDraw, so it stays unclipped.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
