/*
 * Maps the sharpen seek bar to BlurSettings.offsetX as progress/100 - 1, so 0..200 covers
 * -1.0..1.0 and the midpoint 100 gives 0.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.widget.SeekBar;

import unnamed.BlurSettings;

final class SharpenSeekListener
        implements SeekBar.OnSeekBarChangeListener {
    final FilterPanelHolder panel;

    SharpenSeekListener(FilterPanelHolder panelHolder) {
        super();
        this.panel = panelHolder;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        BlurSettings.offsetX = i / 100F - 1.0F;
        // The sharpen config button shows both values, offsetX and the unsharpen bar's
        // rotationAngle, so either listener refreshes the same label.
        panel.sharpenConfigButton.setText(
                String.format(" sharpen:%.2f, %.2f", BlurSettings.offsetX, BlurSettings.rotationAngle)
        );
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {

    }

}
