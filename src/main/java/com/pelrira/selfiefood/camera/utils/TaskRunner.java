/*
 * Sends runnables to the main thread, either running them inline or queuing them.
 */
package com.pelrira.selfiefood.camera.utils;

import unnamed.ThreadUtil;
import unnamed.Threads;

/**
 * Hands work to the main thread: run() runs it at once when already there, execute() always posts.
 */
public final class TaskRunner {

    public static void run(Runnable task) {
        // Running inline keeps the task in step with the caller's own code, while posting defers
        // it until the current message has finished.
        if (Threads.handler.getLooper().isCurrentThread()) {
            task.run();
        } else {
            ThreadUtil.post(task);
        }
    }

    public static void execute(Runnable task) {
        ThreadUtil.post(task);
    }

    private TaskRunner() {
    }
}
