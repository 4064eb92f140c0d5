/*
 * A single shared, stateless action that forwards each Boolean it receives to PinchImageView's
 * static zoomed flag.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import rx.functions.Action1;


final class PinchFlagCallbackSecond  implements Action1
{
    private static final PinchFlagCallbackSecond INSTANCE;

    static {
        INSTANCE = new PinchFlagCallbackSecond();
    }

    private PinchFlagCallbackSecond() {
    }

    /**
     * Each call returns the same instance, created once when the class loads.
     */
    public static Action1 getInstance() {
        return PinchFlagCallbackSecond.INSTANCE;
    }


    @Override
    public final void call(final Object o) {
        PinchImageView.setZoomed((Boolean)o);
    }
}
