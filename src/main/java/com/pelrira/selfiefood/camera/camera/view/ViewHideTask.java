/*
 * Runnable that fades the host PreviewView's brightnessSeekBar to INVISIBLE when run, so the bar
 * keeps its layout space.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import unnamed.AlphaAnimationUtils;

final class ViewHideTask implements Runnable {
	final PreviewView host;

    ViewHideTask(PreviewView host) {
        this.host = host;
    }

    @Override
    public final void run() {
        AlphaAnimationUtils.setVisibleWithFade(host.brightnessSeekBar, View.INVISIBLE, false);
    }
}
