/*
 * Touch listener that returns true for every event, so each touch counts as handled by the view it
 * is attached to.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final AgreementPanel host;

    ConsumeTouchListener(AgreementPanel host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
