/*
 * Receives the delayed message 0 that MediaStoreObserver schedules, and posts a
 * MediaContentsChangedEvent for ALL_PHOTO_REFRESH_NEED on the observer's listener channel.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final MediaStoreObserver owner;
    RefreshHandler(MediaStoreObserver owner) {
        this.owner = owner;
    }

    @Override public final void handleMessage(Message msg) {
        // Message 0 is the only one MediaStoreObserver sends; other messages go to the default
        // Handler handling.
        if (msg.what == 0) {
            owner.listener.post(new MediaContentsChangedEvent(RefreshEvent.ALL_PHOTO_REFRESH_NEED));
        } else {
            super.handleMessage(msg);
        }
    }
}
