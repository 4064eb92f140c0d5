/*
 * No-op gallery event hooks; subclasses override just the ones they need.
 */
package unnamed;

public class GalleryCallbacks {

    public void onLoadStart() {

    }

    public void onLoadFinish() {

    }

    public void onScrollStart() {

    }

    public void onScrollEnd() {

    }

    public void onItemSelected(String path) {

    }

}
