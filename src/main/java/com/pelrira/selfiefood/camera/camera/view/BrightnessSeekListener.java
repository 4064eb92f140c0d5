/*
 * Turns brightness seek bar progress into the shared blur amount and BlurSettings.offsetY, and
 * keeps the bar shown while it is touched, scheduling the host's hide task two seconds after
 * release.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.camera.widget.CustomSeekBar;

import unnamed.BlurSettings;

final class BrightnessSeekListener implements CustomSeekBar.OnSeekBarChangeListener {
    final PreviewView host;

    BrightnessSeekListener(PreviewView host) {
        this.host = host;
    }

    @Override
    public final void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {
        // Progress runs 0..40 with 20 as neutral, giving -1.0..1.0; e.g. progress 30 gives
        // (30-20)/10/2 = 0.5, the inverse of PreviewView's initial progress formula.
        host.cameraState.blurAmount = (float) (progress - 20) / 10.0F / 2.0F;
        BlurSettings.offsetY = host.cameraState.blurAmount;
        host.brightnessSeekBar.setLabelVisible(false);
    }

    @Override
    public final void onStartTrackingTouch(CustomSeekBar seekBar) {
        host.brightnessSeekBar.setVisibility(View.VISIBLE);
        host.brightnessSeekBar.removeCallbacks(host.hideBrightnessTask);
        host.brightnessSeekBar.setTracking(true);
    }

    @Override
    public final void onStopTrackingTouch(CustomSeekBar seekBar) {
        host.brightnessSeekBar.setVisibility(View.VISIBLE);
        host.brightnessSeekBar.removeCallbacks(host.hideBrightnessTask);
        // Cancelling before reposting keeps only one hide pending and restarts the two-second
        // countdown.
        host.brightnessSeekBar.postDelayed(host.hideBrightnessTask, 2000);
        host.brightnessSeekBar.setTracking(false);
    }

    @Override
    public final void updateLabel(CustomSeekBar seekBar, TextView labelView) {
        // The label shows offsetY doubled, i.e. (progress-20)/10, so progress 30 reads as 1.0.
        String label = String.format("%.1f", BlurSettings.offsetY * 2.0f);
        labelView.setText(label);
    }
}
