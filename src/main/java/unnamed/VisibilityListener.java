/*
 * Sets a view's visibility around a view Animation: VISIBLE when it starts and the stored value
 * when it ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class VisibilityListener implements Animation.AnimationListener {
    final View view;
    final int visibility;

    VisibilityListener(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Acts only while this animation is still the one attached to the view, so a cleared or
        // replaced fade cannot override a newer state.
        if (view.getAnimation() == animation) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The same check as at start applies, so only the fade still attached sets the final
        // visibility.
        if (view.getAnimation() == animation) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
