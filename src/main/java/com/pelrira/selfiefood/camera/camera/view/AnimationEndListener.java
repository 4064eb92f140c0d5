/*
 * Reacts only to the end of an animation, handing the host AgreementPanel's rootView to
 * AlphaAnimationUtils.setVisibleWithFade with the value 8 and true.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.animation.Animation;

import unnamed.AlphaAnimationUtils;
import unnamed.SimpleAnimationListener;

final class AnimationEndListener extends SimpleAnimationListener {
    final AgreementPanel host;

    AnimationEndListener(AgreementPanel host) {
        this.host = host;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        AlphaAnimationUtils.setVisibleWithFade(this.host.rootView, 8, true);
    }
}
