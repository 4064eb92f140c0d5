/*
 * Shared by the gallery tests' setup steps. setUp grants the storage permissions, registers
 * FakeMediaProvider under the media authority, resets the repository and cache singletons and
 * empties GalleryState's two lists. The insert helpers then add rows whose taken and added times
 * count back from a fixed NOW. setUp must run before any insert, since rows go to whichever
 * provider is registered at that moment.
 */
package unnamed;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Media for the gallery tests: a fresh fake MediaStore with storage permission granted, and the
 * gallery's process-wide singletons cleared, so each test starts from the app's start state.
 */
public final class GalleryTestMedia {
    /**
     * A fixed time in epoch milliseconds, so the item order depends only on minutesAgo and not on
     * the clock.
     */
    static final long NOW = 1_700_000_000_000L;

    private GalleryTestMedia() {
    }

    public static Application setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        // Sets the static instance fields to null so no repository or cache from an earlier test,
        // bound to an old provider, is kept.
        clear(MediaRepository.class, "instance");
        clear(MediaItemCache.class, "instance");
        GalleryState.setMediaList(new ArrayList<MediaItem>());
        GalleryState.setAlbumList(new ArrayList<Album>());
        return app;
    }

    /**
     * Inserts a JPEG (written to disk) into the bucket, taken minutesAgo before NOW.
     */
    public static Uri photo(String bucket, String bucketId, int minutesAgo) throws Exception {
        // The file is named after the bucket and the minutes, such as Beach10.jpg, which the grid
        // tests match with endsWith.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), bucket + minutesAgo + ".jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40x30 JPEG on disk gives the row a file with nonzero size.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", file.getPath(), bucket, bucketId, minutesAgo, 0);
    }

    public static Uri video(String bucket, String bucketId, int minutesAgo, long durationMs) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), bucket + minutesAgo + ".mp4");
        // No file is written for a video; the row only points at a path.
        return insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", file.getPath(), bucket, bucketId, minutesAgo, durationMs);
    }

    private static Uri insert(Uri table, String mime, String path, String bucket, String bucketId, int minutesAgo, long duration) {
        ContentValues values = new ContentValues();
        values.put("mime_type", mime);
        // datetaken is in milliseconds and date_added in seconds. For 10 minutes that is NOW minus
        // 600000 ms, and the same value divided by 1000.
        values.put("datetaken", NOW - minutesAgo * 60_000L);
        values.put("date_added", (NOW - minutesAgo * 60_000L) / 1000);
        values.put("_data", path);
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", bucket);
        // Photos pass a duration of 0.
        values.put("duration", duration);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // The owner is null because the field is static.
        f.set(null, null);
    }
}
