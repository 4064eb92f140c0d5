/*
 * Event listener that ExoPlayerImpl passes to ExtractorMediaSource; it keeps a player reference
 * and declares no callbacks of its own.
 */
package unnamed;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

final class ExtractorListener implements ExtractorMediaSource.EventListener {

    final ExoPlayerImpl player;

    ExtractorListener(ExoPlayerImpl player) {
        this.player = player;
    }
}
