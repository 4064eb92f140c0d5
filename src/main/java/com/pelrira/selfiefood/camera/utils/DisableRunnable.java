/*
 * OrientationListener.disable posts this to the background executor; calling superDisable runs the
 * base-class disable there rather than the overriding one.
 */
package com.pelrira.selfiefood.camera.utils;

final class DisableRunnable implements Runnable {
    final OrientationListener orientationListener;

    DisableRunnable(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    @Override
    public final void run() {
        this.orientationListener.superDisable();
    }
}
