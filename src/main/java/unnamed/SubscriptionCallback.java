/*
 * The tick value is ignored. Each call reads the presenter's current location and passes it to the
 * settings controller.
 */
package unnamed;

import rx.functions.Action1;

/**
 * Each second hands the last known location to the geo-mark loader, which filters marks by it
 * (at once for the first fix).
 */
final class SubscriptionCallback implements Action1<Long> {
    private final CameraPresenter presenter;

    SubscriptionCallback(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Long tick) {
        presenter.settingsController.setLocation(presenter.getLocation());
    }
}
