/*
 * Draws a vertical bar and a draggable thumb over a RecyclerView that uses a GridLayoutManager,
 * and maps the touch's vertical fraction of this view to an adapter index to scroll to.
 * setRecyclerView must run after the adapter is attached, because the adapter is read only there;
 * it also installs touch and scroll listeners on the list. Down and move events scroll and place
 * the thumb, down also shows the bar, and up or cancel posts a hide one second later.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.AnimatorFadeUtils;
import unnamed.BitmapLayout;

/**
 * Component that adds a quick scroll bar to a RecyclerView with GridLayoutManager to quickly jump to items
 * in the adapter.
 */
public class RecyclerViewQuickScroll extends FrameLayout {

    protected RecyclerView.Adapter adapter;
    protected GridLayoutManager gridLayoutManager;
    protected RecyclerView recyclerView;
    protected ImageView thumbView;
    protected View scrollBarView;
    /**
     * Refreshed from the adapter on each touch event and checked for zero before scrollToY divides
     * the range by it.
     */
    protected int itemCount;
    protected boolean dragging;

    public RecyclerViewQuickScroll(Context context) {
        super(context);
        setup();
    }

    public RecyclerViewQuickScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public RecyclerViewQuickScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        // Add the scrollbar for the recycler view.
        scrollBarView = new View(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BitmapLayout.dpToPx(4.0f), LayoutParams.MATCH_PARENT);
        // The 10-pixel margins match the 10-pixel limits in setThumbPosition.
        params.topMargin = 10;
        params.bottomMargin = 10;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        scrollBarView.setLayoutParams(params);
        addView(scrollBarView);

        // Add the scrollbar thumb for the recycler view.
        thumbView = new ImageView(getContext());
        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        thumbView.setLayoutParams(params);
        addView(thumbView);

        dragging = false;
        thumbView.setVisibility(GONE);
        scrollBarView.setVisibility(GONE);
    }

    /**
     * Call this to assign a RecyclerView to this quick scroll.
     *
     * @param recyclerView RecyclerView to assign quick scroll to.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        adapter = recyclerView.getAdapter();
        // Throws ClassCastException unless the list uses a GridLayoutManager.
        gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        dragging = false;
        this.recyclerView.setOnTouchListener(new QuickScrollTouchListener(this));
        this.recyclerView.addOnScrollListener(new QuickScrollScrollListener(this));
    }

    public void setScrollBarDrawableResource(int scrollBarDrawableResource) {
        scrollBarView.setBackgroundResource(scrollBarDrawableResource);
    }

    public void setThumbDrawableResource(int thumbDrawableResource) {
        thumbView.setBackgroundResource(thumbDrawableResource);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If setRecyclerView has not run, or the adapter is empty, the event is left unhandled.
        if (adapter == null) {
            return false;
        }
        itemCount = adapter.getItemCount();

        // Ignore if no images.
        if (itemCount == 0) {
            return false;
        }
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scrollToY(event.getY());
                dragging = true;
                showScrollBar();
                handled = true;
                break;
            case MotionEvent.ACTION_UP:
                thumbView.setSelected(false);
                dragging = false;
                scheduleHideScrollBar();
                handled = true;
                break;
            // Cancel hides like up, but leaves dragging as it was and returns false.
            case MotionEvent.ACTION_CANCEL:
                thumbView.setSelected(false);
                scheduleHideScrollBar();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollToY(event.getY());
                handled = true;
                break;
        }
        return handled;
    }

    @SuppressLint("NewApi")
    private void scrollToY(float touchY) {
        // Position the scrollbar's thumb.
        thumbView.setSelected(true);
        // Centres the thumb on the finger before clamping.
        setThumbPosition(touchY - thumbView.getHeight() / 2);

        // Scroll to a particular image.
        int index = (int) (touchY / getHeight() * itemCount);

        if (index < 0)
            index = 0;
        else if (index >= itemCount)
            index = itemCount - 1;
        recyclerView.scrollToPosition(index);
    }

    @SuppressLint("NewApi")
    protected final void setThumbPosition(float yPosition) {
        // Keeps the thumb 10 px from the top and bottom. Example: height 1000 with a 60 px thumb
        // gives a range of 10 to 930.
        if (yPosition < 10) {
            yPosition = 10;
        } else if (yPosition > getHeight() - thumbView.getHeight() - 10) {
            yPosition = getHeight() - thumbView.getHeight() - 10;
        }
        thumbView.setTranslationY(yPosition);
    }

    /**
     * A single shared instance lets removeCallbacks cancel an earlier hide.
     */
    private Runnable hideRunnable = new HideScrollbarsTask(this);
    /*
     * Schedules the scroll bars to hide after a set time.
     */
    final void scheduleHideScrollBar() {
        // Removing first restarts the one-second timer instead of queuing a second hide.
        scrollBarView.removeCallbacks(hideRunnable);
        scrollBarView.postDelayed(hideRunnable, 1000);
    }

    /*
     * Shows the scrollbars.
     */
    final void showScrollBar() {
        // Nothing happens while this view is GONE, so any pending hide stays queued.
        if (getVisibility() == GONE) {
            return;
        }
        scrollBarView.removeCallbacks(hideRunnable);
        AnimatorFadeUtils.fadeOut(scrollBarView,0,false);
        AnimatorFadeUtils.fadeOut(thumbView,0,false);
    }

}
