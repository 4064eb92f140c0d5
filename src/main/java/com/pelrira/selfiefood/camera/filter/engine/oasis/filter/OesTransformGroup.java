/*
 * Single-pass group that samples an external OES texture and writes it as an ordinary texture in
 * the frame-buffer ring. setTransform copies a 4 × 4 matrix that the vertex shader applies to
 * every texture coordinate, so the copy comes out remapped by that matrix.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;

import java.util.ArrayList;

/**
 * Copies an external (OES) camera or video texture into the frame-buffer chain, applying the
 * SurfaceTexture's transform matrix.
 */
public class OesTransformGroup extends FilterOasisGroup {
    private final OesFilter oesFilter;

    public OesTransformGroup() {
        super(new ArrayList<GlFilterBase>());
        oesFilter = new OesFilter();
        mFilters.add(oesFilter);
    }

    /**
     * The 4 x 4 matrix from SurfaceTexture.getTransformMatrix.
     */
    public void setTransform(float[] matrix) {
        oesFilter.setTransform(matrix);
    }

    static final class OesFilter extends GlFilterBase {
        /**
         * Identity until setTransform is called, so early draws sample with unchanged coordinates.
         */
        private final float[] transform = new float[16];
        private int transformLocation;

        OesFilter() {
            // inputTextureCoordinate is a vec4; a two-component attribute gets z 0 and w 1, so the
            // matrix's translation column takes effect.
            super("attribute vec4 position;\n"
                    + "attribute vec4 inputTextureCoordinate;\n"
                    + "uniform mat4 textureTransform;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main()\n"
                    + "{\n"
                    + "    gl_Position = position;\n"
                    + "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n"
                    + "}",
                    "#extension GL_OES_EGL_image_external : require\n"
                    + "varying highp vec2 textureCoordinate;\n"
                    + "uniform samplerExternalOES inputImageTexture;\n"
                    + "void main()\n"
                    + "{\n"
                    + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "}");
            // samplerExternalOES can sample only a texture bound to GL_TEXTURE_EXTERNAL_OES, hence
            // this target.
            mTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
            android.opengl.Matrix.setIdentityM(transform, 0);
        }

        @Override
        public void onInit() {
            super.onInit();
            transformLocation = GLES20.glGetUniformLocation(getProgram(), "textureTransform");
        }

        void setTransform(float[] matrix) {
            // Copies exactly 16 values; a shorter array throws, and later edits to the caller's
            // array are not seen.
            System.arraycopy(matrix, 0, transform, 0, 16);
        }

        @Override
        protected void onDrawArraysPre() {
            // Sent on every draw without transposing, since the matrix is already column-major as
            // GL expects.
            GLES20.glUniformMatrix4fv(transformLocation, 1, false, transform, 0);
        }
    }
}
