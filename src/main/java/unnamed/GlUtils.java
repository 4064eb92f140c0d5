/*
 * Constant coordinate arrays, laid out as x,y or s,t pairs with four vertices each, for a
 * triangle-strip quad, plus getTextureCoords, which picks the array for a rotation and mirrors a
 * copy of it. FLIP_VERTEX_COORDS is VERTEX_COORDS with y negated, and TEXTURE_COORDS_FLIP is
 * TEXTURE_COORDS with t inverted.
 */
package unnamed;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.ImageRotation;

/**
 * Vertex and texture coordinates for the quad the filters draw. Texture coordinates are listed
 * for the vertices bottom-left, bottom-right, top-left, top-right; TEXTURE_COORDS maps the top
 * image row to the bottom of the quad, as a bitmap texture needs.
 */
public final class GlUtils {
    public static final float[] VERTEX_COORDS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] FLIP_VERTEX_COORDS = {-1.0f, 1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f};
    public static final float[] TEXTURE_COORDS = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    public static final float[] TEXTURE_COORDS_FLIP = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    /** TEXTURE_COORDS turned by 90 degrees. */
    public static final float[] TEXTURE_COORDS_ALT = {1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};

    /**
     * TEXTURE_COORDS with both s and t inverted; ROTATED_270 likewise inverts both s and t of
     * TEXTURE_COORDS_ALT.
     */
    private static final float[] ROTATED_180 = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
    private static final float[] ROTATED_270 = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};

    private GlUtils() {
    }

    /**
     * TEXTURE_COORDS turned by the rotation, then mirrored horizontally and/or vertically.
     */
    public static float[] getTextureCoords(ImageRotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords;
        switch (rotation) {
            case ROTATION_90:
                coords = TEXTURE_COORDS_ALT;
                break;
            case ROTATION_180:
                coords = ROTATED_180;
                break;
            case ROTATION_270:
                coords = ROTATED_270;
                break;
            default:
                // Any rotation not listed above uses the unrotated coordinates.
                coords = TEXTURE_COORDS;
                break;
        }
        // Cloned so that mirroring never changes the shared public arrays.
        coords = coords.clone();
        for (int i = 0; i < coords.length; i += 2) {
            // Even indices hold s and odd indices hold t. For example, no rotation with
            // flipHorizontal turns {0,1,1,1,0,0,1,0} into {1,1,0,1,1,0,0,0}.
            if (flipHorizontal) {
                coords[i] = 1.0f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1.0f - coords[i + 1];
            }
        }
        return coords;
    }
}
