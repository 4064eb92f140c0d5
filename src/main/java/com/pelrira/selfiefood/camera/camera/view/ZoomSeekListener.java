/*
 * Forwards user zoom drags to the controller and keeps the zoom layout shown while the bar is
 * touched.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.widget.SeekBar;

final class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PreviewView host;
    ZoomSeekListener(PreviewView host) {
        this.host = host;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls from ZoomMaxConsumer and ZoomProgressConsumer report fromUser false,
        // so they do not echo back to the controller.
        if (fromUser) {
            host.controller.setZoom(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Touching pins the layout open; release restarts a five-second hide.
        host.showZoomLayout(true, 5000);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        host.showZoomLayout(false, 5000);
    }
}
