/*
 * SafeTask that releases the renderer's frame buffers and then empties its drawQueue, in that
 * order.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.SafeTask;

final class ClearQueueTask extends SafeTask {
    final GLSurfaceRenderer renderer;

    ClearQueueTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void execute() throws Exception {
        this.renderer.releaseFrameBuffers();
        this.renderer.drawQueue.clear();
    }
}
