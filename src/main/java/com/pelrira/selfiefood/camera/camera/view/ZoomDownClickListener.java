/*
 * Click handler that asks the host's controller to zoom out. The controller is read at click time,
 * so setController must have run before any click.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class ZoomDownClickListener implements View.OnClickListener {
    private final PreviewView owner;
    private ZoomDownClickListener(PreviewView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(PreviewView previewView) {
        return new ZoomDownClickListener(previewView);
    }

    @Override
    public final void onClick(View view) {
        owner.controller.zoomOut();
    }
}
