/*
 * Process-wide holder for the latest album and media lists, plus per-instance picker state. The
 * setters clear and refill the same static list objects under their own lock. So a list reference
 * obtained earlier keeps pointing at the current contents.
 */
package unnamed;

import com.bumptech.glide.RequestManager;
import com.pelrira.selfiefood.camera.gallery.GalleryActivity;

import java.util.ArrayList;

public final class GalleryState {
    private static ArrayList<Album> albumList = new ArrayList<>();
    private static ArrayList<MediaItem> mediaList = new ArrayList<>();

    /**
     * Instance fields, unlike the two static lists, are separate for each GalleryState.
     */
    public GalleryActivity.GalleryListArgs pickerState;
    public RequestManager requestManager;
    public boolean selected;

    public GalleryState() {
        pickerState = new GalleryActivity.GalleryListArgs();
    }

    /**
     * Copies the items in, so later changes to the caller's list do not reach the shared one.
     */
    public static void setMediaList(ArrayList<MediaItem> items) {
        synchronized (mediaList) {
            mediaList.clear();
            mediaList.addAll(items);
        }
    }

    /**
     * Returns the live shared list itself without taking the lock; a later setMediaList changes
     * what the caller sees.
     */
    public static ArrayList<MediaItem> getMediaList() {
        return mediaList;
    }

    public static void setAlbumList(ArrayList<Album> items) {
        synchronized (albumList) {
            albumList.clear();
            albumList.addAll(items);
        }
    }

    public static ArrayList<Album> getAlbumList() {
        return albumList;
    }
}
