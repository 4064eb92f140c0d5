/*
 * Click handler for a share-panel close button: unless an animation is running, it logs the tap,
 * clears the blur lock in the panel's state and tells the panel's listener that the list changed.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.EventLogger;
import unnamed.AnimationState;

final class ShareCloseClickListener implements View.OnClickListener {
    final BottomSharePanel outer;

    ShareCloseClickListener(final BottomSharePanel bottomSharePanel) {
        this.outer = bottomSharePanel;
    }

    @Override
    public final void onClick(final View view) {
        // Taps during an animation are ignored so the strip is not hidden mid-slide.
        if (!AnimationState.isAnimating()) {
            EventLogger.logEvent("Photo", "bottom", "shareCloseBtn");
            this.outer.state.setBlurLocked(false);
            this.outer.listener.notifyListChanged();
        }
    }
}
