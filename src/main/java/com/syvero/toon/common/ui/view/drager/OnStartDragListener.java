/*
 * Callback that receives the RecyclerView holder whose drag should begin.
 */
package com.syvero.toon.common.ui.view.drager;

import android.support.v7.widget.RecyclerView;

/**
 * 开始拖动一项
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
