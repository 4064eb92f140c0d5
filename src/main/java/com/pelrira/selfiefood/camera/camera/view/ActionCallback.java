/*
 * Adapts a BottomPanel to OnActionListener. Each onAction call is passed straight to the panel's
 * confirmAction, and instances come from the static create factory.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.OnActionListener;

final class ActionCallback implements OnActionListener {
    private final BottomPanel host;

    private ActionCallback(BottomPanel host) {
        this.host = host;
    }

    public static OnActionListener create(BottomPanel host) {
        return new ActionCallback(host);
    }

    @Override
    public final void onAction() {
        this.host.confirmAction();
    }
}
