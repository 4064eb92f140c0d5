/*
 * Answers content-resolver calls for tests from a single in-memory SQLite table, files, created in
 * onCreate. Queries, updates and deletes whose URI ends in a numeric segment act on that row id
 * only. Without one, they use the caller's selection and arguments. Inserts and deletes notify the
 * URI, so content observers registered on it see the change.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for Android's media provider: the MediaStore Files table in an in-memory SQLite
 * database, under the "media" authority, so the gallery's queries (distinct, count(*), selections,
 * sort orders) run as written.
 */
public class FakeMediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database, so each provider instance starts empty and
        // keeps nothing after it is gone.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, mime_type TEXT, datetaken INTEGER,"
                + " date_added INTEGER, _data TEXT, bucket_id TEXT, bucket_display_name TEXT, media_type INTEGER,"
                + " duration INTEGER, longitude REAL, latitude REAL, title TEXT, orientation INTEGER, _size INTEGER,"
                + " width INTEGER, height INTEGER, _display_name TEXT, date_modified INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Any path containing "thumbnails" gets an empty cursor that still has the requested
        // columns.
        if (uri.getPath().contains("thumbnails")) {
            // No thumbnails are kept, so a loader falls back to the item itself.
            return new MatrixCursor(projection);
        }
        long id = idOf(uri);
        // A row id in the URI replaces the caller's selection and args entirely: a URI ending in
        // /42 queries only _id=42.
        if (id >= 0) {
            selection = "_id=?";
            args = new String[] {Long.toString(id)};
        }
        // Only a distinct query parameter equal to "true" makes the query DISTINCT; any other
        // value or none leaves it off.
        return db.query("true".equals(uri.getQueryParameter("distinct")), "files", projection, selection, args,
                null, null, sortOrder, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("media_type")) {
            // An explicit media_type is kept. Otherwise a path containing "video" gives 3 and
            // every other path gives 1.
            row.put("media_type", uri.getPath().contains("video") ? 3 : 1);
        }
        long id = db.insert("files", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        long id = idOf(uri);
        int count = id >= 0 ? db.delete("files", "_id=?", new String[] {Long.toString(id)}) : db.delete("files", selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        long id = idOf(uri);
        // Unlike insert and delete, update sends no change notification.
        return id >= 0 ? db.update("files", values, "_id=?", new String[] {Long.toString(id)}) : db.update("files", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        // Only an all-digit last segment counts as an id, so "files" or a missing segment gives
        // -1, which the callers read as no id.
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }
}
