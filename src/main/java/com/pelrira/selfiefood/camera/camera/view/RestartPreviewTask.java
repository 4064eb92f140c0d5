/*
 * SafeTask whose execute does one thing: it calls the renderer's bindFrameBuffers.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.SafeTask;

final class RestartPreviewTask extends SafeTask {
    final GLSurfaceRenderer renderer;

    RestartPreviewTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void execute() throws Exception {
        this.renderer.bindFrameBuffers();
    }
}
