package unnamed;

import java.nio.FloatBuffer;

/**
 * Filter that leaves frames untouched. Drawing returns the input texture id, and the lifecycle
 * calls do nothing.
 */
final class NoOpImageFilter implements ImageFilter {
    @Override
    public final void init() {
    }

    @Override
    public final void onOutputSizeChanged(final int width, final int height) {
    }

    @Override
    public final int onDraw(final int textureId, final FloatBuffer cubeBuffer,
                            final FloatBuffer textureBuffer) {
        return textureId;
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final boolean isInitialized() {
        // Stays false even after init, since there is nothing to set up.
        return false;
    }
}
