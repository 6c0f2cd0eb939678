/*
 * Detects when a RecyclerView has been scrolled to its last item and then calls the overridable
 * onLoadMore hook. onScrolled records the last visible adapter position after each scroll, reading
 * it according to the layout manager type cached on the first call. onScrollStateChanged checks
 * that position when scrolling stops. Subclasses override onLoadMore to fetch more data, and the
 * base version does nothing.
 */
package com.lorvadex.parking.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView滑动到尾部监听器
 */

public class OnRcvScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 布局管理类型
     */
    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    /**
     * Written by onScrolled and read by onScrollStateChanged, so the end check uses the position
     * from the most recent scroll.
     */
    private int lastVisiblePosition;

    private String TAG = this.getClass().getSimpleName();

    protected LAYOUT_MANAGER_TYPE layoutManagerType;

    /**
     * Allocated once, with one slot per span, for the staggered layout and reused on every later
     * scroll.
     */
    private int[] lastPositions;

    private int scrollState = 0;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // A child count above zero means some items are laid out. The check below runs only when
        // the new state is idle, so it fires once per stop rather than on every scroll frame.
        int total = manager.getChildCount();
        // Positions start at 0, so with 20 items the last one is 19, and a lastVisiblePosition of
        // 19 triggers onLoadMore once scrolling goes idle.
        int count = manager.getItemCount();
        //当不滚动时
        if (total > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            //判断是否滚动到底部
            if (lastVisiblePosition >= count - 1) {//RecyclerView的item是从0开始。
                //加载更多功能的代码
                onLoadMore();
            }
        }
    }

    /**
     * Empty hook called when scrolling stops at the end of the list; subclasses supply the
     * loading.
     */
    public void onLoadMore(){

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The type is decided once from the first layout manager seen and reused afterwards; any
        // other manager class throws.
        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
        switch (layoutManagerType) {
            case LINEAR:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                // Fills in one last visible position per span. Spans end at different items, so
                // the largest of them marks the end of the list.
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisiblePosition = findMax(lastPositions);
                break;
        }
    }

    /**
     * Returns the largest entry, for example 19 for {17, 19, 18}; the array must hold at least one
     * element.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
