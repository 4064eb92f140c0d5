/*
 * Reports clicks on RecyclerView items by feeding touch events to a GestureDetector built with
 * LongPressGestureListener. When the detector reports a gesture and the list is not being dragged,
 * the child's adapter position goes to the ItemClickListener. It never intercepts, so the
 * RecyclerView keeps handling scrolls.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    ItemClickListener clickListener;
    RecyclerViewPositionScroller longClickListener;

    public interface ItemClickListener {
        void onItemClick(View childView, int position);
    }

    private RecyclerItemTouchListener(Context context, RecyclerView recyclerView, ItemClickListener clickListener, RecyclerViewPositionScroller longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = null;
        this.gestureDetector = new GestureDetector(context, new LongPressGestureListener(this, recyclerView));
    }

    public RecyclerItemTouchListener(Context context, RecyclerView recyclerView, ItemClickListener clickListener) {
        this(context, recyclerView, clickListener, null);
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        final View childView = view.findChildViewUnder(event.getX(), event.getY());
        // The detector only sees events over a child while a click listener exists, because the
        // earlier checks short-circuit.
        if (childView != null && this.clickListener != null && this.gestureDetector.onTouchEvent(event) && view.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
            final int position = view.getChildAdapterPosition(childView);
            // -1 means the child has no adapter position, so no click is reported.
            if (position != -1) {
                this.clickListener.onItemClick(childView, position);
                if (this.longClickListener != null) {
                    // Posted rather than run here, so the scroll happens after the current touch
                    // event has been processed.
                    view.post(new ScrollToPositionTask(this, position));
                }
            }
        }
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView view, MotionEvent event) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
