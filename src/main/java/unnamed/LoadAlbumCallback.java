/*
 * Observable source that emits one album's photo count from the controller's MediaRepository.
 * AlbumListAdapter subscribes it on the IO scheduler, so countPhotos runs off the main thread.
 */
package unnamed;

import rx.Observable;
import rx.Subscriber;

final class LoadAlbumCallback implements Observable.OnSubscribe {
    final AlbumListAdapter adapter;
    final Album album;

    LoadAlbumCallback(AlbumListAdapter adapter, Album album) {
        this.adapter = adapter;
        this.album = album;
    }

    @Override
    public final void call(Object obj) {
        Subscriber subscriber = (Subscriber) obj;
        // Emits a single value. It relies on the adapter's listener having been set, and on
        // countPhotos returning an Integer for BindCountCallback to cast.
        subscriber.onNext(this.adapter.listener.getMediaRepository().countPhotos(this.album));
    }
}
