package unnamed;

import java.nio.FloatBuffer;

/**
 * Base interface for an image filter.
 */
public interface ImageFilter {
    /**
     * Shared filter that passes the input texture through unchanged.
     */
    ImageFilter NO_OP = new NoOpImageFilter();

    /**
     * Initializes the image filter. Call {@link #destroy()} when
     * the filter is not needed anymore so that resources are released.
     */
    public void init();

    /** Sets the size of the output surface. */
    public void onOutputSizeChanged(final int width, final int height);

    /**
     * Processes a frame with the filter.
     *
     * @param textureId, id of the texture that contains the input
     * @param cubeBuffer, geometry of the surface
     * @param textureBuffer, texture coordinates for the given cube
     * @return processed frame texture ID
     */
    public int onDraw(final int textureId, final FloatBuffer cubeBuffer,
                      final FloatBuffer textureBuffer);

    /**
     * @return whether {@link #init()} has been called yet
     */
    public boolean isInitialized();

    /**
     * Destroys resources that need to be destroyed.
     */
    public void destroy();

    /**
     * Base implementation of {@link ImageFilter}
     */
    public abstract static class BaseImageFilter implements ImageFilter {
        /** Has this filter been initialized yet? */
        private boolean initialized;

        /**
         * onInit runs once until destroy. initialized is set only after onInit returns, so if
         * onInit throws, the next init tries again.
         */
        @Override
        public final void init() {
            if (!initialized) {
                onInit();
                initialized = true;
            }
        }

        /**
         * Does nothing if init never ran. After destroy, a later init runs onInit again.
         */
        @Override
        public final void destroy() {
            if (initialized) {
                onDestroy();
                initialized = false;
            }
        }

        /** Operations that should initialize the filter */
        protected abstract void onInit();

        /** Operations that should release all initialized resources */
        protected abstract void onDestroy();
    }
}
