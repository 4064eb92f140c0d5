/*
 * Keeps the filter info indicator on the same position as the pager; only page selection is
 * handled, while scrolling and state changes are ignored.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.support.v4.view.ViewPager;

final class FilterPageChangeListener
        implements ViewPager.OnPageChangeListener {
    final FilterInfoPanel panel;

    FilterPageChangeListener(FilterInfoPanel filterinfo) {

        panel = filterinfo;

        return;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // This is the zero-based page index, within the count the indicator got from the adapter.
        panel.indicator.setCurrentItem(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
