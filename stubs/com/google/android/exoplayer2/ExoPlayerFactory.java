/* Stand-in for ExoPlayer 2 (not served here): only the members the gallery calls; playback goes to android.media.MediaPlayer. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        // Drops the track selector, which ExoPlayer's player uses to pick tracks.
        return new SimpleExoPlayer(context);
    }
}
