/* Stand-in for ExoPlayer 2 (not served here): only the members the gallery calls; playback goes to android.media.MediaPlayer. */
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {
    public interface Output {
        void onMetadata(Metadata metadata);
    }
}
