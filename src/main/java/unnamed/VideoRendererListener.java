package unnamed;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Forwards only video rotation from renderer events; every other callback is a no-op.
 */
final class VideoRendererListener implements VideoRendererEventListener {
    final PlayerController controller;

    VideoRendererListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void a(DecoderCounters decoderCounters) {
    }

    @Override
    public final void onVideoInputFormatChanged(Format format) {
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, int rotation, float pixelWidthHeightRatio) {
        // Without a listener, rotation changes are neither logged nor delivered.
        if (controller.listener != null) {
            PlayerController.LOG.debug("MediaFormatInfo rotation  rotation :" + rotation);
            controller.listener.onVideoRotation(rotation);
        }
    }

    @Override
    public final void onRenderedFirstFrame(Surface surface) {
    }

    @Override
    public final void b(DecoderCounters decoderCounters) {
    }
}
