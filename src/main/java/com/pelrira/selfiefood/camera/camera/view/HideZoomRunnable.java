/*
 * Fades the host's zoom layout to INVISIBLE. PreviewView posts it as hideZoomTask after a delay
 * and cancels it to keep the layout up.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import unnamed.AlphaAnimationUtils;

final class HideZoomRunnable implements Runnable {
    final PreviewView host;
    HideZoomRunnable(PreviewView host) {
        this.host = host;
    }

    @Override
    public final void run() {
        AlphaAnimationUtils.setVisibleWithFade(host.zoomLayout, View.INVISIBLE, false);
    }
}
