/*
 * Runs one exposure pass and defines UniformFilter, the single-float-uniform pass that
 * ContrastGroup also uses. The setters only store the value on the pass, and onDrawArraysPre
 * uploads it on every draw.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;

import java.util.ArrayList;

/**
 * Brightness: multiplies the colour by 2 to the power of exposure (0 leaves it unchanged).
 */
public class FilterOasisExposure extends FilterOasisGroup {
    private final UniformFilter exposureFilter;

    public FilterOasisExposure() {
        super(new ArrayList<GlFilterBase>());
        exposureFilter = new UniformFilter("exposure", 0.0f,
                "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform highp float exposure;\n"
                + "void main()\n"
                + "{\n"
                + "    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    gl_FragColor = vec4(textureColor.rgb * pow(2.0, exposure), textureColor.w);\n"
                + "}");
        mFilters.add(exposureFilter);
    }

    /**
     * Exposure 1 doubles each channel and -1 halves it, so 0.4 becomes 0.8 or 0.2.
     */
    public void setExposure(float exposure) {
        exposureFilter.value = exposure;
    }

    /**
     * A pass with one float uniform, pushed before each draw.
     */
    static final class UniformFilter extends GlFilterBase {
        /**
         * Looked up once in onInit, so the shader must declare a float uniform with exactly this
         * name.
         */
        private final String name;
        float value;
        private int location;

        UniformFilter(String name, float value, String fragmentShader) {
            super(NO_FILTER_VERTEX_SHADER, fragmentShader);
            this.name = name;
            this.value = value;
        }

        @Override
        public void onInit() {
            super.onInit();
            location = GLES20.glGetUniformLocation(getProgram(), name);
        }

        @Override
        protected void onDrawArraysPre() {
            // Pushed on every draw after the program is in use, so setting value needs no
            // runOnDraw task.
            GLES20.glUniform1f(location, value);
        }
    }
}
