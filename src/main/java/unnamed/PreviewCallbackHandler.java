/*
 * Turns one preview frame into a still picture. Each onPreviewFrame call queues a PreviewFrameTask
 * on TaskRunner. That task skips the first frameThreshold non-empty frames, then records the
 * preview size, stops the preview and queues a PreviewFrameProcessor on this class's own
 * single-thread executor. The processor converts the NV21 frame to JPEG at quality 100 and decodes
 * it to an ARGB_8888 bitmap. As in the photo path, it either bakes rotation, mirroring and an
 * optional square crop into the pixels on low-end devices or returns the rotation as a Matrix, and
 * then passes the result to the presenter's onPictureTaken.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import com.pelrira.selfiefood.camera.utils.TaskRunner;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;
import com.pelrira.selfiefood.camera.camera.model.CameraMode;
import com.pelrira.selfiefood.camera.camera.model.CameraState;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PreviewCallbackHandler implements Camera.PreviewCallback {

    protected static final Logger LOG = LoggerFactory.DEFAULT;
    /**
     * Static, so it is shared by all instances. With 3, frames counted 0, 1 and 2 are skipped and
     * the fourth non-empty frame is processed.
     */
    static int frameThreshold = 3;
    /**
     * Separate from PhotoCaptureCallback's executor, so preview-frame jobs and photo jobs do not
     * wait on each other.
     */
    static ExecutorService executor = Executors.newSingleThreadExecutor(new PriorityThreadFactory(5));
    protected final Activity activity;
    protected final int orientation;
    /**
     * Incremented by PreviewFrameTask for every non-empty frame, including processed ones, so once
     * the threshold is passed every later frame goes through.
     */
    int count = 0;
    protected CameraState model;
    protected final CameraPresenter preview;
    protected boolean upsideDown;
    protected boolean mirrored;
    /**
     * Set by PreviewFrameTask just before the processor is queued; decodeAndRotate needs it for
     * the YUV dimensions, and a null value ends in the catch returning null.
     */
    Camera.Size previewSize;

    public PreviewCallbackHandler(Activity activity, CameraState model, CameraPresenter preview, int orientation) {
        this.activity = activity;
        this.model = model;
        this.preview = preview;
        this.orientation = orientation;
        // Fixed at construction from the presenter, like the orientation.
        this.mirrored = preview.isFrontCamera();
        this.count = 0;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        // Returns at once; each frame is handled by its own PreviewFrameTask.
        TaskRunner.execute(PreviewFrameTask.create(this, data, camera));
    }

    protected final class PreviewFrameProcessor
            implements BackgroundJob {

        private final byte[] data;
        /**
         * Written in doInBackground and read in onPostExecute; volatile makes the write visible
         * across threads.
         */
        private volatile Bitmap targetImage;
        private TimeLogger timingLog = new TimeLogger(LOG);
        /**
         * Null if decoding throws early; an identity Matrix on the low-end path; otherwise the
         * rotation still to be applied.
         */
        private Matrix transform;

        protected PreviewFrameProcessor(byte[] data) {
            this.data = data;
        }

        @Override
        public final boolean doInBackground() {
            // Store image to memory
            targetImage = decodeAndRotate(data);
            // Success needs a non-null bitmap that has not been recycled.
            boolean success = (targetImage != null && !targetImage.isRecycled());
            return success;
        }

        /**
         * decode and rotate the timing
         * 1.decodeByteArray
         * 2.rotate the bitmap
         * 3.crop the bitmap
         */
        private Bitmap decodeAndRotate(byte[] data) {
            Bitmap processedImage = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // With null strides the NV21 buffer must hold width*height*3/2 bytes, for example
                // 460800 bytes for 640x480.
                YuvImage yuvimage = new YuvImage(
                        data,
                        ImageFormat.NV21,
                        previewSize.width,
                        previewSize.height,
                        null);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The whole frame is encoded at quality 100 and then decoded again to obtain an
                // ARGB_8888 Bitmap.
                yuvimage.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), 100, baos);
                byte[] rawImage = baos.toByteArray();
                processedImage = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);

                if (DeviceInfo.isLowEnd()) {
                    this.transform = new Matrix();
                    // With orientation 90, the back camera rotates by +90, while the front camera
                    // rotates by -90 and is then flipped horizontally.
                    int angle = mirrored ? -orientation : orientation;
                    Matrix matrix = new Matrix();
                    matrix.postRotate(angle);
                    if (mirrored) {
                        matrix.postScale(-1.0F, 1.0F);
                        if (upsideDown) {
                            matrix.postRotate(180.0F);
                        }
                    }
                    // The decoded frame is recycled right after rotating (unless the rotation gave
                    // the frame back); only rotatedImage is valid from here on.
                    Bitmap rotatedImage = Bitmap.createBitmap(processedImage, 0, 0, processedImage.getWidth(), processedImage.getHeight(), matrix, true);
                    if (rotatedImage != processedImage) {
                        processedImage.recycle();
                    }
                    LOG.error("TakeCallback imageOrientation:" + model.getExifOrientation());

                    timingLog.log("takeCallback : rotateImage");

                    if (model.getGridRatio() == GridRatio.ONE_TO_ONE) {
                        if (CameraMode.detectPreviewType() == CameraMode.TYPE_A || CameraMode.detectPreviewType() == CameraMode.TYPE_B) {
                            // Example: a rotated 480x640 frame gives seek (640-480)/2 = 80 and
                            // size 480, a square starting at y 80. The frame must be at least as
                            // tall as it is wide, or createBitmap throws and the catch returns
                            // null.
                            int seek = Math.abs((rotatedImage.getHeight() - rotatedImage.getWidth()) / 2);
                            int size = Math.min(rotatedImage.getHeight(), rotatedImage.getWidth());
                            processedImage = Bitmap.createBitmap(rotatedImage, 0, seek, size, size);
                            rotatedImage.recycle();
                            timingLog.log("takeCallback : croppedImage");
                        } else if (CameraMode.detectPreviewType() == CameraMode.TYPE_C) {
                            // This branch crops the rotated local bitmap from its top-left corner.
                            int size = Math.min(rotatedImage.getHeight(), rotatedImage.getWidth());
                            // Example: a rotated 480x640 frame yields the 480x480 region starting
                            // at (0, 0).
                            processedImage = Bitmap.createBitmap(rotatedImage, 0, 0, size, size);
                            rotatedImage.recycle();
                            timingLog.log("takeCallback : croppedImage");
                        } else {
                            // Other preview types keep the whole rotated frame even with a 1:1
                            // grid ratio.
                            processedImage = rotatedImage;
                        }
                    } else {
                        processedImage = rotatedImage;
                    }
                } else {
                    // Leave the bitmap as decoded and hand the rotation over as a matrix
                    Matrix matrix = new Matrix();
                    // Rotates by -orientation regardless of camera, then flips horizontally when
                    // mirrored.
                    matrix.postRotate(-orientation);
                    if (mirrored) {
                        matrix.postScale(-1.0F, 1.0F);
                    }
                    this.transform = matrix;
                }
                // Set on both branches once the rotation has been either applied or placed in
                // transform.
                model.setPictureRotation(0);
            } catch (Exception e) {
                // Any exception, including a null previewSize or a failed decode, is logged and
                // turned into a null result.
                Log.w("hh", e);
                return null;
            }
            return processedImage;
        }

        @Override
        public final void onPostExecute(boolean success, Exception e) {
            // e may be null when doInBackground simply returned false; any failure restarts the
            // preview.
            if (!success || targetImage == null || targetImage.isRecycled()) {
                LOG.error(e);
                preview.restartPreview();
            } else {
                // On success the frame goes down the same presenter path as a captured photo.
                preview.onPictureTaken(targetImage, transform);
            }
        }
    }

}
