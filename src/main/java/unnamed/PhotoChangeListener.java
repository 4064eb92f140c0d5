/*
 * Resizes the fragment's center photo area when the presenter reports a list change or an added
 * item. While the edit state is blur-locked or processing, the area gets a fixed height derived
 * from the screen width; otherwise it fills its parent. The fragment restores those two states
 * from its share-mode and edit-mode keys. Both callbacks run the same logic on the fragment's live
 * view, and the fragment registers this listener only in onActivityCreated, after onCreateView has
 * built that view.
 */
package unnamed;

import android.view.View;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraMode;

final class PhotoChangeListener extends EditListener {

    final PhotoEndFragment owner;

    PhotoChangeListener(PhotoEndFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onListChanged() {
        View view = this.owner.getView();
        View findViewById = view.findViewById(R.id.photoend_center_photo_layout);
        View findViewById2 = view.findViewById(R.id.photoend_bottom_main_layout);
        View findViewById3 = view.findViewById(R.id.photoend_bottom_edit_layout);
        View findViewById4 = view.findViewById(R.id.photoend_bottom_share_layout);
        // Only TYPE_A, TYPE_B and TYPE_C resize the area; any other preview type leaves its height
        // as it is.
        CameraMode previewType = CameraMode.detectPreviewType();
        if (this.owner.photoModel.isBlurLocked() || this.owner.photoModel.isProcessing()) {
            if (previewType == CameraMode.TYPE_A) {
                // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives
                // 1080*4 = 4320, then 4320/3 = 1440 px tall; a width of 1081 gives 4324/3 = 1441
                // after truncation.
                int widthPixels = ScreenUtils.getWidthPixels() * 4 / 3;
                findViewById.getLayoutParams().height = widthPixels;
                findViewById.requestLayout();
            } else if (previewType == CameraMode.TYPE_B) {
                int widthPixels2 = ScreenUtils.getWidthPixels() * 4 / 3;
                findViewById.getLayoutParams().height = widthPixels2;
                findViewById.requestLayout();
            } else if (previewType == CameraMode.TYPE_C) {
                int widthPixels3 = ScreenUtils.getWidthPixels() * 4 / 3;
                findViewById.getLayoutParams().height = widthPixels3;
                findViewById.requestLayout();
            }
        } else if (previewType == CameraMode.TYPE_A) {
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so outside blur lock and processing the
            // area fills its parent; requestLayout makes the new height take effect.
            findViewById.getLayoutParams().height = -1;
            findViewById.requestLayout();
        } else if (previewType == CameraMode.TYPE_B) {
            findViewById.getLayoutParams().height = -1;
            findViewById.requestLayout();
        } else if (previewType == CameraMode.TYPE_C) {
            findViewById.getLayoutParams().height = -1;
            findViewById.requestLayout();
        }
    }

    /**
     * Applies the same sizing rule as onListChanged, so an added item resizes the area exactly as
     * a list change does.
     */
    @Override
    public final void onItemAdded() {
        View view = this.owner.getView();
        View findViewById = view.findViewById(R.id.photoend_center_photo_layout);
        View findViewById2 = view.findViewById(R.id.photoend_bottom_main_layout);
        View findViewById3 = view.findViewById(R.id.photoend_bottom_edit_layout);
        View findViewById4 = view.findViewById(R.id.photoend_bottom_share_layout);
        CameraMode previewType = CameraMode.detectPreviewType();
        if (this.owner.photoModel.isBlurLocked() || this.owner.photoModel.isProcessing()) {
            if (previewType == CameraMode.TYPE_A) {
                int widthPixels = ScreenUtils.getWidthPixels() * 4 / 3;
                findViewById.getLayoutParams().height = widthPixels;
                findViewById.requestLayout();
            } else if (previewType == CameraMode.TYPE_B) {
                int widthPixels2 = ScreenUtils.getWidthPixels() * 4 / 3;
                findViewById.getLayoutParams().height = widthPixels2;
                findViewById.requestLayout();
            } else if (previewType == CameraMode.TYPE_C) {
                int widthPixels3 = ScreenUtils.getWidthPixels() * 4 / 3;
                findViewById.getLayoutParams().height = widthPixels3;
                findViewById.requestLayout();
            }
        } else if (previewType == CameraMode.TYPE_A) {
            findViewById.getLayoutParams().height = -1;
            findViewById.requestLayout();
        } else if (previewType == CameraMode.TYPE_B) {
            findViewById.getLayoutParams().height = -1;
            findViewById.requestLayout();
        } else if (previewType == CameraMode.TYPE_C) {
            findViewById.getLayoutParams().height = -1;
            findViewById.requestLayout();
        }
    }
}
