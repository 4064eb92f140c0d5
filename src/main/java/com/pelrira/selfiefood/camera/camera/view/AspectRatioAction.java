/*
 * Task run from the top bar's aspect-ratio button: it logs a click event, then flips the grid
 * ratio between ONE_TO_ONE and TREE_TO_FOUR through the presenter, reading the current ratio from
 * the shared CameraState.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import com.pelrira.selfiefood.camera.camera.model.GridRatio;

import unnamed.EventLogger;
import unnamed.Task;

final class AspectRatioAction implements Task {
	private final TopBarController topBar;
	private final View view;

    private AspectRatioAction(TopBarController topBar, View view) {
        this.topBar = topBar;
        this.view = view;
    }

    public static Task create(TopBarController topBar, View view) {
        return new AspectRatioAction(topBar, view);
    }

    @Override
    public final void run() {
        EventLogger.logEvent("Camera", "top", "ratioBtn");
        if (topBar.model.getGridRatio() == GridRatio.ONE_TO_ONE) {
            topBar.controller.setAspectRatio(GridRatio.TREE_TO_FOUR);
        } else {
            // Any other ratio falls through both checks, so the click is logged but the ratio
            // stays as it is.
            if (topBar.model.getGridRatio() == GridRatio.TREE_TO_FOUR) {
                topBar.controller.setAspectRatio(GridRatio.ONE_TO_ONE);
            }
        }
    }
}
