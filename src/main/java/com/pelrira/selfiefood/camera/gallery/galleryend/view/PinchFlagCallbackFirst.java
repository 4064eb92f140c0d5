/*
 * A single shared, stateless action that forwards each Boolean it receives to PinchImageView's
 * static pinching flag.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import rx.functions.Action1;


final class PinchFlagCallbackFirst  implements Action1
{
    private static final PinchFlagCallbackFirst INSTANCE;

    static {
        INSTANCE = new PinchFlagCallbackFirst();
    }

    private PinchFlagCallbackFirst() {
    }

    /**
     * Each call returns the same instance, created once when the class loads.
     */
    public static Action1 getInstance() {
        return PinchFlagCallbackFirst.INSTANCE;
    }


    @Override
    public final void call(final Object o) {
        PinchImageView.setPinching((Boolean)o);
    }
}
