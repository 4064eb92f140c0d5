package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.AnalyticsHelper;
import unnamed.AnimationState;

final class CancelClickListener implements View.OnClickListener {
    final BottomSharePanel outer;

    CancelClickListener(final BottomSharePanel bottomSharePanel) {
        this.outer = bottomSharePanel;
    }

    @Override
    public final void onClick(final View view) {
        // Taps during an animation are ignored so the strip is not hidden mid-slide.
        if (!AnimationState.isAnimating()) {
            AnalyticsHelper.sendClick("Photo", "bottom", "shareCloseBtn");
            this.outer.state.setShareVisible(false);
            this.outer.listener.notifyListChanged();
        }
    }
}
