/*
 * GL filter that pairs the base class's pass-through vertex shader with a fragment shader sampling
 * at 1 - x. For example, output at x 0.2 reads the input at 0.8, with y unchanged.
 */
package unnamed;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;

/**
 * The front camera's mirror pass: draws its input flipped left to right.
 */
public final class MirrorFilter extends GlFilterBase {
    public MirrorFilter() {
        super(NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main()\n{\n"
                + "    gl_FragColor = texture2D(inputImageTexture, vec2(1.0 - textureCoordinate.x, textureCoordinate.y));\n"
                + "}");
    }
}
