/*
 * Runnable posted by GalleryPanel.updateSelection after new media items are pushed to the grid;
 * running it calls that panel's showZoomAnimation.
 */
package unnamed;

final class DelayedZoomRunnable implements Runnable {
    private final GalleryPanel owner;

    private DelayedZoomRunnable(GalleryPanel owner) {
        this.owner = owner;
    }

    public static Runnable create(GalleryPanel panel) {
        return new DelayedZoomRunnable(panel);
    }

    @Override
    public final void run() {
        this.owner.showZoomAnimation();
    }
}
