/*
 * Handles a gallery thumbnail tap that ThumbnailClickListener defers. It logs a
 * Gallery/photolist/thumbnail event, has the panel's photo adapter record visible rects, then
 * posts PhotoEndArgs with the position, the tapped view's rect and true on GalleryActivity's event
 * bus. Instances are made only through create.
 */
package unnamed;

import android.view.View;

import com.pelrira.selfiefood.camera.gallery.GalleryActivity;

final class ThumbnailClickTask implements Task {
    private final ThumbnailClickListener listener;
    private final View view;
    private final int position;

    @Override
    public final void run() {
        ThumbnailClickListener thumbnailClickListener = this.listener;
        View view = this.view;
        int i = this.position;
        EventLogger.logEvent("Gallery", "photolist", "thumbnail");
        // The rects are recorded before the event is posted, so any handling of PhotoEndArgs runs
        // after the record.
        thumbnailClickListener.controller.photoAdapter.recordVisibleRects();
        GalleryActivity.eventBus.post(new GalleryActivity.PhotoEndArgs(i, MediaGridAdapter.getViewRect(view), true));
    }

    private ThumbnailClickTask(ThumbnailClickListener thumbnailClickListener, View view, int i) {
        this.listener = thumbnailClickListener;
        this.view = view;
        this.position = i;
    }

    public static Task create(ThumbnailClickListener thumbnailClickListener, View view, int i) {
        return new ThumbnailClickTask(thumbnailClickListener, view, i);
    }
}
