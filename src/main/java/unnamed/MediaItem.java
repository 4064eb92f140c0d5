/*
 * Describes one media-store entry. Its kind is derived lazily from the MIME type and cached in
 * type the first time any of the type checks runs.
 */
package unnamed;

import android.net.Uri;

import java.util.Date;

public final class MediaItem {
    /**
     * -1 until a real id is assigned.
     */
    public long id = -1;
    public Uri uri;
    public String path;
    public MediaType type;
    public String mimeType;
    public double longitude;
    public double latitude;
    /**
     * Read as milliseconds; MediaGridAdapter divides it by 1000 to get seconds.
     */
    public long duration;
    public Date dateTaken;
    public long fileSize;

    public final boolean isVideo() {
        if (type == null) {
            detectType();
        }
        return type == MediaType.VIDEO;
    }

    public final boolean isGif() {
        if (type == null) {
            detectType();
        }
        return type == MediaType.GIF;
    }

    /**
     * A GIF keeps its animation only as it is, so it is not opened for editing.
     */
    public final boolean isLocked() {
        return isGif();
    }

    public final boolean isFile() {
        if (type == null) {
            detectType();
        }
        return type == MediaType.FILE;
    }

    /**
     * Examples: "video/mp4" gives VIDEO, "image/jpeg" gives IMAGE, "image/gif" gives GIF, and null
     * or "audio/mpeg" gives FILE.
     */
    private void detectType() {
        if (mimeType != null && mimeType.startsWith("video/")) {
            type = MediaType.VIDEO;
        } else if (mimeType != null && mimeType.startsWith("image/")) {
            type = MediaType.IMAGE;
            // Any image MIME type containing "gif" anywhere counts as a GIF.
            if (mimeType.contains("gif")) {
                type = MediaType.GIF;
            }
        } else {
            type = MediaType.FILE;
        }
    }
}
