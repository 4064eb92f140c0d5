/*
 * Recolours each pixel by looking it up in a colour table bitmap, then blends the result with the
 * original. The bitmap is uploaded lazily: onInit queues a task that creates the texture on the
 * first draw, and onDestroy deletes it and resets the id so that a later init uploads it again.
 * Each draw binds the table on texture unit 3, away from the input on unit 0, and unbinds it
 * afterwards.
 */
package com.pelrira.selfiefood.camera.filter.engine.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Colour lookup through a 512 x 512 table: an 8 x 8 grid of 64 x 64 tiles, where the tile index is
 * blue (row by row from the top left), x inside a tile is red and y is green, 64 levels each. The
 * result is mixed with the input by intensity (1 = full table, 0 = unchanged).
 */
public class LookupTableFilter extends GlFilterBase {
    public static final int TABLE_SIZE = 512;
    public static final int LEVELS = 64;
    public static final int TILES_PER_ROW = 8;

    /**
     * Blue picks two neighbouring tiles and mixes them by its fraction. For example, blue 0.5
     * gives 31.5, so tile 31 (row 3, column 7) and tile 32 (row 4, column 0) are mixed half and
     * half. The half-texel offset and the span of 0.125 - 1/512 make red or green 0 land on a
     * tile's first texel centre and 1 on its last, 63.5 pixels in. Alpha always comes from the
     * input.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float intensity;\n"
            + "void main()\n"
            + "{\n"
            + "    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float blueColor = textureColor.b * 63.0;\n"
            + "    highp vec2 quad1;\n"
            + "    quad1.y = floor(floor(blueColor) / 8.0);\n"
            + "    quad1.x = floor(blueColor) - (quad1.y * 8.0);\n"
            + "    highp vec2 quad2;\n"
            + "    quad2.y = floor(ceil(blueColor) / 8.0);\n"
            + "    quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n"
            + "    highp vec2 texPos1;\n"
            + "    texPos1.x = (quad1.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n"
            + "    texPos1.y = (quad1.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n"
            + "    highp vec2 texPos2;\n"
            + "    texPos2.x = (quad2.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n"
            + "    texPos2.y = (quad2.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n"
            + "    lowp vec4 newColor1 = texture2D(inputImageTexture2, texPos1);\n"
            + "    lowp vec4 newColor2 = texture2D(inputImageTexture2, texPos2);\n"
            + "    lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n"
            + "    gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.w), intensity);\n"
            + "}";

    /**
     * Held, not copied; if it has been recycled by the first draw, the upload is skipped and no
     * table texture exists.
     */
    private final Bitmap table;
    /**
     * Stays NO_TEXTURE until the first draw after init has uploaded the table.
     */
    private int tableTexture = GpuShaders.NO_TEXTURE;
    private int tableLocation;
    private int intensityLocation;
    /**
     * Kept so onInit can push the value again once the uniform location is known.
     */
    private float intensity = 1.0f;

    public LookupTableFilter(Bitmap table) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.table = table;
    }

    public Bitmap getTable() {
        return table;
    }

    @Override
    public void onInit() {
        super.onInit();
        tableLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        // Queues the stored intensity again now that intensityLocation holds the real location;
        // setIntensity calls made before init captured the field before the lookup.
        setIntensity(intensity);
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (tableTexture == GpuShaders.NO_TEXTURE && table != null && !table.isRecycled()) {
                    int[] textures = new int[1];
                    // Selecting unit 3 before binding leaves the input texture on unit 0
                    // untouched.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    GLES20.glGenTextures(1, textures, 0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, table, 0);
                    tableTexture = textures[0];
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the id lets the upload task queued by the next onInit run again.
        GLES20.glDeleteTextures(1, new int[]{tableTexture}, 0);
        tableTexture = GpuShaders.NO_TEXTURE;
    }

    /**
     * The filter strength, 0 to 1.
     */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
        // Goes through setFloat, so the value reaches the shader at the start of the next draw.
        setFloat(intensityLocation, intensity);
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tableTexture);
        GLES20.glUniform1i(tableLocation, 3);
    }

    @Override
    protected void onDrawArraysAfter() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Switching back to unit 0 makes GlFilterBase.onDraw's final unbind apply to the input
        // texture, and the next pass starts from unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
