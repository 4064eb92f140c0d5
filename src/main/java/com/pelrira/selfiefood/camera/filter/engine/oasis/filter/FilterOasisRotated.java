/*
 * Final overlay pass: each draw confines output to viewportRect and mixes the input texture with
 * an optional bitmap texture on unit 1. setBitmap only queues the upload, which runs on the GL
 * thread at the next draw. onDrawArraysPre sets the viewport, the overlay binding and the overlay
 * strength before every draw.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;

/**
 * The overlay pass: draws its input into a viewport (the crop of the current aspect ratio) and
 * lays the geo-mark template bitmap, when one is set, over it by its alpha.
 */
public final class FilterOasisRotated extends GlFilterBase {
    /**
     * Overlay weight is overlay.a times overlayAlpha, and the base alpha is kept: an overlay pixel
     * with alpha 0.5 gives half base and half overlay, and overlayAlpha 0 leaves the base as is.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D overlayTexture;\n"
            + "uniform lowp float overlayAlpha;\n"
            + "void main()\n{\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 overlay = texture2D(overlayTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(mix(base.rgb, overlay.rgb, overlay.a * overlayAlpha), base.a);\n"
            + "}";

    /**
     * All zero until setViewportRect; the values are copied, so later edits to the caller's Rect
     * are not seen.
     */
    private final Rect viewportRect = new Rect();
    private Bitmap bitmap;
    private int overlayTexture = -1;
    private int overlayTextureLocation;
    private int overlayAlphaLocation;

    public FilterOasisRotated() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        overlayTextureLocation = GLES20.glGetUniformLocation(getProgram(), "overlayTexture");
        overlayAlphaLocation = GLES20.glGetUniformLocation(getProgram(), "overlayAlpha");
    }

    public void setViewportRect(Rect rect) {
        viewportRect.set(rect);
    }

    /**
     * The bitmap is uploaded at the next draw; null removes the overlay.
     */
    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        runOnDraw(() -> {
            // Runs first, so the old texture is deleted even when the new bitmap is null or
            // recycled.
            releaseOverlay();
            if (bitmap != null && !bitmap.isRecycled()) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                // Uploads at the bitmap's own size; the shader samples it with the same
                // coordinates as the input, so it is stretched over the viewport.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                overlayTexture = ids[0];
            }
        });
    }

    private void releaseOverlay() {
        if (overlayTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{overlayTexture}, 0);
            overlayTexture = -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseOverlay();
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glViewport(viewportRect.left, viewportRect.top, viewportRect.width(), viewportRect.height());
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // With no overlay, unit 1 gets texture 0 and the weight is 0, so the output equals the
        // input.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture == -1 ? 0 : overlayTexture);
        GLES20.glUniform1i(overlayTextureLocation, 1);
        GLES20.glUniform1f(overlayAlphaLocation, overlayTexture == -1 ? 0f : 1f);
        // Unit 0 is made active again for whatever binds textures next.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
