package com.pelrira.selfiefood.camera.camera.view;

import unnamed.OnActionListener;

/**
 * Forwards the action to a second handler in the capture control view.
 */
final class ActionCallbackSecondary implements OnActionListener {
    private final CaptureControlView host;

    private ActionCallbackSecondary(CaptureControlView host) {
        this.host = host;
    }

    /**
     * A new instance is returned on each call.
     */
    public static OnActionListener create(CaptureControlView host) {
        return new ActionCallbackSecondary(host);
    }

    @Override
    public final void onAction() {
        CaptureControlView.access$4500(this.host);
    }
}
