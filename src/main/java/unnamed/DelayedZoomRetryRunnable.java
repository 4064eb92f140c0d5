/*
 * Runnable posted by GalleryPanel.updateSelection on its non-reload path; running it calls that
 * panel's showZoomAnimation on the view's thread.
 */
package unnamed;

final class DelayedZoomRetryRunnable implements Runnable {
    private final GalleryPanel owner;

    private DelayedZoomRetryRunnable(GalleryPanel owner) {
        this.owner = owner;
    }

    public static Runnable create(GalleryPanel panel) {
        return new DelayedZoomRetryRunnable(panel);
    }

    @Override
    public final void run() {
        this.owner.showZoomAnimation();
    }
}
