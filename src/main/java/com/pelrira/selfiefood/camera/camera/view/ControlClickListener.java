/*
 * View.OnClickListener that forwards every click to BottomPanel.onControlClicked, whichever view
 * was clicked; instances come only from the static factory.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class ControlClickListener implements View.OnClickListener {

    private final BottomPanel controller;

    private ControlClickListener(final BottomPanel controller) {
        this.controller = controller;
    }

    public static View.OnClickListener newClickListener(final BottomPanel controller) {
        return new ControlClickListener(controller);
    }

    @Override
    public final void onClick(final View view) {
        controller.onControlClicked();
    }
}
