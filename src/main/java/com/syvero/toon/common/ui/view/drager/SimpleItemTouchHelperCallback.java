/*
 * ItemTouchHelper policy for reordering a MyAppsAdapter grid. Items move in any direction, each
 * move is forwarded to the adapter, and swiping is off.
 */
package com.syvero.toon.common.ui.view.drager;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.syvero.toon.business.homepageround.adapter.MyAppsAdapter;

/**
 * 拖动排序: 拖动由 OnStartDragListener 开始, 移动交给适配器; 不支持滑动删除
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final MyAppsAdapter mAdapter;

    public SimpleItemTouchHelperCallback(MyAppsAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts nothing; a drag begins only when ItemTouchHelper.startDrag is called
        // explicitly.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Zero swipe flags mean onSwiped is never invoked.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the item now sits at the target's position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
