/*
 * Keeps notices on the device in a SQLite file with two tables: notification_pref holds each
 * notice's JSON and read timestamp by noti_id, and notification_image holds image bytes by URL
 * together with the owning noti_id. Each public operation is synchronized on the instance, opens a
 * writable database, runs a lookup followed by an insert or update, a delete or a query, and
 * closes the database before returning, so no connection is held between calls. Most SQLite errors
 * are caught and logged and come back as false, null or an empty list. Upgrading from version 1 to
 * 2 only adds the image table; any other version change drops and recreates both.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;

public final class NotificationDatabase extends SQLiteOpenHelper {
    private static LogcatLogger log = new LogcatLogger("LAN-NotificationDB");
    private final String createImageTableSql = "CREATE TABLE notification_image (image_url STRING PRIMARY KEY,noti_id LONG,image_data BLOB);";
    private final String createPrefTableSql = "CREATE TABLE notification_pref (_id INTEGER PRIMARY KEY,noti_id LONG,noti_json_data STRING,noti_read_timestamp LONG);";
    private final String dropImageTableSql = "DROP TABLE IF EXISTS notification_image";
    private final String dropPrefTableSql = "DROP TABLE IF EXISTS notification_pref";

    /**
     * Projection that reads only the stored bytes of an image row.
     */
    private static final class ImageColumns implements BaseColumns {
        public static final String[] imageProjection =  new String[]{"image_data"};

    }

    /**
     * All four pref columns, used by both the single and the full select.
     */
    private static final class PrefColumns implements BaseColumns {
        public static final String[] prefProjection = new String[]{"_id", "noti_id", "noti_json_data", "noti_read_timestamp"};

    }

    /**
     * One pref row; jsonData is null when the row was inserted without JSON.
     */
    public static final class NotificationRecord {
        public String jsonData;
        public long notiId;
        public long readTimestamp;
    }

    public NotificationDatabase(Context context) {
        // SQLiteOpenHelper runs onCreate or onUpgrade on the first getWritableDatabase, comparing
        // the file's version against 2.
        super(context, "linenotice_pref.db", null, 2);
    }

    private static void createTables(SQLiteDatabase sQLiteDatabase) {
        // notification_pref keys rows by an assigned _id, so noti_id is not unique in the schema;
        // insertOrUpdate keeps one row per noti_id by looking it up first, while image_url as
        // primary key makes each URL unique.
        sQLiteDatabase.execSQL("CREATE TABLE notification_pref (_id INTEGER PRIMARY KEY,noti_id LONG,noti_json_data STRING,noti_read_timestamp LONG);");
        sQLiteDatabase.execSQL("CREATE TABLE notification_image (image_url STRING PRIMARY KEY,noti_id LONG,image_data BLOB);");
    }

    private static void dropTables(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS notification_pref");
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS notification_image");
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        log.debug("create!!");
        createTables(sQLiteDatabase);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        log.debug("NotificationPrefDBHelper onUpgrade!!");
        // Version 1 had only the pref table, so this step keeps stored notices; any other version
        // pair loses all stored data.
        if (i == 1 && i2 == 2) {
            sQLiteDatabase.execSQL("CREATE TABLE notification_image (image_url STRING PRIMARY KEY,noti_id LONG,image_data BLOB);");
            return;
        }
        dropTables(sQLiteDatabase);
        createTables(sQLiteDatabase);
    }

    /**
     * Empties both tables by dropping and recreating them; an SQLiteException ends the call
     * silently, and the finally block still closes the database.
     */
    public final synchronized void resetDatabase() {
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = getWritableDatabase();
            dropTables(sQLiteDatabase);
            createTables(sQLiteDatabase);
        } catch (SQLiteException e) {
            return;
        } finally {
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
        }
    }

    /**
     * Updates the row for this noti_id if one exists, otherwise inserts one; only a failed insert
     * gives false, and an update always returns true.
     */
    public final synchronized boolean insertOrUpdate(long j, String str, long j2) {
        boolean z = true;
        SQLiteDatabase sQLiteDatabase = null;
        Cursor query;
        // The id is formatted straight into the where clause, e.g. id 42 gives noti_id=42.
        String format = String.format("%s=%s", new Object[]{"noti_id", Long.valueOf(j)});
        try {
            sQLiteDatabase = getWritableDatabase();
            query = sQLiteDatabase.query("notification_pref", new String[]{"noti_id"}, format, null, null, null, null);
        } catch (Exception e) {
            log.error("insertOrUpdate ", e);
            query = null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("noti_id", Long.valueOf(j));
        // A null str leaves the JSON column out, so an update keeps the stored JSON and an insert
        // leaves it NULL.
        if (str != null) {
            contentValues.put("noti_json_data", str);
        }
        // Always written, so every call resets the read timestamp; mergeToNotificationList passes
        // 0.
        contentValues.put("noti_read_timestamp", Long.valueOf(j2));
        // A failed lookup leaves query null and is treated as no existing row, so the insert path
        // runs.
        if (query == null || query.getCount() <= 0) {
            try {
                sQLiteDatabase.insertOrThrow("notification_pref", null, contentValues);
            } catch (Exception e2) {
                log.error("insertOrUpdate insert", e2);
                z = false;
            }
        } else {
            sQLiteDatabase.update("notification_pref", contentValues, format, null);
        }
        if (query != null) {
            query.close();
        }
        if (sQLiteDatabase != null) {
            sQLiteDatabase.close();
        }
        return z;
    }

    /**
     * Stores image bytes under their URL, passed as a bound argument; String.valueOf turns a null
     * URL into the text "null".
     */
    public final synchronized void insertImage(String str, long j, byte[] bArr) {
        Cursor query;
        String format = "image_url=?";
        String[] selectionArgs = new String[]{String.valueOf(str)};
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = getWritableDatabase();
            query = sQLiteDatabase.query("notification_image", new String[]{"image_url"}, format, selectionArgs, null, null, null);
        } catch (Exception e) {
            log.error("insertImage ", e);
            query = null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("image_url", str);
        contentValues.put("noti_id", Long.valueOf(j));
        // Null bytes leave image_data out, so an update keeps the old bytes and an insert stores
        // NULL.
        if (bArr != null) {
            contentValues.put("image_data", bArr);
        }
        if (query == null || query.getCount() <= 0) {
            try {
                sQLiteDatabase.insertOrThrow("notification_image", null, contentValues);
            } catch (Exception e2) {
                // An insert failure is only logged; the caller gets no signal.
                log.error("insertImage ", e2);
            }
        } else {
            sQLiteDatabase.update("notification_image", contentValues, format, selectionArgs);
        }
        if (query != null) {
            query.close();
        }
        if (sQLiteDatabase != null) {
            sQLiteDatabase.close();
        }
    }

    /**
     * Removes the notice row and every image row with the same noti_id, so a notice's images go
     * with it; if the first delete throws, the second is skipped.
     */
    public final synchronized void deleteNotification(long j) {
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = getWritableDatabase();
            sQLiteDatabase.delete("notification_pref", String.format("%s=%s", new Object[]{"noti_id", Long.valueOf(j)}), null);
            sQLiteDatabase.delete("notification_image", String.format("%s=%s", new Object[]{"noti_id", Long.valueOf(j)}), null);
        } catch (SQLiteException e) {
            log.error("deleteNotification", e);
        } finally {
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
        }
    }

    /**
     * Returns the first row with this noti_id, or null when no row matches or the query fails.
     */
    public final synchronized NotificationRecord selectNotification(long j) {
        NotificationRecord notificationRecord = null;
        String format = String.format("%s=%s", new Object[]{"noti_id", Long.valueOf(j)});
        SQLiteDatabase writableDatabase;
        Cursor query;
        try {
            writableDatabase = getWritableDatabase();
            query = writableDatabase.query("notification_pref", PrefColumns.prefProjection, format, null, null, null, null);
        } catch (SQLiteException e) {
            log.error("select1", e);
            return null;
        }
        if (query.moveToFirst()) {
            try {
                int columnIndexOrThrow = query.getColumnIndexOrThrow("noti_id");
                int columnIndexOrThrow2 = query.getColumnIndexOrThrow("noti_json_data");
                int columnIndex = query.getColumnIndex("noti_read_timestamp");
                notificationRecord = new NotificationRecord();
                notificationRecord.notiId = query.getLong(columnIndexOrThrow);
                notificationRecord.jsonData = query.getString(columnIndexOrThrow2);
                notificationRecord.readTimestamp = query.getLong(columnIndex);
            } catch (Exception e) {
                log.error("select2", e);
            }
        }
        query.close();
        writableDatabase.close();
        return notificationRecord;
    }

    /**
     * Returns the bytes stored for this URL, or null when no row matches, no bytes were stored or
     * the query fails; the cursor and database are closed on each path.
     */
    public final synchronized byte[] selectImage(String str) {
        String format = "image_url=?";
        String[] selectionArgs = new String[]{String.valueOf(str)};
        SQLiteDatabase writableDatabase;
        Cursor query;
        try {
            writableDatabase = getWritableDatabase();
            query = writableDatabase.query("notification_image", ImageColumns.imageProjection, format, selectionArgs, null, null, null);
        } catch (SQLiteException e) {
            log.error("select1", e);
            return null;
        }
        byte[] blob;
        if (query != null && query.getCount() != 0) {
            if (query.moveToFirst()) {
                try {
                    blob = query.getBlob(query.getColumnIndexOrThrow("image_data"));
                } catch (Exception e) {
                    log.error("select2", e);
                    blob = null;
                }
            } else {
                blob = null;
            }
            if (query != null) {
                query.close();
            }
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        } else {
            if (query != null && !query.isClosed()) {
                query.close();
            }
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            blob = null;
        }
        return blob;
    }

    /**
     * Returns every pref row in query order; on no rows or a failed query the list is empty, never
     * null.
     */
    public final synchronized ArrayList<NotificationRecord> selectAllNotifications() {
        Cursor query = null;
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = getWritableDatabase();
            query = sQLiteDatabase.query("notification_pref", PrefColumns.prefProjection, null, null, null, null, null);
        } catch (SQLiteException e) {
            log.error("selectAll", e);
        }
        ArrayList<NotificationRecord> list = new ArrayList<>();
        try {
            if (query == null || query.getCount() == 0 || query.isClosed()) {
                if (query != null && !query.isClosed()) {
                    query.close();
                }
                if (sQLiteDatabase != null) {
                    sQLiteDatabase.close();
                }
                return list;
            }
            int columnIndex = query.getColumnIndex("noti_id");
            int columnIndex2 = query.getColumnIndex("noti_json_data");
            int columnIndex3 = query.getColumnIndex("noti_read_timestamp");
            // A new cursor starts before the first row, so the first moveToNext lands on row 0 and
            // the loop visits every row.
            while (query.moveToNext()) {
                NotificationRecord notificationRecord = new NotificationRecord();
                notificationRecord.notiId = query.getLong(columnIndex);
                notificationRecord.jsonData = query.getString(columnIndex2);
                notificationRecord.readTimestamp = query.getLong(columnIndex3);
                list.add(notificationRecord);
            }
        } catch (SQLiteException e) {
            log.error("selectAll operate cursor ", e);
            return list;
        } finally {
            if (query != null) {
                query.close();
            }
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
        }
        return list;
    }
}
