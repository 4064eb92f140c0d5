/*
 * Stateless singleton predicate for Rx filters. apply returns a boxed Boolean that is true only
 * for PREVIEW_READY, false for null or any other state, and throws ClassCastException for
 * non-CameraState input.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.CameraStateHolder;
import unnamed.Mapper;

final class PreviewReadyPredicate implements Mapper {

    private static final PreviewReadyPredicate INSTANCE = new PreviewReadyPredicate();

    private PreviewReadyPredicate() {}

    public static Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object state) {
        return (CameraStateHolder.CameraState) state == CameraStateHolder.CameraState.PREVIEW_READY;
    }
}
