/*
 * Applies one contrast pass, reusing FilterOasisExposure's single-uniform filter with a uniform
 * named contrast and a starting value of 1.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;

import java.util.ArrayList;

/**
 * Contrast around mid grey: 1 leaves the colour unchanged, 0 gives flat grey.
 */
public class ContrastGroup extends FilterOasisGroup {
    private final FilterOasisExposure.UniformFilter contrastFilter;

    public ContrastGroup() {
        super(new ArrayList<GlFilterBase>());
        contrastFilter = new FilterOasisExposure.UniformFilter("contrast", 1.0f,
                "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform lowp float contrast;\n"
                + "void main()\n"
                + "{\n"
                + "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    gl_FragColor = vec4(((textureColor.rgb - vec3(0.5)) * contrast + vec3(0.5)), textureColor.w);\n"
                + "}");
        mFilters.add(contrastFilter);
    }

    /**
     * Only stores the value; UniformFilter.onDrawArraysPre uploads it at the next draw. With
     * contrast 2 a channel of 0.75 becomes 1.0, and with 0.5 it becomes 0.625.
     */
    public void setContrast(float contrast) {
        contrastFilter.value = contrast;
    }
}
