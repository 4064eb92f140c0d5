/*
 * Task for the edit panel's cancel button: it logs the cancel event, then asks the hub's edit
 * controller to confirm leaving edit mode, so EditPanel.bind must already have set the hub.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.EventLogger;
import unnamed.Task;

final class CancelAction implements Task {
    private final EditPanel owner;

    private CancelAction(EditPanel owner) {
        this.owner = owner;
    }

    public static Task create(EditPanel owner) {
        return new CancelAction(owner);
    }

    @Override
    public final void run() {
        EventLogger.logEvent("Edit", "bottom", "cancelBtn");
        this.owner.hub.getEditController().confirmExit();
    }
}
