/*
 * Click listener for the aspect-ratio button that wraps each click in a fresh AspectRatioAction
 * and hands it to ViewUtils.runClickTask instead of switching the ratio directly.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelrira.selfiefood.camera.utils.ViewUtils;

final class AspectRatioClickListener implements OnClickListener {
	private final TopBarController topBar;

    private AspectRatioClickListener(TopBarController topBar) {
        this.topBar = topBar;
    }

    public static OnClickListener create(TopBarController topBar) {
        return new AspectRatioClickListener(topBar);
    }

    @Override
    public final void onClick(View view) {
        ViewUtils.runClickTask(AspectRatioAction.create(topBar, view));
    }
}
