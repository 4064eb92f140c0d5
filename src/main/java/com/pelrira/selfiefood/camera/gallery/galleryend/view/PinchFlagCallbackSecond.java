package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.ValueConsumer;

/**
 * Stateless shared instance that forwards the Boolean value to PinchImageView.
 */
final class PinchFlagCallbackSecond  implements ValueConsumer
{
    private static final PinchFlagCallbackSecond INSTANCE;

    static {
        INSTANCE = new PinchFlagCallbackSecond();
    }

    private PinchFlagCallbackSecond() {
    }

    public static ValueConsumer getInstance() {
        return PinchFlagCallbackSecond.INSTANCE;
    }


    @Override
    public final void accept(final Object o) {
        PinchImageView.access$2700((Boolean)o);
    }
}
