/*
 * Constructing it registers the given application with the shared AppLifecycle singleton; it keeps
 * no state.
 */
package com.pelrira.selfiefood.camera;

import unnamed.AppLifecycle;

public final class ApplicationStarter {

    public ApplicationStarter(final FoodApplication application) {
        AppLifecycle.INSTANCE.register(application);
    }
}
