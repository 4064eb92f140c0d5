/*
 * Soft-focus pass with two uniforms that reach the shader in different ways. The texel size is
 * derived from the output size and queued with runOnDraw, while intensity is set at once and so
 * needs the program bound. Until setIntensity is first called, the intensity uniform keeps GL's
 * initial 0, so the pass returns its input unchanged.
 */
package com.pelrira.selfiefood.camera.filter.engine.gpuimage;

import android.opengl.GLES20;

/**
 * Cheap soft focus for devices too slow for the glow pass: mixes each pixel toward the average of
 * four diagonal neighbours two pixels away, brightened slightly, by intensity.
 */
public class ParamFilter extends GlFilterBase {
    /**
     * max(soft, color) keeps each channel from getting darker than the original before the slight
     * brightening. Intensity is clamped to 0..1 in the shader, so callers may pass any value.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp vec2 texelSize;\n"
            + "uniform lowp float intensity;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp vec2 d = texelSize * 2.0;\n"
            + "    lowp vec3 soft = (texture2D(inputImageTexture, textureCoordinate + d).rgb\n"
            + "        + texture2D(inputImageTexture, textureCoordinate - d).rgb\n"
            + "        + texture2D(inputImageTexture, textureCoordinate + vec2(d.x, -d.y)).rgb\n"
            + "        + texture2D(inputImageTexture, textureCoordinate + vec2(-d.x, d.y)).rgb) * 0.25;\n"
            + "    soft = max(soft, color.rgb) * 1.05;\n"
            + "    gl_FragColor = vec4(mix(color.rgb, soft, clamp(intensity, 0.0, 1.0)), color.a);\n"
            + "}";

    private int intensityLocation;
    private int texelSizeLocation;

    public ParamFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Math.max guards against a zero size; a width of 1080 gives a texel of 1/1080, so the
        // neighbours sit 2/1080 away.
        final float[] texel = {1.0f / Math.max(width, 1), 1.0f / Math.max(height, 1)};
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(texelSizeLocation, 1, texel, 0);
            }
        });
    }

    /**
     * Sets the uniform right away, so call it on the GL thread while this program is in use
     * (from onDrawArraysPre).
     */
    public void setIntensity(float intensity) {
        GLES20.glUniform1f(intensityLocation, intensity);
    }
}
