package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.ValueConsumer;

/**
 * Stateless shared instance that forwards the Boolean value to PinchImageView.
 */
final class PinchFlagCallbackFirst  implements ValueConsumer
{
    private static final PinchFlagCallbackFirst INSTANCE;

    static {
        INSTANCE = new PinchFlagCallbackFirst();
    }

    private PinchFlagCallbackFirst() {
    }

    public static ValueConsumer getInstance() {
        return PinchFlagCallbackFirst.INSTANCE;
    }


    @Override
    public final void accept(final Object o) {
        PinchImageView.access$2600((Boolean)o);
    }
}
