/*
 * Timer that always reports -1 ms, so an animated WatermarkAnimationView waits and never draws a
 * frame.
 */
package com.pelrira.selfiefood.camera.camera.record;

final class NullAnimationTimer implements WatermarkAnimationView.AnimationTimer {
    @Override
    public final long getElapsedMillis() {
        return -1;
    }
}
