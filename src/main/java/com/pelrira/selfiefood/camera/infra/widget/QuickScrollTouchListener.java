/*
 * Touch listener that consumes DOWN and MOVE events only while the quick scroll reports a drag in
 * progress. Every other event, and every event when no drag is in progress, is returned unhandled.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.view.MotionEvent;
import android.view.View;

final class QuickScrollTouchListener implements View.OnTouchListener {

    final RecyclerViewQuickScroll quickScroll;

    QuickScrollTouchListener(RecyclerViewQuickScroll quickScroll) {
        this.quickScroll = quickScroll;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return quickScroll.dragging && (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN);
    }

}
