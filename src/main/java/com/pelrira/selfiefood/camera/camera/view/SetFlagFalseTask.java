/*
 * Runnable that clears the renderer's paused flag when run, on whichever thread executes it.
 */
package com.pelrira.selfiefood.camera.camera.view;

final class SetFlagFalseTask implements Runnable {
    final GLSurfaceRenderer renderer;

    SetFlagFalseTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        this.renderer.paused = false;
    }
}
