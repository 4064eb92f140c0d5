/*
 * Applies a stored visibility to a view when an Animator ends; AnimatorFadeUtils attaches one to
 * each fade.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

final class VisibilityAnimatorListener implements Animator.AnimatorListener {
    final View view;
    final int visibility;

    VisibilityAnimatorListener(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    /**
     * Animator calls onAnimationEnd after onAnimationCancel as well, so a cancelled fade still
     * sets this visibility.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        view.setVisibility(visibility);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
