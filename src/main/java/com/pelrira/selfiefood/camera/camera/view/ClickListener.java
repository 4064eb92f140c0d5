package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

/**
 * Forwards clicks to the capture control view.
 */
final class ClickListener implements View.OnClickListener {
    private final CaptureControlView host;

    private ClickListener(CaptureControlView host) {
        this.host = host;
    }

    /**
     * A new instance is returned on each call.
     */
    public static View.OnClickListener create(CaptureControlView host) {
        return new ClickListener(host);
    }

    @Override
    public final void onClick(View view) {
        CaptureControlView.access$4400(this.host);
    }
}
