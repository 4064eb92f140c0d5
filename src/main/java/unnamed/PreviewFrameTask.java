/*
 * Handles one preview frame away from the camera callback. Empty frames restart the preview. The
 * first frameThreshold non-empty frames are dropped. The next frame stops the preview and is
 * queued for conversion.
 */
package unnamed;

import android.hardware.Camera;

final class PreviewFrameTask implements Runnable {
    private final PreviewCallbackHandler owner;
    private final byte[] data;
    private final Camera camera;

    private PreviewFrameTask(PreviewCallbackHandler owner, byte[] data, Camera camera) {
        this.owner = owner;
        this.data = data;
        this.camera = camera;
    }

    public static Runnable create(PreviewCallbackHandler owner, byte[] data, Camera camera) {
        return new PreviewFrameTask(owner, data, camera);
    }

    @Override
    public final void run() {
        if (DebugConfig.isDebug()) PreviewCallbackHandler.LOG.info("onPreviewFrame");
        // Null or empty data skips the counter and goes straight to restartPreview.
        if (data != null && data.length != 0) {
            // Skip the first few preview frames
            if (owner.count++ < PreviewCallbackHandler.frameThreshold)
                return;

            // Runs in this order: reset the preview, read the size, mark the view started, then
            // stop the preview before queueing.
            owner.preview.resetPreview();
            // The size is read from the camera on this thread before the job is queued, so the
            // processor finds previewSize already set.
            owner.previewSize = camera.getParameters().getPreviewSize();
            owner.preview.previewView.onStart();
            owner.preview.stopPreview();
            // Queued on PreviewCallbackHandler's single-thread executor, so frames are converted
            // one at a time.
            new BackgroundTask(owner.new PreviewFrameProcessor(data)).executeOnExecutor(PreviewCallbackHandler.executor, new Void[0]);
        } else {
            owner.preview.restartPreview();
        }
    }
}
