package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

/**
 * Forwards clicks to another handler in the capture control view.
 */
final class ClickListenerSecondary implements View.OnClickListener {
    private final CaptureControlView host;

    private ClickListenerSecondary(CaptureControlView host) {
        this.host = host;
    }

    /**
     * A new instance is returned on each call.
     */
    public static View.OnClickListener create(CaptureControlView host) {
        return new ClickListenerSecondary(host);
    }

    @Override
    public final void onClick(View view) {
        CaptureControlView.access$4700(this.host);
    }
}
