/*
 * Draws a texture unchanged onto a full quad, using shaders that copy the position and sample the
 * texture at the given coordinate. onDraw sizes the viewport from a stored Rect set by
 * setViewportRect. drawFrame takes the width and height directly instead. Both return -1 without
 * drawing when the program is not initialized, and 0 after drawing.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;

public final class FilterOasisPassThrough extends GlFilterBase {
    private Rect viewportRect;

    public FilterOasisPassThrough() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        viewportRect = new Rect();
    }

    @Override
    public final void onInit() {
        super.onInit();
        // This replaces any rect set before initialization with an empty one, so setViewportRect
        // has to be called after init or the viewport has zero size.
        viewportRect = new Rect();
    }

    public final void setViewportRect(Rect rect) {
        // Copies the coordinates into the existing Rect, so later changes to the caller's Rect do
        // not affect drawing.
        viewportRect.set(rect);
    }

    @Override
    public final int onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        GLES20.glViewport(viewportRect.left, viewportRect.top, viewportRect.width(), viewportRect.height());
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        if (!isInitialized()) {
            return -1;
        }
        floatBuffer.position(0);
        // 5126 is GL_FLOAT; each vertex carries 2 components, read from the buffer's start after
        // the rewind above.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, 5126, false, 0, floatBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        floatBuffer2.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, 5126, false, 0, floatBuffer2);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        // 33984 is GL_TEXTURE0 and 3553 is GL_TEXTURE_2D; the sampler uniform is set to 0 to match
        // this unit.
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, i);
        GLES20.glUniform1i(mGLUniformTexture, 0);
        // Mode 5 is GL_TRIANGLE_STRIP; 4 vertices make the two triangles of one quad.
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(3553, 0);
        return 0;
    }

    /**
     * The same steps as onDraw, with the viewport fixed at origin (0, 0) and sized i2 by i3 rather
     * than taken from viewportRect.
     */
    public final int drawFrame(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2, int i2, int i3) {
        GLES20.glViewport(0, 0, i2, i3);
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        if (!isInitialized()) {
            return -1;
        }
        floatBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, 5126, false, 0, floatBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        floatBuffer2.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, 5126, false, 0, floatBuffer2);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, i);
        GLES20.glUniform1i(mGLUniformTexture, 0);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(3553, 0);
        return 0;
    }
}
