/*
 * Adapts a BottomPanel to OnActionListener for the opposite choice. Each onAction call runs the
 * panel's cancelAction, and instances come only from create.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.OnActionListener;

final class ActionCallbackSecondary implements OnActionListener {
    private final BottomPanel host;

    private ActionCallbackSecondary(BottomPanel host) {
        this.host = host;
    }

    public static OnActionListener create(BottomPanel host) {
        return new ActionCallbackSecondary(host);
    }

    @Override
    public final void onAction() {
        this.host.cancelAction();
    }
}
