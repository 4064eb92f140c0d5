/*
 * Runnable that sets the renderer's paused flag to true, on whichever thread runs it.
 */
package com.pelrira.selfiefood.camera.camera.view;

final class SetFlagTrueTask implements Runnable {
    final GLSurfaceRenderer renderer;

    SetFlagTrueTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        this.renderer.paused = true;
    }
}
