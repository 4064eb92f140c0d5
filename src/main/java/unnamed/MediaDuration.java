/*
 * Reads a video's duration in milliseconds from its metadata and returns 0 on any failure.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

public final class MediaDuration {
  public static long getVideoDuration(Context context, Uri videoUri) {
    long videoDuration = 0;
    try {
      MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
      mediaMetadataRetriever.setDataSource(context, videoUri);
      // When the duration is missing, extractMetadata returns null and parseLong(null) throws; the
      // catch then leaves the result at 0.
      videoDuration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    } catch (final Exception e) {
    }

    return videoDuration;
  }
}
