/*
 * Camera UI listener for the filter info panel; every onFocusChanged callback slides the panel in
 * by calling show().
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.CameraListener;

final class FilterPanelListener extends CameraListener {
    final FilterInfoPanel panel;

    FilterPanelListener(FilterInfoPanel filterinfopanel) {

        super();

        panel = filterinfopanel;

        return;
    }

    @Override
    public final void onFocusChanged() {

        panel.show();

        return;
    }
}
