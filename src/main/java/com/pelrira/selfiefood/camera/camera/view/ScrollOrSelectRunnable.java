/*
 * Acts on one filter item. A Management item is not applied; the list scrolls to its index
 * instead. Every other item type is applied through onFilterClicked.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.FilterItem2;

final class ScrollOrSelectRunnable implements Runnable {
    final BottomPanel owner;
    final FilterItem2 filter;

    ScrollOrSelectRunnable(BottomPanel owner, FilterItem2 filter) {
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public final void run() {
        if (filter.type == FilterItem2.CellType.Management) {
            int pos = owner.cameraModel.filterManager.indexOfFilter(filter);
            owner.filterList.smoothScrollToPosition(pos);
        } else {
            owner.controller.getCameraUi().onFilterClicked(filter, false);
        }
    }
}
