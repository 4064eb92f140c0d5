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
        // Capture timing marks are collected on the shared model.
        callback.model.captureTimer.mark("takePicture:onPictureTakenCallback");
        // In all cases, stop Preview
        callback.preview.previewView.pause();
        // Preview is stopped before checking the data, so an empty result needs an explicit
        // restart.
        callback.preview.stopPreview();
        // If failed to take picture. Restart preview
        if (data == null || data.length == 0) {
            callback.preview.restartPreview();
        } else {
            // On devices that ignore duplicate captures, a second callback is dropped while one is
            // still processing.
            if (!CameraCompat.ignoresDuplicateCaptures() || !callback.model.processingPicture) {
                callback.model.processingPicture = true;
                new FocusTask(callback.new PhotoProcessor(data)).executeOn(PhotoCaptureCallback.executor, new Void[0]);
            }
        }
    }
}
