/*
 * Builds a separable blur from two passes that share one shader and differ only in direction, (1,
 * 0) then (0, 1), added to the group's list in that order. The setters give both passes the same
 * sigma and spread. Each pass turns them into a texel offset at draw time from its own output
 * size, so changing the parameters or the frame buffer size needs no queued work.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;

import java.util.ArrayList;

/**
 * Gaussian blur in two passes, horizontal then vertical, at the size of its frame buffers (half
 * the output in the renderers). Its texture is what soft focus and tilt shift blend in.
 */
public class FilterOasisGlow extends FilterOasisGroup {
    private final BlurPass horizontal;
    private final BlurPass vertical;

    public FilterOasisGlow() {
        super(new ArrayList<GlFilterBase>());
        horizontal = new BlurPass(1.0f, 0.0f);
        vertical = new BlurPass(0.0f, 1.0f);
        mFilters.add(horizontal);
        mFilters.add(vertical);
    }

    public FilterOasisGlow(float blurSigma, float strength) {
        this();
        setParameters(blurSigma, strength);
    }

    /**
     * The blur sigma in pixels of the blurred texture.
     */
    public void setBlurSigma(float sigma) {
        horizontal.sigma = sigma;
        vertical.sigma = sigma;
    }

    /**
     * The glow's sigma and its strength, which spreads the samples that many times further apart
     * for a wider halo (1 = a plain blur of that sigma).
     */
    public void setParameters(float blurSigma, float strength) {
        setBlurSigma(blurSigma);
        horizontal.spread = strength;
        vertical.spread = strength;
    }

    /**
     * The setters give both passes the same sigma, so the horizontal pass's value stands for the
     * glow's.
     */
    public float getBlurSigma() {
        return horizontal.sigma;
    }

    /**
     * One direction of a 9-tap Gaussian, read with 5 linear samples; the offsets grow with sigma.
     */
    static final class BlurPass extends GlFilterBase {
        private final float directionX;
        private final float directionY;
        /**
         * These defaults give a scale of 1, the sample spacing the shader's fixed offsets are
         * built on.
         */
        float sigma = 2.0f;
        float spread = 1.0f;
        private int offsetLocation;

        BlurPass(float directionX, float directionY) {
            super(NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform highp vec2 texelOffset;\n"
                    + "void main()\n"
                    + "{\n"
                    + "    lowp vec4 sum = texture2D(inputImageTexture, textureCoordinate) * 0.2270270270;\n"
                    + "    sum += texture2D(inputImageTexture, textureCoordinate + texelOffset * 1.3846153846) * 0.3162162162;\n"
                    + "    sum += texture2D(inputImageTexture, textureCoordinate - texelOffset * 1.3846153846) * 0.3162162162;\n"
                    + "    sum += texture2D(inputImageTexture, textureCoordinate + texelOffset * 3.2307692308) * 0.0702702703;\n"
                    + "    sum += texture2D(inputImageTexture, textureCoordinate - texelOffset * 3.2307692308) * 0.0702702703;\n"
                    + "    gl_FragColor = sum;\n"
                    + "}");
            this.directionX = directionX;
            this.directionY = directionY;
        }

        @Override
        public void onInit() {
            super.onInit();
            offsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelOffset");
        }

        @Override
        protected void onDrawArraysPre() {
            // Sigma 2 with spread 1 gives scale 1. Sigma 4 with spread 1.5 gives scale 3, which on
            // a 540-pixel-wide buffer means a horizontal step of 3/540, with the inner samples
            // about 1.38 steps out. Only the spacing changes; the weights stay fixed.
            float scale = sigma / 2.0f * spread;
            // The zero direction component cancels the other axis, and Math.max avoids dividing by
            // zero before a size has been set.
            GLES20.glUniform2f(offsetLocation, directionX * scale / Math.max(mOutputWidth, 1),
                    directionY * scale / Math.max(mOutputHeight, 1));
        }
    }
}
