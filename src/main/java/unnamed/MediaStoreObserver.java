/*
 * Content observer that turns bursts of media-store changes into one delayed refresh message on
 * its own RefreshHandler. That handler then posts the refresh event to the listener channel.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class MediaStoreObserver extends ContentObserver {
    private final Handler handler;
    EventChannel listener;

    public MediaStoreObserver(Handler handler, EventChannel listener) {
        super(handler);
        // The handler passed in only goes to ContentObserver; the delayed messages use this
        // RefreshHandler.
        this.handler = new RefreshHandler(this);
        this.listener = listener;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // A self-change cancels any refresh still pending.
        if (selfChange) {
            handler.removeMessages(0);
            return;
        }
        // Debounce: the first change schedules message 0 for 1000 ms later, and further changes
        // inside that second add nothing.
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 1000L);
        }
    }
}
