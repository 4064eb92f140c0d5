/*
 * Two-stage soft focus: the inherited group runs SoftFocusFilter as its single pass, then the
 * output of that pass is drawn through glowGroup, whose result is returned. SoftFocusFilter reads
 * a second, blurred texture supplied from outside through setBlurTexture. The setters only write
 * fields, and the next draw uploads them as uniforms. glowGroup is initialised, sized and
 * destroyed together with this group.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import unnamed.BlurFilterGroup;

/**
 * Soft focus: blends the blurred (glow) texture into the input. Where the glow is brighter the
 * pixel is lifted by the highlight factor, where it is darker it is pulled down by the shadow
 * factor. blurStrength sets how much glow goes in, intensity scales the whole effect and contrast
 * (the filter strength) fades it out toward the input. Then the food glow (BlurFilterGroup) is
 * composited over the warm hues.
 */
public class FilterOasisSoftFocus extends FilterOasisGroup {
    private final SoftFocusFilter softFocusFilter;
    /**
     * Not in mFilters: it gets init, destroy and size changes from the overrides below and draws
     * after the group's pass.
     */
    public final BlurFilterGroup glowGroup = new BlurFilterGroup();

    public FilterOasisSoftFocus(float highlight, float shadow) {
        super(new ArrayList<GlFilterBase>());
        softFocusFilter = new SoftFocusFilter(highlight, shadow);
        mFilters.add(softFocusFilter);
    }

    @Override
    public void onInit() {
        super.onInit();
        glowGroup.init();
        // The size is pushed here because onOutputSizeChanged forwards it only once the group is
        // initialised.
        glowGroup.onOutputSizeChanged(mOutputWidth, mOutputHeight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        glowGroup.destroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (isInitialized()) {
            glowGroup.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        int texture = super.onDraw(textureId, cubeBuffer, textureBuffer);
        // A -1 from the group (not initialised) is returned without running the glow.
        return texture == -1 ? texture : glowGroup.onDraw(texture, cubeBuffer, textureBuffer);
    }

    public void setBlurStrength(float blurStrength) {
        softFocusFilter.blurStrength = blurStrength;
    }

    public void setIntensity(float intensity) {
        softFocusFilter.intensity = intensity;
    }

    public void setContrast(float contrast) {
        softFocusFilter.contrast = contrast;
    }

    /**
     * -1 means no blur texture; the draw then forces blurStrength to 0, which leaves the input
     * unchanged.
     */
    public void setBlurTexture(int textureId) {
        softFocusFilter.blurTexture = textureId;
    }

    static final class SoftFocusFilter extends GlFilterBase {
        private final float highlight;
        private final float shadow;
        float blurStrength;
        /**
         * Both default to 1 and multiply, with blurStrength, the final mix weight.
         */
        float intensity = 1.0f;
        float contrast = 1.0f;
        int blurTexture = -1;
        private int blurTextureLocation;
        private int blurStrengthLocation;
        private int intensityLocation;
        private int contrastLocation;
        private int highlightLocation;
        private int shadowLocation;

        SoftFocusFilter(float highlight, float shadow) {
            // Per channel, with color 0.4, blur 0.6, highlight 0.5, shadow 0.3 and all strengths
            // 1: lifted = 0.4 + 0.2 × 0.5 = 0.5, the shadow term is 0 because blur is brighter,
            // soft = mix(0.5, 0.6, 0.5) = 0.55, and the result is 0.55. A blurStrength of 0
            // returns the input colour.
            super(NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform sampler2D inputImageTexture2;\n"
                    + "uniform lowp float blurStrength;\n"
                    + "uniform lowp float intensity;\n"
                    + "uniform lowp float contrast;\n"
                    + "uniform lowp float highlight;\n"
                    + "uniform lowp float shadow;\n"
                    + "void main()\n"
                    + "{\n"
                    + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "    lowp vec4 blur = texture2D(inputImageTexture2, textureCoordinate);\n"
                    + "    lowp float amount = clamp(blurStrength, 0.0, 1.0);\n"
                    + "    lowp vec3 lifted = color.rgb + max(blur.rgb - color.rgb, 0.0) * highlight;\n"
                    + "    lowp vec3 soft = lifted - max(color.rgb - blur.rgb, 0.0) * shadow;\n"
                    + "    soft = mix(soft, blur.rgb, amount * 0.5);\n"
                    + "    lowp vec3 result = mix(color.rgb, soft, amount * intensity * contrast);\n"
                    + "    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);\n"
                    + "}");
            this.highlight = highlight;
            // Fixed for the life of the filter; only the other values can change between draws.
            this.shadow = shadow;
        }

        @Override
        public void onInit() {
            super.onInit();
            blurTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            blurStrengthLocation = GLES20.glGetUniformLocation(getProgram(), "blurStrength");
            intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
            contrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
            highlightLocation = GLES20.glGetUniformLocation(getProgram(), "highlight");
            shadowLocation = GLES20.glGetUniformLocation(getProgram(), "shadow");
        }

        @Override
        protected void onDrawArraysPre() {
            // The blur texture goes on unit 3 and the sampler is pointed at it. Every uniform is
            // sent again on each draw, so setter changes apply from the next frame.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTexture);
            GLES20.glUniform1i(blurTextureLocation, 3);
            GLES20.glUniform1f(blurStrengthLocation, blurTexture == -1 ? 0.0f : blurStrength);
            GLES20.glUniform1f(intensityLocation, intensity);
            GLES20.glUniform1f(contrastLocation, contrast);
            GLES20.glUniform1f(highlightLocation, highlight);
            GLES20.glUniform1f(shadowLocation, shadow);
        }

        @Override
        protected void onDrawArraysAfter() {
            // Unbinds unit 3 and leaves unit 0 active, so later passes do not find the blur
            // texture there.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }
}
