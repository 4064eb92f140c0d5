/*
 * Raises the shared animating flag while a slide runs and clears it at the end. Only the end event
 * is handed on to an optional caller listener.
 */
package unnamed;

import android.view.animation.Animation;

final class SlideStateListener implements Animation.AnimationListener {
    final Animation.AnimationListener delegate;

    SlideStateListener(Animation.AnimationListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        AnimationState.setAnimating(true);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        AnimationState.setAnimating(false);
        // A null listener is allowed. Start and repeat events are not passed on.
        if (delegate != null) {
            delegate.onAnimationEnd(animation);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
