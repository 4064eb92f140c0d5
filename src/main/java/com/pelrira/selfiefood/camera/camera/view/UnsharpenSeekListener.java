/*
 * Maps the unsharpen seek bar to BlurSettings.rotationAngle as progress/100 - 4, so 0..800 covers
 * -4.0..4.0 and the midpoint 400 gives 0. It then relabels the sharpen config button.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.widget.Button;
import android.widget.SeekBar;

import unnamed.BlurSettings;

final class UnsharpenSeekListener
        implements SeekBar.OnSeekBarChangeListener {
    final FilterPanelHolder panel;

    UnsharpenSeekListener(FilterPanelHolder holder) {

        super();

        panel = holder;

        return;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {

        BlurSettings.rotationAngle = i / 100F - 4.0F;

        Button button = panel.sharpenConfigButton;

        // Uses the same format as SharpenSeekListener, so the label always shows offsetX first and
        // rotationAngle second.
        String s = String.format(
                " sharpen:%.2f, %.2f", BlurSettings.offsetX, BlurSettings.rotationAngle);

        button.setText(s);

        return;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {

        return;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {

        return;
    }
}
