/*
 * Hides the filter info panel whenever the vertical-swipe pager reports a vertical swipe, giving
 * swipe-to-dismiss alongside the close button.
 */
package com.pelrira.selfiefood.camera.camera.view;

import com.pelrira.selfiefood.camera.infra.widget.VerticalSwipeViewPager;

final class FilterSwipeListener
        implements VerticalSwipeViewPager.SwipeListener {
    final FilterInfoPanel panel;

    FilterSwipeListener(FilterInfoPanel filterinfopanel) {

        panel = filterinfopanel;

        return;
    }

    @Override
    public final void onVerticalSwipe() {

        panel.hide();

        return;
    }
}
