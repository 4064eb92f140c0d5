/*
 * Delayed task posted by startFadeOut: it sets the view's shared animator to one second, attaches
 * an alpha listener, then starts it.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.widget;

final class FadeOutStarter implements Runnable {
    final BlurOutFocusView view;

    FadeOutStarter(final BlurOutFocusView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.fadeAnimator.setDuration(1000L);
        view.fadeAnimator.addUpdateListener(new AlphaUpdateListener(this));
        view.fadeAnimator.start();
    }
}
