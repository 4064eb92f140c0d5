/*
 * Wraps one EGL window surface created on the EglCore's display and config. Callers make it
 * current before drawing and swap buffers to present a frame, then release it. Release destroys
 * the EGL surface, and it releases the Android Surface too only when the object was built with
 * releaseSurface true.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface of an EglCore on an Android Surface (a view, an ImageReader or an
 * encoder). releaseSurface makes release() also release the Surface.
 */
public final class WindowSurface {
    private EglCore eglCore;
    private EGLSurface eglSurface;
    private Surface surface;
    private final boolean releaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        // The attribute list holds only the EGL_NONE terminator, so the surface is created with
        // default attributes.
        eglSurface = EGL14.eglCreateWindowSurface(eglCore.display, eglCore.config, surface,
                new int[]{EGL14.EGL_NONE}, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreateWindowSurface failed");
        }
    }

    public void makeCurrent() {
        // The same surface is bound as both the draw and the read surface for this core's context.
        if (!EGL14.eglMakeCurrent(eglCore.display, eglSurface, eglSurface, eglCore.context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public boolean isCurrent() {
        // True only when this core's context is current on the calling thread and this surface is
        // its draw surface.
        return eglCore.context.equals(EGL14.eglGetCurrentContext())
                && eglSurface.equals(EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW));
    }

    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(eglCore.display, eglSurface);
    }

    public void release() {
        // Nulling the handle makes a second release skip the destroy call.
        if (eglSurface != null) {
            EGL14.eglDestroySurface(eglCore.display, eglSurface);
            eglSurface = null;
        }
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }

    /**
     * Null-safe release.
     */
    public static void release(WindowSurface windowSurface) {
        if (windowSurface != null) {
            windowSurface.release();
        }
    }
}
