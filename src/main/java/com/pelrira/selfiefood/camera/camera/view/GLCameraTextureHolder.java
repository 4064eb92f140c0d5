/*
 * Owns the texture that camera preview frames land in. setUpTexture creates an external texture
 * and a SurfaceTexture on it that notifies the given listener of each frame. setUpSurfaceTexture
 * needs that SurfaceTexture; it points the camera at it, records the preview size and starts the
 * preview. updateTexImage then latches the newest frame and its transform matrix, and release
 * drops both the SurfaceTexture and the texture. GL work needs the thread that holds the context.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;

import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.CameraPresenter;
import unnamed.CameraParametersManager;
import unnamed.GlTextures;

public final class GLCameraTextureHolder {
    private static Logger LOG = LoggerFactory.DEFAULT;
    /**
     * Gates updateTexImage and becomes true only after startPreview has returned.
     */
    private boolean previewStarted = false;
    private int[] textureIds = new int[1];
    /**
     * Filled by each updateTexImage; getTransformMatrix returns this same array, so callers see
     * later updates.
     */
    private float[] transformMatrix = new float[16];
    private int previewHeight = 0;
    private int previewWidth = 0;
    private SurfaceTexture surfaceTexture;

    public final void setUpTexture(SurfaceTexture.OnFrameAvailableListener listener) {
        GlTextures.generate(this, 1, this.textureIds, 0);
        // 36197 = GL_TEXTURE_EXTERNAL_OES
        GLES20.glBindTexture(36197, this.textureIds[0]);
        GLES20.glTexParameterf(36197, 10241, 9729.0f);
        GLES20.glTexParameterf(36197, 10240, 9729.0f);
        GLES20.glTexParameteri(36197, 10242, 33071);
        GLES20.glTexParameteri(36197, 10243, 33071);
        this.surfaceTexture = new SurfaceTexture(this.textureIds[0]);
        this.surfaceTexture.setOnFrameAvailableListener(listener);
    }

    public final void release() {
        this.previewStarted = false;
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture.setOnFrameAvailableListener(null);
            GlTextures.delete(this, 1, this.textureIds, 0);
            this.surfaceTexture = null;
            // -1 marks the released texture, which getTextureId then returns; before setUpTexture
            // it returns 0.
            this.textureIds[0] = -1;
        }
    }

    public final int getTextureId() {
        return this.textureIds[0];
    }

    public final void updateTexImage() {
        if (this.surfaceTexture != null && this.previewStarted) {
            this.surfaceTexture.updateTexImage();
            this.surfaceTexture.getTransformMatrix(this.transformMatrix);
        }
    }

    public final int getPreviewHeight() {
        return this.previewHeight;
    }

    public final int getPreviewWidth() {
        return this.previewWidth;
    }

    public final void setUpSurfaceTexture(CameraPresenter controller, CameraParametersManager hardwareCameraParameters) {
        // With a null argument, the preview is marked stopped and an error is logged naming which
        // argument was null.
        if (controller == null || hardwareCameraParameters == null) {
            this.previewStarted = false;
            if (controller == null) {
                LOG.error("GLCameraTextureHolder.setUpSurfaceTexture:controller is null");
            } else {
                LOG.error("GLCameraTextureHolder.setUpSurfaceTexture:hardwareCameraParameters is null");
            }
            return;
        }
        try {
            controller.setPreviewTexture(this.surfaceTexture);
            // The preview size is read before startPreview, and a RuntimeException anywhere in
            // this block is logged and skips setting previewStarted.
            Camera.Size previewSize = hardwareCameraParameters.getParameters().getPreviewSize();
            this.previewHeight = previewSize.height;
            this.previewWidth = previewSize.width;
            controller.startPreview();
            this.previewStarted = true;
            LOG.error("GLCameraTextureHolder.setUpSurfaceTexture: camera startPreview");
        } catch (RuntimeException e) {
            LOG.error(e);
        }
    }

    public final float[] getTransformMatrix() {
        return this.transformMatrix;
    }
}
