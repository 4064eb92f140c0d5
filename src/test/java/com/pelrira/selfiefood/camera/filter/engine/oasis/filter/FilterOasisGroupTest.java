/*
 * Under Robolectric, checks that each filter pass returns the texture of the frame buffer it drew
 * into, never the texture it read. The first test runs exposure and contrast on the
 * GroupFrameBuffer singleton at 8 x 8. The second gives the glow its own two-buffer
 * GroupFrameBuffer at 4 x 4. It then checks that soft focus and contrast outputs never land on the
 * glow's texture.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;

import unnamed.GroupFrameBuffer;

/**
 * How the passes chain through frame buffers (Robolectric's GLES20 and EGL14 shadows hand out
 * names; nothing is drawn): full-size passes take turns on the shared ring of two, so each reads
 * the texture the one before wrote, and the glow keeps its result in buffers of its own, so the
 * later passes that blend it in don't overwrite it.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterOasisGroupTest {
    /**
     * Eight zero floats: the vertex and texture coordinate buffers only need to exist, because
     * nothing is rasterised.
     */
    private final FloatBuffer quad = FloatBuffer.wrap(new float[8]);

    @Test
    public void passesTakeTurnsOnTheSharedRing() {
        // The shared ring is sized before any filter is initialised or drawn, in both tests.
        GroupFrameBuffer.getInstance().onOutputSizeChanged(8, 8);
        FilterOasisExposure exposure = new FilterOasisExposure();
        ContrastGroup contrast = new ContrastGroup();
        exposure.init();
        contrast.init();

        int exposed = exposure.onDraw(100, quad, quad);
        int contrasted = contrast.onDraw(exposed, quad, quad);
        assertNotEquals(100, exposed);
        assertNotEquals(exposed, contrasted);
        // A ring of two brings the third full-size draw back to the first slot: 100 goes to slot A
        // (exposed), then slot B (contrasted), then slot A again.
        assertEquals(exposed, exposure.onDraw(contrasted, quad, quad));
    }

    @Test
    public void glowKeepsItsTextureApart() {
        GroupFrameBuffer.getInstance().onOutputSizeChanged(8, 8);
        // A second ring of two buffers at half the output size, used only by the glow once it is
        // set below.
        GroupFrameBuffer half = new GroupFrameBuffer(2);
        half.onOutputSizeChanged(4, 4);
        FilterOasisGlow glow = new FilterOasisGlow();
        glow.setGroupFrameBuffer(half);
        FilterOasisSoftFocus softFocus = new FilterOasisSoftFocus(1.2f, 0.7f);
        ContrastGroup contrast = new ContrastGroup();
        glow.init();
        softFocus.init();
        contrast.init();

        // The glow draws first. Its texture becomes the blur input of soft focus, while soft focus
        // still reads the original texture 100.
        int blur = glow.onDraw(100, quad, quad);
        softFocus.setBlurTexture(blur);
        int soft = softFocus.onDraw(100, quad, quad);
        int after = contrast.onDraw(soft, quad, quad);
        assertNotEquals(blur, soft);
        assertNotEquals(blur, after);
        assertNotEquals(soft, after);
        // the two blur passes alternate inside the glow's own ring
        assertEquals(blur, glow.onDraw(after, quad, quad));
    }
}
