/*
 * Carries one toast's text and icon to the handler's thread, where they are shown through the
 * shared CustomToast.
 */
package com.pelrira.selfiefood.camera.utils;

final class ToastRunnable implements Runnable {

    final String message;

    final int iconRes;

    ToastRunnable(String text, int iconResId) {
        this.message = text;
        this.iconRes = iconResId;
    }

    @Override
    public final void run() {
        ToastUtils.getToastInstance().show(this.message, this.iconRes);
    }

}
