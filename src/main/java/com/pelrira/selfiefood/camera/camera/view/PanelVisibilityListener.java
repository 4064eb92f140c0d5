/*
 * aeLock subscriber for MorePanelController: each new Boolean fades the panel root in or out, and
 * on show redraws the flash, blur, timer and grid buttons so they match the model. The value must
 * be a non-null Boolean, since it is cast and unboxed.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import unnamed.AlphaAnimationUtils;
import unnamed.Callback;

final class PanelVisibilityListener implements Callback {

	private final MorePanelController panel;

    private PanelVisibilityListener(MorePanelController panel) {
        this.panel = panel;
    }

    public static Callback create(MorePanelController panel) {
        return new PanelVisibilityListener(panel);
    }

    @Override
    public final void call(Object obj) {
        Boolean visible = (Boolean) obj;
        AlphaAnimationUtils.setVisibleWithFade(panel.root,
                visible ? View.VISIBLE : View.GONE, true);
        if (visible) {
            panel.showFlashState();
            panel.showBlurState();
            panel.showTimerState();
            panel.showGridState();
        }
    }
}
