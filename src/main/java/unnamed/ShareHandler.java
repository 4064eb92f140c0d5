/*
 * Contract for sharing a media item to a ShareApp, with canShare available as a check before
 * share.
 */
package unnamed;

import android.app.Activity;

public interface ShareHandler {
    boolean canShare(Activity activity, MediaItem mediaItem, ShareApp shareApp);

    void share(Activity activity, MediaItem mediaItem, ShareApp shareApp);
}
