/*
 * Click handler that asks the host's controller to zoom in. The controller is read at click time,
 * so setController must have run before any click.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class ZoomUpClickListener implements View.OnClickListener {
    private final PreviewView owner;
    private ZoomUpClickListener(PreviewView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(PreviewView previewView) {
        return new ZoomUpClickListener(previewView);
    }

    @Override
    public final void onClick(View view) {
        owner.controller.zoomIn();
    }
}
