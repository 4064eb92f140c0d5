/*
 * Handles the image bytes that android.hardware.Camera delivers after a shot. onPictureTaken
 * passes the bytes to a PictureTakenTask on TaskRunner, which stops the preview and, for non-empty
 * data, runs a PhotoProcessor on the single-thread executor shared by all instances, so shots are
 * processed one at a time. On low-end devices the processor decodes the bytes and bakes rotation,
 * mirroring and an optional square crop into the pixels. Elsewhere it leaves the decoded bitmap as
 * is and returns the rotation as a Matrix. onPostExecute then passes the bitmap and matrix to the
 * presenter, or restarts the preview on failure.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.pelrira.selfiefood.camera.utils.TaskRunner;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;
import com.pelrira.selfiefood.camera.camera.model.CameraMode;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.utils.ExifHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 拍照后执行的逻辑
 */
public final class PhotoCaptureCallback
        implements Camera.PictureCallback {

    protected static final Logger LOG = LoggerFactory.DEFAULT;
    /**
     * A static single-thread executor, so PhotoProcessor jobs from every instance run one after
     * another, never in parallel.
     */
    static ExecutorService executor = Executors.newSingleThreadExecutor(new PriorityThreadFactory(5));
    protected final Activity activity;
    protected final CameraPresenter preview;
    protected final int orientation;
    protected CameraState model;
    /**
     * Read only in the low-end, mirrored path, where true adds a further 180-degree turn after the
     * flip.
     */
    protected boolean upsideDown;
    protected boolean mirrored;

    public PhotoCaptureCallback(Activity activity, CameraState model, CameraPresenter preview, int orientation) {
        this.activity = activity;
        this.model = model;
        this.preview = preview;
        // Fixed at construction from the presenter, so after a camera switch a new callback
        // instance is needed for this to change.
        this.mirrored = preview.isFrontCamera();
        this.orientation = orientation;
    }

    @Override
    public final void onPictureTaken(final byte[] data, Camera camera) {
        // Returns at once; all handling happens in PictureTakenTask.
        TaskRunner.execute(PictureTakenTask.create(this, data));
    }

    /**
     * An inner class, so it reads the enclosing callback's model, preview, orientation and
     * mirroring flags.
     */
    protected final class PhotoProcessor
            implements BackgroundJob {

        private final byte[] data;
        /**
         * Written by doInBackground and read by onPostExecute; volatile makes the write visible if
         * those run on different threads.
         */
        private volatile Bitmap targetImage;
        private TimeLogger timingLog = new TimeLogger(LOG);
        /**
         * Stays null if decoding throws before either branch assigns it. The low-end path sets it
         * to an identity Matrix because the pixels are already rotated.
         */
        private Matrix transform;

        protected PhotoProcessor(byte[] data) {
            this.data = data;
        }

        @Override
        public final boolean doInBackground() {
            model.thread.log("takePicture:populateTargetImage start");
            // Store image to memory
            targetImage = decodeAndRotate(data);
            // Success requires a non-null bitmap that has not been recycled; the finish log is
            // written only on success.
            boolean success = (targetImage != null && !targetImage.isRecycled());
            if (success)
                model.thread.log("takePicture:populateTargetImage finish");
            return success;
        }

        /**
         * decode和rotate的timing log。
         * 1.decodeByteArray
         * 2.旋转bitmap
         * 3.裁剪bitmap
         */
        private Bitmap decodeAndRotate(byte[] data) {
            timingLog.start();
            Bitmap targetImage = null;
            // EXIF data is read from the raw bytes and stored on the model before decoding, so it
            // is kept even if decoding fails.
            model.exifInfo = ExifHelper.readExifInfoFromBytes(data);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // decodeByteArray returns null for undecodable bytes. On the low-end path the
                // following getWidth call then throws and the catch returns null; on the other
                // path the null is returned directly.
                targetImage = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                timingLog.log("takeCallback : decodeByteArray");
                if (DeviceInfo.isLowEnd()) {
                    this.transform = new Matrix();
                    // The angle sign depends on mirroring. With orientation 90, the back camera
                    // rotates by +90, while the front camera rotates by -90 and is then flipped
                    // horizontally.
                    int angle = mirrored ? -orientation : orientation;
                    Matrix matrix = new Matrix();
                    matrix.postRotate(angle);
                    if (mirrored) {
                        matrix.postScale(-1.0F, 1.0F);
                        if (upsideDown) {
                            matrix.postRotate(180.0F);
                        }
                    }
                    Bitmap rotatedImage = Bitmap.createBitmap(targetImage, 0, 0, targetImage.getWidth(), targetImage.getHeight(), matrix, true);
                    // The source is recycled right after rotating (unless the rotation gave the
                    // source back); only rotatedImage is valid from here on.
                    if (rotatedImage != targetImage) {
                        targetImage.recycle();
                    }
                    LOG.error("TakeCallback imageOrientation:" + model.getExifOrientation());

                    timingLog.log("takeCallback : rotateImage");

                    if (model.getGridRatio() == GridRatio.ONE_TO_ONE) {
                        if (CameraMode.detectPreviewType() == CameraMode.TYPE_A || CameraMode.detectPreviewType() == CameraMode.TYPE_B) {
                            // Centers a square vertically. For example, a rotated 1080x1920 image
                            // gives seek (1920-1080)/2 = 420 and size 1080, a square starting at y
                            // 420. Because the crop starts at x 0 and y seek, the image must be at
                            // least as tall as it is wide, or createBitmap throws and the catch
                            // returns null.
                            int seek = Math.abs((rotatedImage.getHeight() - rotatedImage.getWidth()) / 2);
                            int size = Math.min(rotatedImage.getHeight(), rotatedImage.getWidth());
                            targetImage = Bitmap.createBitmap(rotatedImage, 0, seek, size, size);
                            rotatedImage.recycle();
                            timingLog.log("takeCallback : croppedImage");
                        } else if (CameraMode.detectPreviewType() == CameraMode.TYPE_C) {
                            // This branch crops the rotated local bitmap from its top-left corner.
                            int size = Math.min(rotatedImage.getHeight(), rotatedImage.getWidth());
                            // Example: a rotated 1080x1920 image yields the 1080x1080 region
                            // starting at (0, 0).
                            targetImage = Bitmap.createBitmap(rotatedImage, 0, 0, size, size);
                            rotatedImage.recycle();
                            timingLog.log("takeCallback : croppedImage");
                        } else {
                            // Other preview types keep the full rotated image even with a 1:1 grid
                            // ratio.
                            targetImage = rotatedImage;
                        }
                    } else {
                        targetImage = rotatedImage;
                    }
                } else {
                    // Leave the bitmap as decoded and hand the rotation over as a matrix
                    Matrix matrix = new Matrix();
                    // The non-low-end path always rotates by -orientation, whereas the low-end
                    // path uses +orientation for the back camera. When mirrored, the horizontal
                    // flip is applied after the rotation.
                    matrix.postRotate(-orientation);
                    if (mirrored) {
                        matrix.postScale(-1.0F, 1.0F);
                    }
                    this.transform = matrix;
                }
                // Reached on both branches after the rotation has been either applied to the
                // pixels or put into transform; skipped when an exception occurs.
                model.setPictureRotation(0);
            } catch (Exception e) {
                // Any exception is logged and turned into a null result, including failed decodes
                // and out-of-bounds crops; transform may already be set by then.
                LOG.error(e);
                return null;
            }
            return targetImage;
        }

        @Override
        public final void onPostExecute(boolean success, Exception e) {
            // e may be null when doInBackground simply returned false; in every failure case the
            // preview is restarted so the camera shows frames again.
            if (!success || targetImage == null || targetImage.isRecycled()) {
                LOG.error(e);
                preview.restartPreview();
            } else {
                // The presenter receives the final bitmap with the matrix, which is an identity
                // matrix on the low-end path.
                preview.onPictureTaken(targetImage, transform);
            }
        }
    }

}
