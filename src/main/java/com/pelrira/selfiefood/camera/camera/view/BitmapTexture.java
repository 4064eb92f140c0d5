/*
 * Wraps one 2D GL texture uploaded from a Bitmap, along with the Matrix and GridRatio it came
 * with, and derives the output size and the drawing quad from them. load replaces any earlier
 * texture and records the sizes. getVertexCoords maps a unit quad, trimmed for square output,
 * through the stored matrix. release deletes the texture. Every GL call needs a context current on
 * the calling thread.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.pelrira.selfiefood.camera.camera.model.GridRatio;
import com.pelrira.selfiefood.camera.camera.model.CameraMode;

import unnamed.Logger;
import unnamed.LoggerFactory;

public final class BitmapTexture {
    private static Logger LOG = LoggerFactory.DEFAULT;
    private int height = 1;
    private Matrix matrix = new Matrix();
    private GridRatio mode;
    private int outputHeight = 1;
    private int outputWidth = 1;
    private int[] textureIds = null;
    public final int unitCount = 1;
    private int width = 1;

    public final void load(Bitmap bitmap, Matrix matrix, GridRatio mode) {
        if (this.textureIds != null) {
            release();
        }
        this.textureIds = new int[1];
        GLES20.glGenTextures(1, this.textureIds, 0);
        GLES20.glBindTexture(3553, this.textureIds[0]);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.matrix = matrix;
        this.mode = mode;
        // ONE_TO_ONE output is a square of the shorter side, so a 1920x1080 bitmap gives
        // 1080x1080.
        if (this.mode == GridRatio.ONE_TO_ONE) {
            this.outputWidth = Math.min(this.width, this.height);
            this.outputHeight = this.outputWidth;
        } else {
            float[] values = new float[9];
            this.matrix.getValues(values);
            // rotation of the matrix in degrees; a multiple of 180 keeps width and height
            if (Math.round(Math.atan2(values[1], values[0]) * 57.29577951308232) % 180.0f == 0.0f) {
                this.outputWidth = this.width;
                this.outputHeight = this.height;
            } else {
                this.outputWidth = this.height;
                this.outputHeight = this.width;
            }
        }
        GLES20.glBindTexture(3553, 0);
    }

    public final void release() {
        if (this.textureIds != null) {
            try {
                GLES20.glBindTexture(3553, 0);
                GLES20.glDeleteTextures(1, this.textureIds, 0);
                this.textureIds = null;
                this.width = 1;
                this.height = 1;
            } catch (Exception e) {
            }
        }
    }

    /**
     * -1 means nothing is loaded, either before the first load or after release.
     */
    public final int getTextureId() {
        return this.textureIds == null ? -1 : this.textureIds[0];
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getOutputWidth() {
        return this.outputWidth;
    }

    public final int getOutputHeight() {
        return this.outputHeight;
    }

    public final float[] getVertexCoords() {
        // The corners are centred on the origin so the matrix rotates and scales the quad about
        // its middle.
        float[] coords = new float[]{-0.5f, 0.5f, 0.5f, 0.5f, -0.5f, -0.5f, 0.5f, -0.5f};
        if (this.matrix == null) {
            this.matrix = new Matrix();
        }
        if (this.mode == GridRatio.ONE_TO_ONE) {
            CameraMode cameraMode = CameraMode.detectPreviewType();
            int max = Math.max(this.width, this.height);
            int min = Math.min(this.width, this.height);
            // When the preview type is TYPE_A or TYPE_B, the quad loses (max-min)/(2*max) at top
            // and bottom; for 1920x1080 that is 0.21875, so y runs from 0.28125 to -0.28125. For
            // TYPE_C only the top drops, by (max-min)/max, here 0.4375, to 0.0625. Other types
            // keep the quad whole.
            if (cameraMode != CameraMode.TYPE_A && CameraMode.detectPreviewType() != CameraMode.TYPE_B) {
                if (cameraMode == CameraMode.TYPE_C) {
                    float f2 = (float) (max - min);
                    f2 /= (float) max;
                    coords = new float[]{-0.5f, 0.5f - f2, 0.5f, 0.5f - f2, -0.5f, -0.5f, 0.5f, -0.5f};
                }
            } else {
                float f2 = (float) (max - min);
                float f3 = f2 / (2.0f * ((float) max));
                coords = new float[]{-0.5f, 0.5f - f3, 0.5f, 0.5f - f3, -0.5f, -0.5f + f3, 0.5f, f3 + -0.5f};
            }
        }
        float[] mapped = new float[8];
        // A copy is translated, so the stored matrix (the caller's) stays as loaded.
        Matrix translated = new Matrix(this.matrix);
        // Translating after the matrix shifts the result into the 0 to 1 range: with an identity
        // matrix, (-0.5,0.5) becomes (0,1).
        translated.postTranslate(0.5f, 0.5f);
        translated.mapPoints(mapped, coords);
        return mapped;
    }
}
