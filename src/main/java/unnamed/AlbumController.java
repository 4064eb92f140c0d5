/*
 * Keeps the gallery's current album choice and relays repository events to registered
 * GalleryCallbacks. The constructor subscribes three callback objects to the shared
 * MediaRepository's streams, so each controller must be released when its owner is done. Selecting
 * or reloading an album records the bucket id and name and asks the repository to load items. The
 * later photo-items emission reaches notifyAlbumSelected through AlbumLoadedCallback. Whether the
 * album list is open is read from the shared GalleryState.selected flag.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public final class AlbumController {
    protected static final Logger LOG = LoggerFactory.DEFAULT;

    private String selectedBucketId;
    String selectedBucketName;
    /**
     * Package-visible so the callback classes can iterate it; addListener skips nulls.
     */
    List<GalleryCallbacks> listeners = new ArrayList<>();
    private MediaRepository mediaRepository;
    private GalleryState galleryState;
    private Activity activity;
    private ArrayList<Subscription> subscriptions = new ArrayList<>();

    public AlbumController(final Activity activity, final GalleryState galleryState) {
        this.activity = activity;
        this.galleryState = galleryState;
        this.mediaRepository = MediaRepository.getInstance();

        // Each subscription is kept so release can unsubscribe it. In order, the streams drive
        // load-finished, scroll-start and load-start notifications.
        subscriptions.add(this.mediaRepository.photoItemsSubject.subscribe(AlbumLoadedCallback.create(this)));
        subscriptions.add(this.mediaRepository.albumItemsSubject.subscribe(AlbumChangedCallback.create(this)));
        subscriptions.add(this.mediaRepository.albumListSubject.subscribe(AlbumRemovedCallback.create(this)));
    }

    public final void release(){
        for (Subscription subscription: subscriptions) {
            subscription.unsubscribe();
        }
    }

    public final void addListener(final GalleryCallbacks galleryCallbacks) {
        if (galleryCallbacks != null) {
            this.listeners.add(galleryCallbacks);
        }
    }

    public final MediaRepository getMediaRepository() {
        return this.mediaRepository;
    }

    public final void reloadAlbum() {
        // A null name means no selection has been made yet, so the all-photos default is used.
        // Otherwise the same bucket is reloaded with refresh set, and listeners get the name at
        // once rather than waiting for the load.
        if (this.selectedBucketName == null) {
            this.selectAllPhotos();
        } else {
            this.mediaRepository.loadPhotoItems(this.selectedBucketId, this.selectedBucketName, true);
            this.notifyAlbumSelected(this.selectedBucketName);
        }

    }

    public final void selectAllPhotos() {
        // Refresh is false here, unlike reloadAlbum, and a null bucket id is passed along with the
        // fixed name.
        this.selectedBucketId = null;
        this.selectedBucketName = "All Photos";
        this.mediaRepository.loadPhotoItems(null, "All Photos", false);
    }

    public final void selectAlbum(final Album album) {
        this.closeAlbumList();
        this.selectedBucketId = album.bucketId;
        this.selectedBucketName = album.name;
        this.mediaRepository.loadPhotoItems(album.bucketId, album.name, false);
    }

    public final void toggleAlbumList() {
        // selected is true while the list is open. Opening only requests folder loading; this
        // method does not set the flag.
        if (this.galleryState.selected) {
            EventLogger.logEvent("Gallery", "albumlist", "close");
            this.closeAlbumList();
        } else {
            EventLogger.logEvent("Gallery", "albumlist", "open");
            this.mediaRepository.loadFolderItems();
        }
    }

    public final void closeAlbumList() {
        // The guard ensures listeners get onScrollEnd only on an actual change from open to
        // closed.
        if (this.galleryState.selected) {
            this.galleryState.selected = false;
            for (GalleryCallbacks listener : this.listeners) {
                listener.onScrollEnd();
            }
        }
    }

    final void notifyAlbumSelected(String albumName) {
        for (GalleryCallbacks listener : this.listeners) {
            listener.onItemSelected(albumName);
        }
    }

}
