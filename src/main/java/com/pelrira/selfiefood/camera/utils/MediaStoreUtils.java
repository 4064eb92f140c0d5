/*
 * Registers a saved photo or video with the media store. It inserts a record with MIME type, path,
 * timestamps, orientation and optional location through the content resolver, then hands the file
 * to the media scanner. Images go to the external images table; videos go to the external video
 * table with their duration. Both public methods take the context from FoodApplication and return
 * the Uri the resolver gives for the new row.
 */
package com.pelrira.selfiefood.camera.utils;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelrira.selfiefood.camera.FoodApplication;

public final class MediaStoreUtils {

    /**
     * Adds an image record to the media store and scans the file
     */
    public static Uri insertImage(final String filePath, final int degree, final Location location) {
        Context context = FoodApplication.getContext();
        Uri result = insertMediaRecord(context, filePath, degree, location, "image/jpeg", 0L);
        scanFile(context, filePath);
        return result;
    }

    /**
     * Adds a video record to the media store and scans the file
     */
    public static Uri insertVideo(final String filePath, final int degree, final Location location, long duration) {
        Context context = FoodApplication.getContext();
        Uri result = insertMediaRecord(context, filePath, 0, location, "video/mp4", duration);
        scanFile(context, filePath);
        return result;
    }

    private static Uri insertMediaRecord(Context context, final String filePath, final int degree, final Location location,
            String mimeType, long duration) {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATA, filePath);
        // Both dates use the current time in milliseconds, not the file's own times.
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, degree);

        // Without a location the latitude and longitude columns are simply left out.
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
        }
        // Duration is stored only for video/mp4 records.
        if (mimeType.equals("video/mp4")) {
            values.put(MediaStore.Video.Media.DURATION, Long.valueOf(duration));
        }
        // Any MIME type other than image/jpeg goes to the video table.
        Uri contentUri = "image/jpeg".equals(mimeType) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return context.getContentResolver().insert(contentUri, values);
    }

    /**
     * Sends the file to the media scanner
     * @param context the app context
     * @param filePath the file name to scan
     */
    private static void scanFile(Context context, final String filePath) {
        // A null MIME type array lets the scanner work out the file's type itself; completion is
        // reported to MediaScanListener.
        MediaScannerConnection.scanFile(context, new String[] { filePath }, null,
                new MediaScanListener());
    }
}
