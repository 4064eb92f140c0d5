/*
 * Loads the media items of one bucket, or of all buckets when bucketId is null, from the media
 * content provider. Each row's _id is looked up first in the MediaItemCache singleton, and only
 * new rows are read through MediaRepository. In onPostExecute the list is copied into GalleryState
 * and pushed to one of the repository's two subjects, chosen by forPhotoList.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

import com.pelrira.selfiefood.camera.utils.FileUtils;

import java.util.ArrayList;
import java.util.Locale;

final class BucketPhotoLoader implements BackgroundJob {
    final MediaRepository owner;
    final String bucketId;
    /**
     * Chooses the target stream: true publishes to albumItemsSubject, false to photoItemsSubject.
     */
    final boolean forPhotoList;
    ArrayList<MediaItem> items;
    BucketPhotoLoader(MediaRepository owner, String bucketId, boolean forPhotoList) {
        this.owner = owner;
        this.bucketId = bucketId;
        this.forPhotoList = forPhotoList;
        items = new ArrayList<>();
    }

    @Override public final boolean doInBackground() throws Exception {
        Cursor cursor = null;
        owner.timeLogger.start();
        try {
            // single quotes are doubled so the id stays inside the SQL literal
            String where = bucketId != null
                    ? MediaRepository.withMediaTypeSelection(String.format(Locale.US, "%s='%s'", "bucket_id", bucketId.replace("'", "''")))
                    : MediaRepository.buildMediaTypeSelection();
            Uri contentUri = MediaRepository.getContentUri();
            cursor = owner.context.getContentResolver().query(
                    contentUri, MediaRepository.videoProjection, where, null, MediaRepository.photoSortOrder);
            // An empty result makes moveToFirst return false, so items stays empty and an empty
            // list is still published.
            if (cursor.moveToFirst()) {
                do {
                    String contentId = cursor.getString(cursor.getColumnIndex("_id"));
                    // A cached item is reused as it is, without reading its row again.
                    MediaItem cachedItem = MediaItemCache.getInstance().get(contentId);
                    if (cachedItem != null) {
                        items.add(cachedItem);
                    } else {
                        MediaItem item = owner.readMediaItem(cursor, contentId);
                        // Rows that readMediaItem turns into null are skipped and not cached.
                        if (item != null) {
                            items.add(item);
                            MediaItemCache.getInstance().put(contentId, item);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any query or read error is only logged. Items gathered before the failure are kept,
            // and the method still returns true.
            MediaRepository.LOG.warn(e);
        } finally {
            FileUtils.closeQuietly(cursor);
        }
        return true;
    }

    @Override public final void onPostExecute(boolean isLoadFinished, Exception e) {
        if (e != null) {
            MediaRepository.LOG.error("loadPhotoItems", e);
        }
        // The elapsed time since start() and the item count are logged only in test builds.
        if (BuildTypeState.isTestBuild()) {
            owner.timeLogger.logElapsed("galleryDataLoader load :" + items.size());
        }
        GalleryState.setMediaList(items);
        if (forPhotoList) {
            owner.albumItemsSubject.onNext(items);
        } else {
            owner.photoItemsSubject.onNext(items);
        }
    }
}
