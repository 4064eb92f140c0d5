package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.ConfirmAction;
import unnamed.EventLogger;

/**
 * Runs when the cancel dialog is confirmed: logs the event and discards the edit session.
 */
final class CancelAction implements ConfirmAction {
    private final EditPanel owner;

    private CancelAction(EditPanel owner) {
        this.owner = owner;
    }

    public static ConfirmAction create(EditPanel owner) {
        return new CancelAction(owner);
    }

    @Override
    public final void onAction() {
        EventLogger.track("Edit", "bottom", "cancelBtn");
        this.owner.hub.getSession().discard();
    }
}
