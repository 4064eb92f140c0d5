/*
 * Builds the renderer's EGL core and a window surface over the holder's Surface, then runs the
 * renderer's onSurfaceCreated.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.SurfaceHolder;

import unnamed.SafeTask;
import unnamed.EglCore;
import unnamed.WindowSurface;

final class SurfaceCreateTask extends SafeTask {
    final GLSurfaceRenderer renderer;
    final SurfaceHolder holder;

    SurfaceCreateTask(GLSurfaceRenderer renderer, SurfaceHolder surfaceHolder) {
        this.renderer = renderer;
        this.holder = surfaceHolder;
    }

    @Override
    public final void execute() throws Exception {
        this.renderer.cameraSurface = new EglCore();
        this.renderer.displaySurface = new WindowSurface(this.renderer.cameraSurface, this.holder.getSurface(), false);
        // The window surface is made current before onSurfaceCreated so that its GL calls go to
        // this context on this thread.
        this.renderer.displaySurface.makeCurrent();
        this.renderer.onSurfaceCreated(null, null);
    }
}
