/*
 * Sizes a frame buffer from the preview size, registers it with a recycling callback and starts
 * the preview. It then marks the controller preview-ready and sets the state to PREVIEW_READY. The
 * state OPENED_BUT_PREVIEW_NEED_TO_RESTART, set by the picture tasks, makes it stop the running
 * preview first.
 */
package unnamed;

import static unnamed.CameraControllerImpl.LOG;
import static unnamed.CameraControllerImpl.camera;

import android.hardware.Camera;

/**
 * Starts the preview with one reusable callback buffer; the callback is always notified, even on
 * failure, when the preview already runs or when no camera is open.
 */
final class StartPreviewRunnable implements Runnable {
    private final CameraControllerImpl controller;
    private final ResultListener callback;

    private StartPreviewRunnable(CameraControllerImpl controller, ResultListener callback) {
        this.controller = controller;
        this.callback = callback;
    }

    public static Runnable create(CameraControllerImpl controller, ResultListener callback) {
        return new StartPreviewRunnable(controller, callback);
    }

    @Override
    public final void run() {
        if (controller.isPreviewReady()) {
            LOG.warn("=== preview is already ready");
        } else if (camera != null) {
            if (DebugConfig.isDebug()) {
                LOG.info("=== startPreview begin");
            }
            try {
                // The picture tasks leave this state behind, so the old preview is stopped before
                // a new one starts.
                if (CameraStateHolder.CameraState.OPENED_BUT_PREVIEW_NEED_TO_RESTART.equals(controller.stateHolder.stateSubject.getValue())) {
                    camera.stopPreview();
                }

                Camera camera = CameraControllerImpl.camera;
                final CameraSize previewSize = controller.cameraSettings.getPreviewSize();
                // The row stride is the preview width rounded up to a multiple of 16. The second
                // value, despite its name, is half that stride, again rounded up to 16.
                final int previewBufferWidth =
                        (int) Math.ceil(previewSize.width / 16.0) * 16;
                final int previewBufferHeight =
                        (int) Math.ceil(previewBufferWidth / 2 / 16.0) * 16;
                // Size is stride × height plus twice half-stride × height/2. Example: 1000×750
                // gives stride 1008 and half stride 512, so 1008·750 + 512·750/2·2 = 756000 +
                // 384000 = 1140000 bytes.
                int dataLineLengthInByte = previewBufferWidth * previewSize.height;
                dataLineLengthInByte += previewBufferHeight * previewSize.height / 2 * 2;
                controller.previewBuffer = new byte[dataLineLengthInByte];
                // Only one buffer is queued; PreviewBufferRecycler returns it after each frame so
                // frames keep arriving.
                camera.addCallbackBuffer(controller.previewBuffer);
                CameraControllerImpl.camera.setPreviewCallbackWithBuffer(new PreviewBufferRecycler(controller));
                CameraControllerImpl.camera.startPreview();
                // The flag and state change only after startPreview returns. An exception leaves
                // both unchanged and is only logged.
                controller.setPreviewReady(true);
                controller.setState(CameraStateHolder.CameraState.PREVIEW_READY);
            } catch (Exception e) {
                LOG.error(e);
            } finally {
                if (DebugConfig.isDebug()) {
                    LOG.info("=== startPreview end");
                }
            }
        }
        if (this.callback != null) {
            callback.onResult(null);
        }
    }
}
