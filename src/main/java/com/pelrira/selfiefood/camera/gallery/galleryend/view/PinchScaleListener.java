/*
 * Watches scale changes on pager images. For the selected page only, it turns full mode on when
 * the user zooms past 1 and records whether the image matrix is zoomed.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import com.pelrira.selfiefood.camera.R;

final class PinchScaleListener implements PinchImageView.OnScaleChangeListener
{
    final PhotoPagerAdapter host;

    PinchScaleListener(final PhotoPagerAdapter host) {
        this.host = host;
    }


    @Override
    public final void onScaleChanged(final PinchImageView pinchImageView) {
        // The page position is read from the view's position_tag; a missing tag fails the
        // unboxing.
        final int intValue = (int)pinchImageView.getTag(R.id.position_tag);
        final int currentPosition = this.host.viewModel.getSelectedIndex();
        if (intValue == currentPosition) {
            final float currentScale = pinchImageView.getCurrentScale();
            // zooming in on the current page switches to full mode
            if (currentScale > 1.0f) {
                final float abs = Math.abs(this.host.lastScale - currentScale);
                // Example: lastScale 1.5 and current 1.50005 differ by less than 1e-4, so full
                // mode is not forced again.
                if (!(abs < PhotoPagerAdapter.scaleEpsilon)) {
                    this.host.viewModel.blurToggle.setValue(true);
                }
            }
            if (currentScale > 1.0f) {
                this.host.viewModel.matrixChanged = true;
            }
            else {
                this.host.viewModel.matrixChanged = false;
            }
            // Updated only for the selected page, so scale changes on other pages don't affect the
            // next comparison.
            this.host.lastScale = currentScale;
        }
    }
}
