/*
 * The handler is bound to the main looper, so work posted through it runs on the main thread
 * whichever thread posts it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The presenter's main-thread handler for its delayed focus work.
 */
final class PresenterHandler extends Handler {
    PresenterHandler(CameraPresenter presenter) {
        super(Looper.getMainLooper());
    }
}
