/*
 * Relays edit-state events from the presenter to the fragment's views. Loading and saving changes
 * switch the center panel's save indicators or show and hide the progress overlay, and item
 * changes move the overlay's progress. It reads views that the fragment sets in onCreateView,
 * which is also where it is registered.
 */
package unnamed;

import android.view.View;

import com.pelrira.selfiefood.camera.gallery.galleryend.view.PhotoEndStateListener;

final class EditingProgressListener implements PhotoEndStateListener {
    final PhotoEndFragment owner;

    EditingProgressListener(PhotoEndFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
        if (loading) {
            this.owner.centerPhotoView.showSaveProgress();
        } else {
            this.owner.editingProgressLayout.setBottomPadding(this.owner.bottomEditView.height());
            this.owner.editingProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onItemStateChanged(int index, boolean z) {
        // Only the index is used as the progress value; the boolean is ignored.
        this.owner.editingProgressLayout.setProgress(index);
    }

    @Override
    public final void onSavingChanged(boolean saving) {
        if (saving) {
            this.owner.centerPhotoView.showSaveDone();
        } else {
            this.owner.editingProgressLayout.setVisibility(View.GONE);
        }
    }
}
