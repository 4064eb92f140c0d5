/*
 * OrientationListener.enable posts this to the background executor; calling superEnable runs the
 * base-class enable there rather than the overriding one.
 */
package com.pelrira.selfiefood.camera.utils;

final class EnableRunnable implements Runnable {
    final OrientationListener orientationListener;

    EnableRunnable(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    @Override
    public final void run() {
        this.orientationListener.superEnable();
    }
}
