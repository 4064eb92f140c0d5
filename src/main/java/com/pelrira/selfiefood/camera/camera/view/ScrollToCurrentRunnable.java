/*
 * Looks up the model's current item and smooth-scrolls the filter list to its index, but only when
 * smoothScroll is false; when it is true, run does nothing.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.FilterItem2;

final class ScrollToCurrentRunnable implements Runnable {
    final BottomPanel owner;
    final boolean smoothScroll;

    ScrollToCurrentRunnable(BottomPanel owner, boolean smoothScroll) {
        this.owner = owner;
        this.smoothScroll = smoothScroll;
    }

    @Override
    public final void run() {
        FilterItem2 selectedFilter = owner.cameraModel.getCurrentItem();
        if (!smoothScroll) {
            owner.filterList.smoothScrollToPosition(owner.cameraModel.filterManager.indexOfFilter(selectedFilter));
        }
    }
}
