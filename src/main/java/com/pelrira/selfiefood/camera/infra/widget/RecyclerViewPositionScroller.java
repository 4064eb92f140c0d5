/*
 * Moves a horizontal RecyclerView so the items next to a given position become visible. A position
 * on either visible edge jumps instantly by one item, using the stored offsets. A position outside
 * the visible range is smooth-scrolled toward the middle of the screen.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class RecyclerViewPositionScroller {

    private int offset;
    private RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    private int rightOffset;
    private int leftOffset;
    private int edgeMargin;

    public final void scrollToPosition(int position) {
        // The first and last adapter positions are never scrolled to. A position strictly inside
        // the visible range falls through every branch below and causes no scroll.
        if (position != 0 && position != recyclerView.getAdapter().getItemCount() - 1) {
            if (position != layoutManager.findFirstCompletelyVisibleItemPosition() && position != layoutManager.findFirstVisibleItemPosition()) {
                if (position != layoutManager.findLastCompletelyVisibleItemPosition() && position != layoutManager.findLastVisibleItemPosition()) {
                    if (position < layoutManager.findFirstVisibleItemPosition()) {
                        centerOnPosition(Math.max(position, 0), true);
                    } else if (position > layoutManager.findLastVisibleItemPosition()) {
                        centerOnPosition(Math.min(position, recyclerView.getAdapter().getItemCount() - 1), true);
                    }
                } else {
                    if (position == layoutManager.findLastCompletelyVisibleItemPosition()) {

                        View view = layoutManager.findViewByPosition(position + 1);
                        // The jump is skipped when the next item's right edge already lies within
                        // the right offset plus the margin.
                        if (view != null && offset - view.getRight() > -rightOffset - edgeMargin) {
                            return;
                        }
                    }
                    int targetPosition = Math.min(position + 1, recyclerView.getAdapter().getItemCount() - 1);
                    // stopScroll cancels any fling still running, so the jump below is not
                    // overridden by it.
                    recyclerView.stopScroll();
                    layoutManager.scrollToPositionWithOffset(targetPosition, offset - rightOffset);
                }
            } else {
                if (position == layoutManager.findFirstCompletelyVisibleItemPosition()) {

                    View view = layoutManager.findViewByPosition(position - 1);
                    // The jump is skipped when the previous item's left edge already lies inside
                    // the left offset plus the margin.
                    if (view != null && view.getLeft() > -leftOffset + edgeMargin) {
                        return;
                    }
                }
                int targetPosition = Math.max(position - 1, 0);
                recyclerView.stopScroll();
                layoutManager.scrollToPositionWithOffset(targetPosition, -leftOffset);
            }
        }
    }

    /**
     * Overshoots by half the visible count so the target lands nearer the middle. With positions
     * 10 to 19 visible (count 10, half 5), position 25 targets 30. Position 3 targets -2, which is
     * then clamped to 0.
     */
    private void centerOnPosition(int position, boolean pd) {
        int visibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
        int targetPosition;

        if (position > layoutManager.findLastVisibleItemPosition() - visibleItemCount / 2) {
            targetPosition = position + visibleItemCount / 2;
        } else {
            targetPosition = position - visibleItemCount / 2;
        }
        targetPosition = Math.max(Math.min(targetPosition, recyclerView.getAdapter().getItemCount() - 1), 0);
        recyclerView.smoothScrollToPosition(targetPosition);
    }
}
