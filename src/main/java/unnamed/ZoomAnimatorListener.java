/*
 * Completes the zoom entry once the animation ends. It polls the fragment's static load flag, then
 * hides the zoom image, shows the center panel, clears the zoom state and schedules a reload,
 * whether or not the flag became true.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ZoomAnimatorListener extends AnimatorListenerAdapter {
    final ZoomAnimationTask task;

    ZoomAnimatorListener(ZoomAnimationTask task) {
        this.task = task;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (BuildTypeState.isTestBuild()) {
            PhotoEndFragment.LOG.info("call onAnimationStart");
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.task.owner.zoomImageView.clearAnimation();
        try {
            // Waits up to about one second for the full image to be loaded
            for (int i = 0; i < 10; i++) {
                if (PhotoEndFragment.zoomImageLoaded) {
                    PhotoEndFragment.LOG.debug("zoomAnimation : animation end");
                    PhotoEndFragment.LOG.debug("run endZoomAnimation");
                    this.task.owner.photoModel.hasSelection = false;
                    this.task.owner.zoomImageView.setVisibility(View.GONE);
                    this.task.owner.centerPhotoView.setVisibility(View.VISIBLE);
                    ThreadUtil.postDelayed(new ReloadTask(this.task.owner), 250L);
                    return;
                }
                Thread.sleep(100L);
            }
            // Reached when all ten checks saw the flag false; the ending matches the loaded case
            // apart from the log line.
            PhotoEndFragment.LOG.debug("zoomAnimation : animation end, but image is not loaded");
            PhotoEndFragment.LOG.debug("run endZoomAnimation");
            this.task.owner.photoModel.hasSelection = false;
            this.task.owner.zoomImageView.setVisibility(View.GONE);
            this.task.owner.centerPhotoView.setVisibility(View.VISIBLE);
            ThreadUtil.postDelayed(new ReloadTask(this.task.owner), 250L);
        } catch (Exception e) {
            PhotoEndFragment.LOG.error(e);
        }
    }
}
