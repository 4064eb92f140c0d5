/*
 * Process-wide singleton that queries the media store for folders, items and counts, and publishes
 * results through three RxJava subjects that controllers subscribe to. Loads run as BackgroundTask
 * jobs on a shared executor. loadPhotoItems records the last bucket in static fields so
 * reloadPhotos can repeat it with refresh set. Queries use the external files content URI, limited
 * to media_type 1 or 3, with projections and sort orders built in the static initializer.
 */
package unnamed;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.utils.FileUtils;

import java.io.File;
import rx.Observable;
import rx.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class MediaRepository {
    static final Logger LOG = LoggerFactory.DEFAULT;
    /**
     * Per-row photo columns. readMediaItem reads mime_type, datetaken and _data by name, and for
     * video rows also duration, longitude and latitude, which only videoProjection includes.
     */
    public static final String[] photoProjection = {
            "_id",
            "mime_type",
            "datetaken",
            "date_added",
            "_data",
            "bucket_id"
    };

    /**
     * Last bucket passed to loadPhotoItems, shared by every caller of the class. Both fields stay
     * null until a load passes the permission check.
     */
    private static String currentBucketId;
    private static String currentBucketName;

    public static final String[] videoProjection;
    public static final String[] folderProjection;
    public static final String[] idProjection;
    public static final String folderSortOrder;
    public static final String photoSortOrder;
    private static MediaRepository instance;

    public PublishSubject<ArrayList<MediaItem>> photoItemsSubject = PublishSubject.create();
    public PublishSubject<ArrayList<MediaItem>> albumItemsSubject = PublishSubject.create();
    public PublishSubject<ArrayList<Album>> albumListSubject = PublishSubject.create();
    /**
     * The same object as albumItemsSubject, exposed with the Observable type.
     */
    public Observable<ArrayList<MediaItem>> mediaChanged = albumItemsSubject;
    final Context context;
    TimeLogger timeLogger = new TimeLogger(LOG);

    /**
     * Creates the single instance on first use. The constructor reads the application context, so
     * that context must be available by then.
     */
    public static MediaRepository getInstance() {
        if (instance == null) {
            instance = new MediaRepository();
        }
        return instance;
    }

    // builds an item from the current cursor row; returns null when isFile() is true
    final MediaItem readMediaItem(final Cursor cursor, final String id) {
        MediaItem mediaItem = new MediaItem();
        mediaItem.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
        if (mediaItem.isFile()) {
            mediaItem = null;
        } else {
            mediaItem.dateTaken = new Date(cursor.getLong(cursor.getColumnIndex("datetaken")));
            mediaItem.path = cursor.getString(cursor.getColumnIndex("_data"));
            // fileSize is set only when the path exists on disk; otherwise it keeps its default.
            if (new File(mediaItem.path).exists()) {
                mediaItem.fileSize = new File(mediaItem.path).length();
            }
            if (mediaItem.isVideo()) {
                // The row id is appended as a path segment; for example, id "42" yields the video
                // content URI followed by "/42".
                mediaItem.uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                mediaItem.duration = cursor.getLong(cursor.getColumnIndex("duration"));
                // A zero duration in the row falls back to probing the item through MediaDuration.
                if (mediaItem.duration == 0L) {
                    mediaItem.duration = MediaDuration.getVideoDuration(this.context, mediaItem.uri);
                }
                mediaItem.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                mediaItem.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
            } else {
                mediaItem.uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        }
        return mediaItem;
    }

    final ArrayList<Album> readFolderList() {
        LOG.debug("readFolderList");
        final ArrayList<Album> albumArrayList = new ArrayList();
        // Appends distinct=true to the files URI and projects only the two folder columns. Rows
        // are sorted by upper-cased display name.
        Uri contentUri = MediaRepository.getContentUri().buildUpon().appendQueryParameter("distinct", "true").build();
        Cursor cursor = this.context.getContentResolver().query(contentUri, MediaRepository.folderProjection, buildMediaTypeSelection(), null,
                MediaRepository.folderSortOrder);
        if (cursor != null && cursor.moveToFirst()) {
            try {
                // The condition has already moved the cursor to the first row, so this call leaves
                // it there.
                cursor.moveToFirst();

                Album firstAlbum = null;
                Album secondAlbum = null;

                // At most two albums named as in the check below are kept and later moved to the
                // front; any further ones are dropped. Rows A, match1, B, match2 yield match1,
                // match2, A, B, because the second is inserted at 0 before the first.
                do {
                    final Album album = new Album();
                    album.bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                    album.name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));

                    //see if the album is a "Foodie" folder
                    if ("Foodie".equals(album.name)) {
                        //put foodie albums at top of list

                        if (firstAlbum == null) {
                            firstAlbum = album;
                        } else if (secondAlbum == null) {
                            secondAlbum = album;
                        }

                    } else {
                        albumArrayList.add(album);
                    }
                } while (cursor.moveToNext());
                if (secondAlbum != null) {
                    albumArrayList.add(0, secondAlbum);
                }
                if (firstAlbum != null) {
                    albumArrayList.add(0, firstAlbum);
                }

            } catch (Exception e) {
                // A failure mid-loop keeps the albums added so far, but the front-placed ones are
                // lost because they are inserted only after the loop.
                LOG.warn(e);
            }
            FileUtils.closeQuietly(cursor);
            if (BuildTypeState.isTestBuild()) {
                timeLogger.log("read folder list:" + albumArrayList.size());
            }
        } else {
            LOG.warn("loadFolderItems cursor failed!!");
        }

        return albumArrayList;
    }

    public final void reloadPhotos() {
        loadPhotoItems(currentBucketId, currentBucketName, true);
    }

    public static Uri getContentUri() {
        return MediaStore.Files.getContentUri("external");
    }

    /**
     * Builds "(media_type = 1 OR media_type = 3)", with Locale.US so digits format the same under
     * any device locale.
     */
    public static String buildMediaTypeSelection() {
        return String.format(Locale.US, "(%s = %s OR %s = %s)", "media_type", Integer.valueOf(1), "media_type", Integer.valueOf(3));
    }

    public static String withMediaTypeSelection(String selection) {
        // A null selection gives only the media-type clause; otherwise, for example, "(bucket_id =
        // 5) AND (media_type = 1 OR media_type = 3)".
        return selection == null ? buildMediaTypeSelection() : String.format(Locale.US, "%s AND %s", selection, buildMediaTypeSelection());
    }

    /**
     * Without storage write permission nothing happens and the current bucket fields stay
     * unchanged. Otherwise a BucketPhotoLoader job is queued on the shared executor.
     */
    public final void loadPhotoItems(final String bucketId, final String bucketName, final boolean refresh) {
        if (PermissionUtils.hasPermission(FoodApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LOG.debug("loadPhotoItems bucketName:" + bucketName + " refresh:" + refresh);
            currentBucketId = bucketId;
            currentBucketName = bucketName;
            new BackgroundTask(new BucketPhotoLoader(this, bucketId, refresh)).executeOnExecutor(TaskExecutors.executor,
                    new Void[0]);
        }

    }

    public final int countPhotos(final Album album) {
        int count = 0;
        Uri contentUri = MediaRepository.getContentUri();
        ContentResolver contentResolver = this.context.getContentResolver();
        // A single aggregate column, read as an int from column 0 of the first row.
        String[] countProjection = {"count(*) AS count"};
        // A null bucket id means no bucket filter, so every item matching the media-type clause is
        // counted.
        String bucketIdSelection = album.bucketId == null ? null : String.format(Locale.US, "(%s = %s)", "bucket_id", album.bucketId);
        if (album.bucketId == null) {
            bucketIdSelection = null;
        }
        Cursor cursor = null;
        try {
            // A null cursor or any query failure is caught and logged, and the method returns 0.
            cursor = contentResolver.query(contentUri, countProjection, MediaRepository.withMediaTypeSelection(bucketIdSelection), null, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            LOG.warn(e);
        } finally {
            FileUtils.closeQuietly(cursor);
        }

        return count;
    }

    private MediaRepository() {   
        this.context = FoodApplication.getContext();

    }

    public final void loadFolderItems() {
        LOG.debug("loadFolderItems");
        new BackgroundTask(new AlbumListLoader(this)).executeOnExecutor(TaskExecutors.executor,
                new Void[0]);
    }

    static {
        // Folders sort ascending by upper-cased display name. Photos sort newest first by date
        // taken, with ties broken by date added.
        folderSortOrder = String.format(Locale.US, "upper(%s) ASC", "bucket_display_name");
        photoSortOrder = String.format(Locale.US, "%s DESC, %s DESC", "datetaken", "date_added");

        videoProjection = new String[]{"_id", "mime_type",
                "datetaken",
                "date_added", "_data", "bucket_id",
                "duration",
                "longitude",
                "latitude"};

        folderProjection = new String[]{"bucket_id", "bucket_display_name"};

        idProjection = new String[]{"_id"};
    }
}
