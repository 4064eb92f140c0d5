/*
 * Maps ExoPlayer playback-state callbacks onto the controller's PlayerState and reports player
 * errors to the controller's listener. IDLE closes a stopped player or resets an active one to
 * INIT. READY completes opening, or records a pause or a stop. ENDED sets END, and the other
 * callbacks do nothing.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

final class PlayerStateListener implements Player.EventListener {
    final ExoPlayerImpl controller;

    PlayerStateListener(ExoPlayerImpl controller) {
        this.controller = controller;
    }

    @Override
    public final void onPositionDiscontinuity() {
    }

    @Override
    public final void onSeekProcessed() {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                // A STOPPED player that reaches IDLE is closed and its playback callback turned
                // off. The break skips the INIT reset below.
                if (controller.getState() == PlayerState.STOPPED) {
                    controller.setState(PlayerState.CLOSED);
                    controller.playbackCallback.setActive(false);
                    break;
                }
                // INIT, CLOSED and OPENING are kept, so an IDLE report while opening does not undo
                // the open.
                if (controller.getState() != PlayerState.INIT &&
                        controller.getState() != PlayerState.CLOSED &&
                        controller.getState() != PlayerState.OPENING) {
                    controller.setState(PlayerState.INIT);
                }
                break;
            case Player.STATE_READY:
                // Opening goes through OPENED and then STARTED in two calls.
                if (controller.getState() == PlayerState.OPENING) {
                    controller.setState(PlayerState.OPENED);
                    controller.setState(PlayerState.STARTED);
                } else if (!playWhenReady) {
                    // While stopping, a READY without playWhenReady means the stop has taken
                    // effect: the position rewinds to 0 and the state becomes STOPPED. Otherwise
                    // the READY is treated as a pause.
                    if (controller.getState() == PlayerState.STOPPING || controller.getState() == PlayerState.STOPPED) {
                        controller.seekTo(0);
                        controller.setState(PlayerState.STOPPED);
                    } else {
                        controller.setState(PlayerState.PAUSED);
                    }
                }
                break;
            case Player.STATE_ENDED:
                controller.setState(PlayerState.END);
                break;
            case Player.STATE_BUFFERING:
                break;
        }
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        // Errors are passed on only when a listener is set; otherwise they are dropped.
        if (controller.listener != null) {
            controller.listener.onError();
        }
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }
}
