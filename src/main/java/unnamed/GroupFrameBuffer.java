/*
 * Holds the GL names of a fixed number of frame buffer and texture pairs, plus the index of the
 * pair bound last. The size set by onOutputSizeChanged decides what createBuffers allocates; a
 * size change drops the old pairs, so the next bindNextFramebuffer rebuilds them. Callers wrap
 * each pass in bindNextFramebuffer and endAndGetTexture, then hand the returned texture to the
 * next pass as its input.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * A ring of frame buffers with one texture each, all of the output size. Each pass binds the next
 * one and reads the texture of the one before, so a ring of two lets a chain of passes run without
 * reading the texture it writes. Buffers are created on the first bind after a size change; all
 * calls need the GL thread.
 */
public final class GroupFrameBuffer {
    /**
     * Built with the default ring of two.
     */
    private static final GroupFrameBuffer INSTANCE = new GroupFrameBuffer();

    private final int count;
    private int[] frameBuffers;
    private int[] textures;
    /**
     * Stays -1 until the first bind, so that bind lands on slot 0; releaseBuffers sets it back to
     * -1.
     */
    private int index = -1;
    /**
     * Zero until onOutputSizeChanged is called, which must happen before the first bind, or the
     * textures are allocated at 0 by 0.
     */
    private int width;
    private int height;

    /**
     * The ring shared by the full-size passes of every renderer.
     */
    public static GroupFrameBuffer getInstance() {
        return INSTANCE;
    }

    public GroupFrameBuffer() {
        this(2);
    }

    public GroupFrameBuffer(int count) {
        // count must be at least 1, because the ring index is taken modulo count.
        this.count = count;
    }

    public void onOutputSizeChanged(int width, int height) {
        // Passing the same size again keeps the existing buffers; for example, 1280x720 twice
        // releases nothing.
        if (this.width != width || this.height != height) {
            releaseBuffers();
            this.width = width;
            this.height = height;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Binds the next buffer of the ring and sets the viewport to it.
     */
    public void bindNextFramebuffer() {
        if (frameBuffers == null) {
            createBuffers();
        }
        // With count 2 the index runs 0, 1, 0, 1 across successive binds.
        index = (index + 1) % count;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[index]);
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Unbinds the buffer bound last and returns its texture.
     */
    public int endAndGetTexture() {
        // Precondition: a bindNextFramebuffer since the last release, otherwise index is -1 and
        // textures may be null. Binding 0 sends later drawing to the default frame buffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return textures[index];
    }

    public void releaseBuffers() {
        // Releases only when buffers exist, so calling it twice, or before any bind, makes no GL
        // call.
        if (frameBuffers != null) {
            GLES20.glDeleteTextures(count, textures, 0);
            GLES20.glDeleteFramebuffers(count, frameBuffers, 0);
            frameBuffers = null;
            textures = null;
        }
        index = -1;
    }

    private void createBuffers() {
        frameBuffers = new int[count];
        textures = new int[count];
        GLES20.glGenFramebuffers(count, frameBuffers, 0);
        GLES20.glGenTextures(count, textures, 0);
        for (int i = 0; i < count; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // A null pixel pointer allocates width x height RGBA storage without uploading any
            // data.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            // Clamping stops sampling at the edges from wrapping around to the opposite side.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            // Attaching the texture as colour attachment 0 means drawing into this frame buffer
            // fills the texture the next pass reads.
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textures[i], 0);
        }
        // Unbinds both so createBuffers leaves no texture or frame buffer bound for the caller;
        // bindNextFramebuffer then binds the one it needs.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
