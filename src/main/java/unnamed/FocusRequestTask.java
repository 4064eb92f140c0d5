/*
 * Runnable that carries a presenter and the tapped point, so the call to the focus overlay can be
 * posted to run on the main thread.
 */
package unnamed;

import android.graphics.Point;

/**
 * Shows the focus marker where the user tapped (main thread).
 */
final class FocusRequestTask implements Runnable {
    private final CameraPresenter presenter;
    private final Point point;

    FocusRequestTask(CameraPresenter presenter, Point point) {
        this.presenter = presenter;
        this.point = point;
    }

    @Override
    public void run() {
        presenter.focusOverlay.showFocusAt(point);
    }
}
