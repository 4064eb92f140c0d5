/*
 * When the bottom panel's preview container finishes an animation, pins the container to the top
 * of its frame with a top margin equal to the preview width.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.animation.Animation;
import android.view.Gravity;
import android.widget.FrameLayout;

import unnamed.SimpleAnimationListener;

import com.pelrira.selfiefood.camera.camera.model.CameraMode;

final class ResetLayoutAnimListener extends SimpleAnimationListener {
    final BottomPanel panel;
    final CameraMode mode;

    ResetLayoutAnimListener(BottomPanel bottompanel, CameraMode cameramode) {

        super();

        panel = bottompanel;
        mode = cameramode;

        return;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {

        // Clearing the animation first drops its leftover transform, so the position comes only
        // from the new layout params.
        panel.previewContainer.clearAnimation();

        FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams)panel.previewContainer.getLayoutParams();

        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = CameraMode.getPreviewWidth();

        panel.previewContainer.setLayoutParams(layoutParams);

        return;
    }
}
