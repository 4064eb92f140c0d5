/*
 * Shows the owning task's gallery zoom view when its animation starts, and hands cleanup to
 * GalleryPanel.hideZoomImage when the animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShareAnimationListener extends AnimatorListenerAdapter {
    final ShareImageLoadTask owner;

    ShareAnimationListener(ShareImageLoadTask shareImageLoadTask) {
        this.owner = shareImageLoadTask;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.owner.controller.zoomImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        GalleryPanel.hideZoomImage(this.owner.controller);
    }
}
