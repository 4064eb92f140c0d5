/*
 * Queues toasts through a Handler so they show on the thread that first loaded this class, all
 * through one lazily created CustomToast.
 */
package com.pelrira.selfiefood.camera.utils;

import android.content.Context;
import android.os.Handler;

import com.pelrira.selfiefood.camera.R;

/**
 * Provides Toast to all modules
 */
public final class ToastUtils {
    /**
     * new Handler() binds to the Looper of the thread that initializes this class, so that thread
     * must have one.
     */
    static Handler handler = new Handler();

    static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }


    /**
     * Singleton design pattern.
     */
    static CustomToast getToastInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder creates the CustomToast on first use with appContext as it is then, so setContext
     * must run before the first toast.
     */
    static final class InstanceHolder {
        static CustomToast instance = new CustomToast(appContext);
    }


    public static void showSuccessTip(String message) {
        showToast(message, R.drawable.tooltip_check);
    }


    public static void showToast(String text, int iconResId) {
        handler.post(new ToastRunnable(text, iconResId));
    }
}
