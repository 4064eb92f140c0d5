/*
 * Raises the shared animating flag for the length of a slide-out. Only the end event is forwarded
 * to the caller's listener.
 */
package unnamed;

import android.view.animation.Animation;

final class SlideOutStateListener implements Animation.AnimationListener {
    final Animation.AnimationListener delegate;

    SlideOutStateListener(Animation.AnimationListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        AnimationState.setAnimating(true);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        AnimationState.setAnimating(false);
        // The caller's listener may be null. Start and repeat events are never forwarded.
        if (delegate != null) {
            delegate.onAnimationEnd(animation);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
