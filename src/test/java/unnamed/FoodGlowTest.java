/*
 * Builds the soft-focus filter on an 8x8 output and checks that its glow group takes the shared
 * blur-radius scale when it starts, follows later changes and stops following them once destroyed.
 * Nothing is really drawn, but onDraw still hands back texture names.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisSoftFocus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;

/**
 * The food glow that the soft-focus pass draws over its result (Robolectric's GLES20 shadows hand
 * out names; nothing is drawn): it gets the glow scales when it starts and follows their changes
 * until it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodGlowTest {
    /**
     * Eight zeros, or four x,y pairs, passed as both vertex and texture coordinates, because the
     * shadows draw nothing.
     */
    private final FloatBuffer quad = FloatBuffer.wrap(new float[8]);

    @After
    public void restoreScales() {
        // Puts back the value the test expects as the glow's starting sigma. The scales are
        // static, so a changed value would carry into later tests.
        BlurFilterGroup.blurRadiusScale.setValue(2.35f);
        BlurFilterGroup.strengthScale.setValue(4.44f);
    }

    @Test
    public void softFocusDrawsTheGlowAndFollowsTheScales() {
        GroupFrameBuffer.getInstance().onOutputSizeChanged(8, 8);
        FilterOasisSoftFocus softFocus = new FilterOasisSoftFocus(1.2f, 0.7f);
        softFocus.init();
        softFocus.onOutputSizeChanged(8, 8);
        BlurFilterGroup glow = softFocus.glowGroup;
        assertEquals(8, glow.width);
        assertEquals(2.35f, glow.glowFilter.getBlurSigma(), 0f);

        softFocus.setBlurTexture(100);
        int first = softFocus.onDraw(100, quad, quad);
        // The result is not the input texture 100, so the output went to a buffer from the ring
        // and not back into the input.
        assertNotEquals(100, first);
        // two passes (soft focus, then the glow composite) on the shared ring of two: each draw
        // ends on the same buffer
        assertEquals(first, softFocus.onDraw(first, quad, quad));

        BlurFilterGroup.blurRadiusScale.setValue(3.1f);
        assertEquals(3.1f, glow.glowFilter.getBlurSigma(), 0f);

        softFocus.destroy();
        BlurFilterGroup.blurRadiusScale.setValue(1.5f);
        // After destroy, the change to 1.5 no longer reaches the glow, so sigma stays at 3.1.
        assertEquals(3.1f, glow.glowFilter.getBlurSigma(), 0f);
    }
}
