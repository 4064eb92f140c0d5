/*
 * Runnable that, when run, removes the host PreviewView's shutterEffectView from layout by setting
 * it to GONE.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class IndicatorHider implements Runnable {
	final PreviewView host;

    IndicatorHider(PreviewView host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.shutterEffectView.setVisibility(View.GONE);
    }
}
