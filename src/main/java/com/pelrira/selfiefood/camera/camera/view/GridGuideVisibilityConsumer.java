/*
 * Receives visibility ints, which PreviewView produces by mapping awbLock through
 * BooleanToVisibilityMapper, and applies each one to the host's grid guide view.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.Consumer;

final class GridGuideVisibilityConsumer implements Consumer {
    public static Consumer of(PreviewView previewView) {
        return new GridGuideVisibilityConsumer(previewView);
    }

    private final PreviewView owner;

    private GridGuideVisibilityConsumer(PreviewView owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        owner.gridGuideView.setVisibility((int) value);
    }
}
