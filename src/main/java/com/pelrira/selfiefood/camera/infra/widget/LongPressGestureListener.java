/*
 * Gesture listener for a RecyclerView on behalf of RecyclerItemTouchListener. Every single tap-up
 * is reported as handled. A long press looks up the child view under the touch point and, when
 * there is one and the owner has a click listener, that child's adapter position.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {

    final RecyclerItemTouchListener owner;
    final RecyclerView recyclerView;

    LongPressGestureListener(RecyclerItemTouchListener owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

        // findChildViewUnder returns null when the press lands outside every child, for example in
        // a gap between items, and the null check below skips that case.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

        if (child != null && owner.clickListener != null) {

            recyclerView.getChildAdapterPosition(child);
        }
    }
}
