package com.pelrira.selfiefood.camera.camera.view;

import android.support.v4.view.ViewPager;

final class FilterPageChangeListener
        implements ViewPager.f {
    final FilterInfoPanel panel;

    FilterPageChangeListener(FilterInfoPanel filterinfo) {

        panel = filterinfo;

        return;
    }

    @Override
    public final void b(int position, float positionOffset) {
    }

    /**
     * K passes the position straight to the panel's indicator; b and L ignore their arguments.
     */
    @Override
    public final void K(int position) {
        panel.indicator.setCurrentItem(position);
    }

    @Override
    public final void L(int state) {
    }
}
