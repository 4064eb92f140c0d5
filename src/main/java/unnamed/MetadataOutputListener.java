package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;

final class MetadataOutputListener implements MetadataRenderer.Output {
    final ExoPlayerImpl controller;

    MetadataOutputListener(ExoPlayerImpl controller) {
        this.controller = controller;
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof PrivFrame) {
                PrivFrame frame = (PrivFrame) entry;
                // Any decoding error is caught and ignored, so one bad frame neither stops the
                // loop nor reaches the renderer.
                try {
                    new String(frame.privateData, "UTF-8");
                }
                catch (Exception e) {

                }
            }
        }
    }
}
