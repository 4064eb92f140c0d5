package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

/**
 * Forwards every click to a second overlay action.
 */
final class SecondaryClickListener implements View.OnClickListener {
    private final OverlayView owner;

    private SecondaryClickListener(OverlayView owner) {
        this.owner = owner;
    }

    /**
     * A new listener is returned on each call.
     */
    public static View.OnClickListener create(OverlayView owner) {
        return new SecondaryClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        OverlayView.access$1700(this.owner);
    }
}
