/*
 * Runnable that, when the camera state's autoExposure flag is set, starts the progress animation
 * on the host's loading spinner and makes both the loading layout and the spinner visible; with
 * the flag clear it does nothing.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelrira.selfiefood.camera.R;

final class ProgressAnimStarter implements Runnable {
	final PreviewView host;

    ProgressAnimStarter(PreviewView host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (host.cameraState.autoExposure) {
            Animation progAnim = AnimationUtils.loadAnimation(host.activity, R.anim.take_progress_anim);
            host.loadingProgress.startAnimation(progAnim);
            host.loadingLayout.setVisibility(View.VISIBLE);
            host.loadingProgress.setVisibility(View.VISIBLE);
        }
    }
}
