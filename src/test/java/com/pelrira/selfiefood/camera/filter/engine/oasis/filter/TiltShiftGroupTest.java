/*
 * Exercises TiltShiftGroup's mode switch. Each BlurMode maps to one inner filter class, held in
 * currentFilter and as the single entry of mFilters. After init, switching to a new mode yields a
 * filter that is already initialised. Setting the current mode again keeps the same instance.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BlurMode;

/**
 * Blur mode switching in the tilt-shift pass the renderers draw the out-of-focus blur with (GL
 * calls are Robolectric's no-ops here).
 */
@RunWith(RobolectricTestRunner.class)
public class TiltShiftGroupTest {

    @Test
    public void switchingModeSwapsInAnInitializedFilterOfThatMode() {
        TiltShiftGroup group = new TiltShiftGroup(BlurMode.CIRCLE);
        group.init();
        TiltShiftGroup.BaseTiltShiftFilter circle = group.currentFilter;
        assertTrue(circle instanceof TiltShiftGroup.CircleBlurFilter);

        group.setMode(BlurMode.LINEAR);
        assertTrue(group.currentFilter instanceof TiltShiftGroup.LinearBlurFilter);
        assertTrue(group.currentFilter.isInitialized());
        // The group's list holds only the active filter, so the circle filter is replaced rather
        // than kept beside it.
        assertSame(group.currentFilter, group.mFilters.get(0));
        assertEquals(1, group.mFilters.size());

        group.setMode(BlurMode.OFF);
        assertTrue(group.currentFilter instanceof TiltShiftGroup.MaskBlendFilter);
    }

    @Test
    public void sameModeKeepsTheFilter() {
        // Never initialised: keeping the same instance does not depend on init having run.
        TiltShiftGroup group = new TiltShiftGroup(BlurMode.LINEAR);
        TiltShiftGroup.BaseTiltShiftFilter linear = group.currentFilter;
        group.setMode(BlurMode.LINEAR);
        assertSame(linear, group.currentFilter);
    }

    @Test
    public void linearPassDrawsOnceItsLineIsSet() {
        TiltShiftGroup group = new TiltShiftGroup(BlurMode.LINEAR);
        group.init();
        group.setLinearParams(new PointF(0.5f, 0.5f), new PointF(0.5f, 0.6f), 1.0f);
        // The blur texture id is stored on the current filter, where the next assertion reads it
        // from the field.
        group.setBlurTexture(3);
        assertEquals(3, ((TiltShiftGroup.LinearBlurFilter) group.currentFilter).blurTextureId);
        FloatBuffer quad = FloatBuffer.wrap(new float[8]);
        // The check only requires a texture other than -1.
        assertNotEquals(-1, group.onDraw(1, quad, quad));
    }
}
