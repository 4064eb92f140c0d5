package com.pelrira.selfiefood.camera.filter;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;

/**
 * GPU stand-in for tests only (it is on the test class path alone): Robolectric has no EGL, and its
 * EGL14 natives return null/false/0, so EGL set-up code that checks results throws. This shadow
 * hands back a display, a config, a context and window surfaces, and reports success, so the
 * renderers' own set-up, draw and swap code runs. GLES20 stays Robolectric's no-op: no pixel is
 * drawn.
 */
@Implements(EGL14.class)
public class ShadowEGL14 {
    private static long nextHandle = 1;
    private static EGLContext currentContext;
    private static EGLSurface currentSurface;

    static <T> T handle(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(long.class);
            constructor.setAccessible(true);
            return constructor.newInstance(nextHandle++);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static EGLDisplay eglGetDisplay(int displayId) {
        return handle(EGLDisplay.class);
    }

    @Implementation
    protected static boolean eglInitialize(EGLDisplay display, int[] major, int majorOffset, int[] minor, int minorOffset) {
        major[majorOffset] = 1;
        minor[minorOffset] = 4;
        return true;
    }

    @Implementation
    protected static boolean eglChooseConfig(EGLDisplay display, int[] attributes, int attributesOffset,
            EGLConfig[] configs, int configsOffset, int configSize, int[] numConfig, int numConfigOffset) {
        configs[configsOffset] = handle(EGLConfig.class);
        numConfig[numConfigOffset] = 1;
        return true;
    }

    @Implementation
    protected static EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext,
            int[] attributes, int offset) {
        return handle(EGLContext.class);
    }

    @Implementation
    protected static int eglGetError() {
        return EGL14.EGL_SUCCESS;
    }

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window,
            int[] attributes, int offset) {
        return handle(EGLSurface.class);
    }

    @Implementation
    protected static boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        currentContext = context;
        currentSurface = draw;
        return true;
    }

    @Implementation
    protected static EGLContext eglGetCurrentContext() {
        return currentContext;
    }

    @Implementation
    protected static EGLSurface eglGetCurrentSurface(int readDraw) {
        return currentSurface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }
}
