/*
 * Process-wide map from a media row's _id string to its already-read MediaItem, so loaders can
 * reuse items across queries.
 */
package unnamed;

import android.content.Context;

import com.pelrira.selfiefood.camera.FoodApplication;

import java.util.HashMap;

public final class MediaItemCache {
    private static MediaItemCache instance;
    /**
     * The class has put but no removal, so entries stay for the life of the singleton.
     */
    private HashMap<String, MediaItem> itemsById = new HashMap<String, MediaItem>();
    private final Context context = FoodApplication.getContext();

    /**
     * The single instance is created on the first call.
     */
    public static MediaItemCache getInstance() {
        if (instance == null) {
            instance = new MediaItemCache();
        }
        return instance;
    }

    private MediaItemCache() {
    }

    public final MediaItem get(String id) {
        return itemsById.get(id);
    }

    public final void put(String id, MediaItem item) {
        itemsById.put(id, item);
    }
}
