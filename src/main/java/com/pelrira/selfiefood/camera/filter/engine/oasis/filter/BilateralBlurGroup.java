/*
 * Wraps a single edge-aware blur pass in the group type: the group starts with an empty list and
 * the pass is added to the inherited mFilters. The pass reads its texel size from the output size
 * at every draw, so it follows size changes without queued tasks.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;

import java.util.ArrayList;

/**
 * Edge-keeping blur in one pass: a 3 x 3 neighbourhood where each sample counts less the more its
 * colour differs from the centre.
 */
public class BilateralBlurGroup extends FilterOasisGroup {

    public BilateralBlurGroup() {
        super(new ArrayList<GlFilterBase>());
        mFilters.add(new BilateralFilter());
    }

    static final class BilateralFilter extends GlFilterBase {
        private int texelLocation;

        BilateralFilter() {
            // The weight falls linearly with colour distance and reaches 0 at 0.25, so a neighbour
            // 0.1 away counts 0.6. The centre sample has distance 0 and weight 1, so total is at
            // least 1 and the final division never divides by zero.
            super(NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform highp vec2 texelSize;\n"
                    + "void main()\n"
                    + "{\n"
                    + "    lowp vec4 center = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "    lowp vec4 sum = vec4(0.0);\n"
                    + "    lowp float total = 0.0;\n"
                    + "    for (int x = -1; x <= 1; x++) {\n"
                    + "        for (int y = -1; y <= 1; y++) {\n"
                    + "            lowp vec4 s = texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texelSize);\n"
                    + "            lowp float w = max(0.0, 1.0 - distance(s.rgb, center.rgb) * 4.0);\n"
                    + "            sum += s * w;\n"
                    + "            total += w;\n"
                    + "        }\n"
                    + "    }\n"
                    + "    gl_FragColor = sum / total;\n"
                    + "}");
        }

        @Override
        public void onInit() {
            super.onInit();
            texelLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
        }

        @Override
        protected void onDrawArraysPre() {
            // Math.max avoids a division by zero before an output size has been set.
            GLES20.glUniform2f(texelLocation, 1.0f / Math.max(mOutputWidth, 1), 1.0f / Math.max(mOutputHeight, 1));
        }
    }
}
