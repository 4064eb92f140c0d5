/*
 * Scroll listener that keeps a RecyclerViewQuickScroll in step with its list. While the user is
 * not dragging the thumb, the bar is shown during scrolling and its hiding is scheduled once
 * scrolling goes idle. On each scroll, the thumb is moved in proportion to the first visible
 * position.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.support.v7.widget.RecyclerView;

final class QuickScrollScrollListener extends RecyclerView.OnScrollListener {

    final RecyclerViewQuickScroll quickScroll;

    QuickScrollScrollListener(RecyclerViewQuickScroll quickScroll) {
        this.quickScroll = quickScroll;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // While the thumb is being dragged, scroll-state changes leave the bar's visibility alone.
        if (!quickScroll.dragging) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                quickScroll.scheduleHideScrollBar();
            } else {
                quickScroll.showScrollBar();
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Get the current visible count of items in the list (+1 to ensure that we cover the first
        // and last)
        int currViewCount = quickScroll.gridLayoutManager.findLastVisibleItemPosition() - quickScroll.gridLayoutManager.findFirstVisibleItemPosition() + 1;

        // The positive check rules out a division by zero when every item fits on screen.
        if (!quickScroll.dragging && (quickScroll.adapter.getItemCount() - currViewCount > 0)) {
            // The arithmetic is integer and runs left to right. With 100 items, positions 20 to 29
            // visible (count 10) and height 900, this gives 20*900/90 = 200.
            quickScroll.setThumbPosition(quickScroll.gridLayoutManager.findFirstVisibleItemPosition() * quickScroll.getHeight() / (quickScroll.adapter.getItemCount() - currViewCount));
        }
    }
}
