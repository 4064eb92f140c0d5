/*
 * Fades a view's alpha with an ObjectAnimator kept in the view's animation tag, first cancelling
 * any animator an earlier call left there. The end visibility is applied either at once or by
 * VisibilityAnimatorListener when the animator ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.pelrira.selfiefood.camera.R;

public final class AnimatorFadeUtils {
    public static void fadeOut(View view, int destVisibility, boolean animation) {
        fadeTo(view, 0, false, 100);
    }

    public static void fadeTo(View view, int endVisibility, boolean animation, int duration) {
        // A view that is already not visible and is not asked to become visible needs no fade, so
        // the call returns early.
        if (view.getVisibility() != View.VISIBLE && endVisibility != View.VISIBLE) {
            return;
        }

        float endAlpha = endVisibility == View.VISIBLE ? 1f : 0f;
        // The view has to be visible for any alpha change to show, and this holds while fading out
        // too.
        view.setVisibility(View.VISIBLE);

        // The tag holds the animator from an earlier call, so a new fade cancels it instead of
        // running against it.
        Object tag = view.getTag(R.id.animation_tag);
        if (tag instanceof Animator) {
            ((Animator) tag).cancel();
        }

        if(!animation) {
            view.setAlpha(endAlpha);
            view.setVisibility(endVisibility);
        } else {
            Animator animator = ObjectAnimator.ofFloat(view, "alpha", endAlpha);
            animator.setDuration(duration);
            animator.addListener(new VisibilityAnimatorListener(view, endVisibility));
            animator.start();
            // Stored so that the next call on this view can find and cancel this animator.
            view.setTag(R.id.animation_tag, animator);
        }
    }
}
