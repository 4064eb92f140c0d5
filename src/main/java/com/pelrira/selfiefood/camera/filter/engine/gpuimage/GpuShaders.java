/*
 * Groups the stateless GL helpers the filters share: building a program from two shader sources,
 * and creating or refreshing a 2D texture from raw bytes. loadProgram reports failure as 0 after
 * logging it, so callers compare against 0. Texture ids use NO_TEXTURE as the marker for no
 * texture yet.
 */
package com.pelrira.selfiefood.camera.filter.engine.gpuimage;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Shader and texture helpers shared by the filters. Everything here needs a current GL context.
 */
public final class GpuShaders {
    public static final int NO_TEXTURE = -1;

    /**
     * Full-screen quad in clip space: bottom-left, bottom-right, top-left, top-right.
     */
    public static final float[] CUBE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    private GpuShaders() {
    }

    /**
     * Uploads tightly packed pixels of the given GL format (e.g. GL_ALPHA) as a linear, clamped
     * texture. reuseId other than NO_TEXTURE is updated in place instead of creating a new one.
     */
    public static int loadTexture(ByteBuffer data, int width, int height, int glFormat, int reuseId) {
        int[] textures = new int[1];
        // Row alignment 1 lets rows whose byte length is not a multiple of 4, such as a
        // 3-pixel-wide GL_ALPHA image, be read without padding. After the upload it is set back to
        // 4, the GL default, so later uploads are unaffected.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        if (reuseId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, glFormat, width, height, 0, glFormat, GLES20.GL_UNSIGNED_BYTE, data);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, reuseId);
            // Updates the existing storage in place, so width and height must fit within the size
            // the texture was created with; its filtering and wrap settings are kept.
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, glFormat, GLES20.GL_UNSIGNED_BYTE, data);
            textures[0] = reuseId;
        }
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
        return textures[0];
    }

    /**
     * Compiles and links the two shaders; returns 0 when either fails (the error is logged).
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        int fragment = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Deleting after linking only flags the shaders; the program keeps using them until the
        // program itself is deleted.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        // GL_FALSE is 0, so any non-positive status counts as a failed link.
        if (status[0] <= 0) {
            Log.d("GpuShaders", "Linking failed: " + GLES20.glGetProgramInfoLog(program));
            return 0;
        }
        return program;
    }

    private static int loadShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // 0 is never a valid shader name, so returning it signals the failure to loadProgram.
        if (compiled[0] == 0) {
            Log.d("GpuShaders", "Compilation failed: " + GLES20.glGetShaderInfoLog(shader));
            return 0;
        }
        return shader;
    }
}
