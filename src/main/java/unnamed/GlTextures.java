/*
 * Thin wrappers over glGenTextures and glDeleteTextures that log each call with the owner's class
 * name; they need the GL thread with a current context.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Creates and deletes GL texture names; owner is the object that holds them (for the log).
 */
public final class GlTextures {
    static final Logger LOG = new Logger("GlTextures");

    private GlTextures() {
    }

    public static void generate(Object owner, int count, int[] ids, int offset) {
        GLES20.glGenTextures(count, ids, offset);
        // owner must not be null, because its class name is read for the log line.
        LOG.debug("generate " + count + " for " + owner.getClass().getSimpleName());
    }

    public static void delete(Object owner, int count, int[] ids, int offset) {
        GLES20.glDeleteTextures(count, ids, offset);
        LOG.debug("delete " + count + " for " + owner.getClass().getSimpleName());
    }
}
