/*
 * A runnable that calls update() on the CustomSeekBar it was built with, so that refresh can be
 * posted.
 */
package com.pelrira.selfiefood.camera.camera.widget;

final class SeekBarTask implements Runnable {
    final CustomSeekBar seekBar;

    SeekBarTask(CustomSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void run() {
        seekBar.update();
    }
}
