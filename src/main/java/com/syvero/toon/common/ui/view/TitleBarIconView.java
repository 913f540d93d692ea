/*
 * ShapeImageView whose clip shape is picked through the Shape enum.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标题栏上的图标（名片头像等），可切换圆角矩形与圆形
 */
public class TitleBarIconView extends ShapeImageView {

    public enum Shape {
        RoundRect, Circle
    }

    public TitleBarIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShape(Shape shape) {
        // Any value except Circle, including null, gives the rounded rectangle. invalidate redraws
        // with the new clip.
        mCircle = shape == Shape.Circle;
        invalidate();
    }
}
