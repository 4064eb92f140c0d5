/*
 * Callback that unboxes its argument as a Boolean for BottomPanel.setToggledEnabled. A null
 * argument fails with NullPointerException, and a non-Boolean with ClassCastException.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.Callback;

final class ToggleCallback implements Callback {

    private final BottomPanel controller;

    private ToggleCallback(final BottomPanel controller) {
        this.controller = controller;
    }

    public static Callback newToggleCallback(final BottomPanel controller) {
        return new ToggleCallback(controller);
    }

    @Override
    public final void call(final Object isToggling) {
        controller.setToggledEnabled((Boolean) isToggling);
    }
}
