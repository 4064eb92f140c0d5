/*
 * Fed by exposureValue after its first emission. It moves the zoom seek bar to each value and
 * shows the zoom layout, which showZoomLayout hides again after five seconds.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import unnamed.Consumer;

final class ZoomProgressConsumer implements Consumer {
    public static Consumer of(PreviewView previewView) {
        return new ZoomProgressConsumer(previewView);
    }

    private final PreviewView owner;
    private ZoomProgressConsumer(PreviewView owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        owner.zoomLayout.setVisibility(View.VISIBLE);
        owner.zoomSeekBar.setProgress((int) value);
        owner.showZoomLayout(false, 5000);
    }
}
