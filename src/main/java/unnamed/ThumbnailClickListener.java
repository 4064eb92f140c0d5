package unnamed;

import android.view.View;

import com.pelrira.selfiefood.camera.infra.widget.RecyclerItemTouchListener;
import com.pelrira.selfiefood.camera.utils.ViewUtils;

final class ThumbnailClickListener implements RecyclerItemTouchListener.ItemClickListener {
    final GalleryPanel controller;

    ThumbnailClickListener(GalleryPanel galleryPanel) {
        this.controller = galleryPanel;
    }

    @Override
    public final void onItemClick(View view, int i) {
        // Handling is deferred to a task run through ViewUtils.runClickTask, which carries the clicked
        // view and adapter position.
        ViewUtils.runClickTask(ThumbnailClickTask.create(this, view, i));
    }
}
