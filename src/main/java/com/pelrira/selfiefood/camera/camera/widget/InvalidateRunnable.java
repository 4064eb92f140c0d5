/*
 * The task posted by DelayedInvalidator redraws the owner's view, only the dirtyRect area when one
 * is set, then clears the pending flag so the next invalidate() can post again.
 */
package com.pelrira.selfiefood.camera.camera.widget;

final class InvalidateRunnable implements Runnable {
    final DelayedInvalidator owner;

    InvalidateRunnable(DelayedInvalidator delayedInvalidator) {
        this.owner = delayedInvalidator;
    }

    @Override
    public final void run() {
        if (this.owner.dirtyRect == null) {
            this.owner.view.invalidate();
        } else {
            this.owner.view.invalidate(this.owner.dirtyRect);
        }
        this.owner.invalidatePending = false;
    }
}
