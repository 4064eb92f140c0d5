/*
 * setup must run first, on the GL thread. After it, bindFramebuffer sends drawing into the texture
 * at the texture's size, unbindFramebuffer returns drawing to the default framebuffer, and
 * getTextureId hands the result to the next drawing step.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * One frame buffer with one texture attached, for drawing a frame off screen and reading it back
 * as a texture. All calls need the GL thread.
 */
public final class SingleFrameBuffer {
    private final int[] frameBuffer = new int[1];
    private final int[] texture = new int[1];
    private int width;
    private int height;
    private boolean ready;

    /**
     * Creates the buffer and a texture of the given size, filled from textureId's size unless
     * textureId is 0; flip is kept for callers that draw upside down.
     */
    public void setup(int width, int height, int textureId, boolean flip) {
        // Frees any previous buffer and texture first, so a repeated setup, such as one for a new
        // size, does not leak GL objects.
        releaseResources();
        this.width = width;
        this.height = height;
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        if (textureId != 0) {
            // An existing texture is attached as it is, with no new storage and no parameters set.
            texture[0] = textureId;
        } else {
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            // This allocates storage only: the null data leaves the contents undefined until
            // something is drawn into the texture.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            // Linear filtering and clamp-to-edge are needed in ES 2.0: the default minification
            // filter uses mipmaps and would leave the texture incomplete, and a non-power-of-two
            // texture needs clamping.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture[0], 0);
        // Unbinding at once leaves the default framebuffer current, so setup does not redirect
        // later drawing.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        ready = true;
    }

    public void bindFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // glViewport is global state, and unbindFramebuffer does not restore it, so the caller
        // must set the screen viewport again after drawing here.
        GLES20.glViewport(0, 0, width, height);
    }

    public void unbindFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getTextureId() {
        return texture[0];
    }

    public void releaseResources() {
        // ready prevents deleting twice, or deleting before any setup.
        if (ready) {
            GLES20.glDeleteTextures(1, texture, 0);
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            ready = false;
        }
    }
}
