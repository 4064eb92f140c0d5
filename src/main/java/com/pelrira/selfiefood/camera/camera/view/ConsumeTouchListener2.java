/*
 * Consumes every touch on the view it is attached to, so touches never reach the views beneath it.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener2 implements View.OnTouchListener {
    final BottomPanel owner;

    ConsumeTouchListener2(BottomPanel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
