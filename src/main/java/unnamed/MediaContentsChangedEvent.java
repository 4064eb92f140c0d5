/*
 * Immutable event wrapping a RefreshEvent, which subscribers read through the public final field.
 */
package unnamed;

/**
 * Posted on GalleryActivity.eventBus by MediaStoreObserver once the media store has changed.
 */
public final class MediaContentsChangedEvent {
    public final RefreshEvent event;

    public MediaContentsChangedEvent(RefreshEvent event) {
        this.event = event;
    }
}
