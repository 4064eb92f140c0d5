/*
 * Click handler for the filter info panel's close button; each click slides the panel down and
 * clears its shown flag through hide().
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class FilterInfoCloseListener
        implements View.OnClickListener {
    final FilterInfoPanel panel;

    FilterInfoCloseListener(FilterInfoPanel filterinfopanel) {

        panel = filterinfopanel;

        return;
    }

    @Override
    public final void onClick(View view) {

        panel.hide();

        return;
    }
}
