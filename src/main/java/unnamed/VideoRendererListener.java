/*
 * Receives ExoPlayer video renderer events for the player controller and acts on one of them. When
 * the video size changes, the rotation is forwarded to the controller's listener, and the other
 * callbacks are empty.
 */
package unnamed;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

final class VideoRendererListener implements VideoRendererEventListener {
    final ExoPlayerImpl controller;

    VideoRendererListener(ExoPlayerImpl controller) {
        this.controller = controller;
    }

    @Override
    public final void onVideoEnabled(DecoderCounters decoderCounters) {
    }

    @Override
    public final void onVideoInputFormatChanged(Format format) {
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, int rotation, float pixelWidthHeightRatio) {
        // With no listener set, the rotation is neither logged nor reported. Width, height and
        // pixel ratio are never passed on.
        if (controller.listener != null) {
            ExoPlayerImpl.LOG.debug("MediaFormatInfo rotation  rotation :" + rotation);
            controller.listener.onRotationChanged(rotation);
        }
    }

    @Override
    public final void onRenderedFirstFrame(Surface surface) {
    }

    @Override
    public final void onVideoDisabled(DecoderCounters decoderCounters) {
    }
}
