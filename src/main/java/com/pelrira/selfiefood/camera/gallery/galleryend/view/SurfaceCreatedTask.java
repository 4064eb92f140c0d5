/*
 * Builds the renderer's EGL context and a window surface on the holder's Surface, then makes that
 * surface current. It then runs the renderer's surface-created setup and notifies any listener.
 * This order puts a current surface in place before GL setup, and before the listener attaches the
 * player to the texture holder's SurfaceTexture.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.SurfaceHolder;

import unnamed.EglCore;
import unnamed.SafeTask;
import unnamed.WindowSurface;

final class SurfaceCreatedTask  extends SafeTask
{
    final SurfaceHolder holder;
    final GLVideoSurfaceRenderer renderer;

    SurfaceCreatedTask(final GLVideoSurfaceRenderer renderer, final SurfaceHolder holder) {
        super();
        this.renderer = renderer;
        this.holder = holder;
    }

    @Override
    public final void execute() throws Exception {
        this.renderer.eglContext = new EglCore();
        this.renderer.encoderSurface = new WindowSurface(this.renderer.eglContext, this.holder.getSurface(), false);
        this.renderer.encoderSurface.makeCurrent();
        this.renderer.onSurfaceCreated(null, null);
        // The listener is optional; without it the surface is prepared but nothing is notified.
        if (this.renderer.glSurfaceListener != null) {
            this.renderer.glSurfaceListener.onSurfaceReady();
        }
    }
}
