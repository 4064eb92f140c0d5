/*
 * Resizes the tuning panel's root view on each shutter press according to the camera state's grid
 * ratio, then requests a layout; the camera release callback does nothing.
 */
package com.pelrira.selfiefood.camera.camera.view;

import com.pelrira.selfiefood.camera.camera.model.GridRatio;

import unnamed.CameraListener;
import unnamed.ScreenUtils;

final class TuningPanelListener
        extends CameraListener {
    final FilterPanelHolder panel;

    TuningPanelListener(FilterPanelHolder holder) {
        super();

        panel = holder;
    }


    @Override
    public final void onShutterPressed() {
        GridRatio ratio = panel.state.getGridRatio();

        if (ratio == GridRatio.ONE_TO_ONE) {
            // On a 1080-pixel-wide screen this gives 1080*4/3-200 = 1240, and FULL below gives
            // 1080*16/9 = 1920. Any other ratio leaves the height as it was.
            panel.rootView.getLayoutParams().height = ScreenUtils.getWidthPixels() * 4 / 3 - 200;
        }
        else if (ratio == GridRatio.TREE_TO_FOUR) {
            panel.rootView.getLayoutParams().height = ScreenUtils.getWidthPixels() * 4 / 3 - 200;
        }
        else if (ratio == GridRatio.FULL) {
            panel.rootView.getLayoutParams().height = ScreenUtils.getWidthPixels() * 16 / 9;
        }

        panel.rootView.requestLayout();
    }

    @Override
    public final void onCameraReleased() {

    }

}
