/*
 * Runs on TaskRunner for each picture callback. It always marks the preview view started and stops
 * the preview, then either restarts the preview for empty data or queues a PhotoProcessor on the
 * shared executor.
 */
package unnamed;

final class PictureTakenTask implements Runnable {

    private final PhotoCaptureCallback callback;
    private final byte[] data;

    private PictureTakenTask(PhotoCaptureCallback callback, byte[] data) {
        this.callback = callback;
        this.data = data;
    }

    public static Runnable create(PhotoCaptureCallback callback, byte[] data) {
        return new PictureTakenTask(callback, data);
    }

    @Override
    public final void run() {
        callback.model.thread.log("takePicture:onPictureTakenCallback");
        // In all cases, stop Preview
        callback.preview.previewView.onStart();
        callback.preview.stopPreview();
        // If failed to take picture. Restart preview
        if (data == null || data.length == 0) {
            callback.preview.restartPreview();
        } else {
            // Sets model.processing before queueing. On devices matched by this DeviceInfo check,
            // a picture that arrives while the flag is still true is dropped, and the preview is
            // not restarted.
            if (!DeviceInfo.isMeizuDevice() || !callback.model.processing) {
                callback.model.processing = true;
                // Queued on the static single-thread executor, so it waits behind any job still
                // running.
                new BackgroundTask(callback.new PhotoProcessor(data)).executeOnExecutor(PhotoCaptureCallback.executor, new Void[0]);
            }
        }
    }
}
