package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

/**
 * Click handler that forwards every click to the owning overlay view.
 */
final class ClickCreateListener implements View.OnClickListener {
    private final OverlayView owner;

    private ClickCreateListener(OverlayView owner) {
        this.owner = owner;
    }

    /**
     * A new listener is returned on each call; callers that need to unregister it must keep that
     * instance.
     */
    public static View.OnClickListener create(OverlayView owner) {
        return new ClickCreateListener(owner);
    }

    @Override
    public final void onClick(View view) {
        OverlayView.access$1600(this.owner);
    }
}
