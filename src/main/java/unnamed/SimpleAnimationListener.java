/*
 * Adapter with empty start and repeat callbacks, so subclasses implement only onAnimationEnd.
 */
package unnamed;

import android.view.animation.Animation;

public abstract class SimpleAnimationListener implements Animation.AnimationListener {
    public SimpleAnimationListener() {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
