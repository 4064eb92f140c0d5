/*
 * Shows or hides a view either at once or through an AlphaAnimation, whose VisibilityListener sets
 * the requested visibility when the fade ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

public final class AlphaAnimationUtils {

    public static void setVisibleWithFade(View view, int visibility, boolean animation) {
        setVisibleWithFadeDuration(view, visibility, animation, 300);
    }

    public static void setVisibleWithFadeDuration(
            View view, int visibility, boolean animation, int duration) {
        // Stops any fade still attached to the view before the new request is applied.
        view.clearAnimation();
        if (!animation) {
            view.setVisibility(visibility);
        } else if (view.getVisibility() != visibility) {
            AlphaAnimation animationObject = new AlphaAnimation(
                    visibility == View.VISIBLE ? 0.0f : 1.0f,
                    visibility == View.VISIBLE ? 1.0f : 0.0f);
            animationObject.setDuration(300);
            animationObject.setAnimationListener(new VisibilityListener(view, visibility));
            view.startAnimation(animationObject);
        }
    }

}
