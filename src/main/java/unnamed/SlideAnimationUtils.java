/*
 * Slides views in or out with a TranslateAnimation inside an AnimationSet, or sets the visibility
 * directly when animation is off. SlideStateListener and SlideOutStateListener wrap the caller's
 * listener, raising the shared AnimationState flag when a slide starts and clearing it when the
 * slide ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public final class SlideAnimationUtils {
    public static void slideIn(View view, int visibility, boolean animation,
                               SlideDirection direction, Animation.AnimationListener listener) {
        slideInWithDuration(view, visibility, animation, direction, listener, 300);
    }

    public static void slideInWithDuration(View view, int visibility, boolean animation,
                                           SlideDirection direction, Animation.AnimationListener listener, int duration) {
        if (!animation) {
            view.setVisibility(visibility);
        } else {
            Animation animationObject;
            if (direction == SlideDirection.TO_UP) {
                // Type 1 is RELATIVE_TO_SELF, so the values are fractions of the view's own size.
                // Showing moves the view up from one height below into place, and hiding moves it
                // from its place to one height above.
                animationObject = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1,
                        visibility == View.VISIBLE ? 1.0F : 0.0F, 1,
                        visibility == View.VISIBLE ? 0.0F : -1.0F);
            } else if (direction == SlideDirection.TO_DOWN) {
                // Showing comes down from one height above, and hiding moves down by one height.
                animationObject = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1,
                        visibility == View.VISIBLE ? -1.0F : 0.0F, 1,
                        visibility == View.VISIBLE ? 0.0F : 1.0F);
            } else if (direction == SlideDirection.TO_LEFT) {
                // Showing enters from one width to the right, and hiding leaves one width to the
                // left.
                animationObject = new TranslateAnimation(1,
                        visibility == View.VISIBLE ? 1.0F : 0.0F, 1,
                        visibility == View.VISIBLE ? 0.0F : -1.0F, 1, 0.0F, 1, 0.0F);
            } else {
                // Every direction not matched above, TO_RIGHT and also null, slides rightward:
                // showing enters from one width left, and hiding exits one width right.
                animationObject = new TranslateAnimation(1,
                        visibility == View.VISIBLE ? -1.0F : 0.0F, 1,
                        visibility == View.VISIBLE ? 0.0F : 1.0F, 1, 0.0F, 1, 0.0F);
            }

            // The view is made visible so the slide can be drawn. The requested visibility is
            // applied right after the animation starts, not from a listener.
            view.setVisibility(View.VISIBLE);
            // With true, the set shares one interpolator with its child, and the set's duration
            // applies to the translation.
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(animationObject);
            set.setDuration(duration);
            set.setAnimationListener(new SlideStateListener(listener));
            view.startAnimation(set);
            view.setVisibility(visibility);
        }
    }

    /**
     * Moves the view down by the absolute pixel distance gone, always over 300 ms. Visibility is
     * left VISIBLE afterwards.
     */
    public static void slideOut(View view, int visibility, int gone, Animation.AnimationListener listener) {
        Animation animationObject = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, gone);
        view.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animationObject);
        set.setDuration(300);
        set.setAnimationListener(new SlideOutStateListener(listener));
        view.startAnimation(set);
    }

    public enum SlideDirection {
        TO_LEFT, TO_RIGHT, TO_DOWN, TO_UP;
    }
}
