/*
 * Sets the zoom seek bar's maximum from each previewCount value and moves progress back to zero,
 * so each new range starts at zero.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.Consumer;

final class ZoomMaxConsumer implements Consumer {
    public static Consumer of(PreviewView previewView) {
        return new ZoomMaxConsumer(previewView);
    }

    private final PreviewView owner;
    private ZoomMaxConsumer(PreviewView owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        owner.zoomSeekBar.setMax((int) value);
        owner.zoomSeekBar.setProgress(0);
    }
}
