/*
 * Owns one GL texture wrapped in a SurfaceTexture, so a frame producer can write into it and GL
 * code can sample it. init needs a current GL context and creates both objects. setSize with a
 * nonzero width and height marks the holder ready, and only after that does updateFrame latch the
 * newest frame and refresh the transform matrix. release frees both objects and clears the ready
 * flag, so init has to run again before frames are used.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import unnamed.BuildTypeState;
import unnamed.GlTextures;
import unnamed.Logger;
import unnamed.LoggerFactory;

public final class CameraTextureHolder
{
    private static Logger LOG;
    /**
     * Set only by setSize when both dimensions are nonzero, and cleared by release; updateFrame
     * checks it.
     */
    private boolean initialized;
    /**
     * A one-element array, the form the generate and delete helpers take; it holds -1 after
     * release.
     */
    private int[] textureIds;
    private SurfaceTexture surfaceTexture;
    /**
     * A 4x4 matrix reused on every frame; getTransformMatrix returns this same array, so its
     * contents change on each updateFrame.
     */
    private float[] transformMatrix;
    private int width;
    private int height;

    static {
        CameraTextureHolder.LOG = LoggerFactory.CAMERA;
    }

    public CameraTextureHolder() {
        this.initialized = false;
        this.textureIds = new int[1];
        this.transformMatrix = new float[16];
        this.width = 0;
        this.height = 0;
    }

    public final void init(final SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        if (BuildTypeState.isTestBuild()) {
            CameraTextureHolder.LOG.debug("---GLCameraTextureHolder.init");
        }
        GlTextures.generate(this, 1, this.textureIds, 0);
        // Binds the new texture and sets four texture parameters on it before the SurfaceTexture
        // is created around its id.
        GLES20.glBindTexture(36197, this.textureIds[0]);
        GLES20.glTexParameterf(36197, 10241, 9729.0f);
        GLES20.glTexParameterf(36197, 10240, 9729.0f);
        GLES20.glTexParameteri(36197, 10242, 33071);
        GLES20.glTexParameteri(36197, 10243, 33071);
        this.surfaceTexture = new SurfaceTexture(this.textureIds[0]);
        this.surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
    }

    public final void release() {
        if (BuildTypeState.isTestBuild()) {
            CameraTextureHolder.LOG.debug("---GLCameraTextureHolder: call release");
        }
        this.initialized = false;
        // Without a SurfaceTexture, as before init or on a second release, the call only clears
        // the ready flag.
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture.setOnFrameAvailableListener(null);
            GlTextures.delete(this, 1, this.textureIds, 0);
            this.surfaceTexture = null;
            this.textureIds[0] = -1;
            if (BuildTypeState.isTestBuild()) {
                CameraTextureHolder.LOG.debug("GLCameraTextureHolder: cameraTexture set to null");
            }
        }
    }

    public final void updateFrame() {
        // Frames are skipped until setSize has supplied a nonzero size; updateTexImage must run on
        // the thread whose GL context owns the texture.
        if (this.surfaceTexture != null && this.initialized) {
            this.surfaceTexture.updateTexImage();
            this.surfaceTexture.getTransformMatrix(this.transformMatrix);
        }
    }

    public final SurfaceTexture getSurfaceTexture() {
        return this.surfaceTexture;
    }

    public final int getTextureId() {
        return this.textureIds[0];
    }

    public final void setSize(final int width, final int height) {
        // A zero in either dimension, e.g. setSize(0, 720), turns the holder off and leaves the
        // stored size unchanged.
        if (width != 0 && height != 0) {
            try {
                this.width = width;
                this.height = height;
                this.initialized = true;
            }
            catch (RuntimeException ex) {}
        }
        else {
            this.initialized = false;
        }
    }

    public final float[] getTransformMatrix() {
        return this.transformMatrix;
    }
}
