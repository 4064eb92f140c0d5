/*
 * Defers click handling and permission callbacks to a later message through ThreadUtil.post.
 */
package com.pelrira.selfiefood.camera.utils;

import unnamed.EventListener;
import unnamed.ThreadUtil;

/**
 * Runs click work after the click itself has been handled, one task at a time: a click that comes
 * while the previous click's task is still pending is dropped.
 */
public final class ViewUtils {
    static boolean pending;

    public static void runClickTask(final Runnable task) {
        // A second tap that arrives before the posted message runs returns here, so a double tap
        // triggers the task only once.
        if (pending) {
            return;
        }
        pending = true;
        ThreadUtil.post(() -> {
            // The flag is cleared before the task runs, so a click started from inside the task
            // itself is accepted.
            pending = false;
            task.run();
        });
    }

    /**
     * The listener runs once the main thread is free, after the screen's permission request.
     */
    public static void requestPermission(final EventListener listener) {
        ThreadUtil.post(listener::onEvent);
    }

    private ViewUtils() {
    }
}
