/*
 * Runs in the background to read the folder list from MediaRepository. It puts a synthetic "All
 * Photos" album at the front, then publishes the result both to GalleryState and to the
 * repository's albumListSubject.
 */
package unnamed;

import java.util.ArrayList;

final class AlbumListLoader implements BackgroundJob {
    final MediaRepository owner;
    ArrayList<Album> albums;

    AlbumListLoader(MediaRepository owner) {
        this.owner = owner;
        albums = new ArrayList<>();
    }

    @Override public final boolean doInBackground() throws Exception, Error {
        owner.timeLogger.start();
        albums = owner.readFolderList();
        Album all = new Album();
        // A null bucket id makes BucketPhotoLoader query every bucket instead of filtering by one.
        all.bucketId = null;
        all.name = "All Photos";
        albums.add(0, all);
        return false;
    }

    /**
     * The list is published even when an error was passed in. If readFolderList threw, albums is
     * still the empty list made in the constructor.
     */
    @Override public final void onPostExecute(boolean isLoadFinished, Exception e) {
        if (e != null) {
            MediaRepository.LOG.error(e);
        }
        GalleryState.setAlbumList(albums);
        owner.albumListSubject.onNext(albums);
    }
}
