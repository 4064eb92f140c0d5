/*
 * Item-touch listener that passes each intercepted touch on the route list to the activity's
 * gesture detector. The list intercepts the stream whenever the detector reports that it handled
 * the event. The other two callbacks do nothing.
 */
package com.pelrira.selfiefood.camera.setting;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

final class RouteTouchListener implements RecyclerView.OnItemTouchListener {

    final SetSaveRouteActivity activity;

    RouteTouchListener(SetSaveRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return this.activity.gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean z) {

    }
}
