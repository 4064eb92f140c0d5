/*
 * Keeps the application context in a static field and exposes one shared router whose attach runs
 * an action synchronously.
 */
package unnamed;

import android.content.Context;

/**
 * Holds the application context and the router that runs start-up actions.
 */
public final class AppComponents {

    private static Context context;
    private static final Router router = new Router();

    public static void setContext(Context context) {
        AppComponents.context = context;
    }

    public static Router getRouter() {
        return router;
    }

    public static final class Router {
        /**
         * Runs the action at once, on the calling thread.
         */
        public final void attach(ActionRegistry.Action action) {
            // There is no queueing or thread switch: the action has run before attach returns.
            action.run();
        }
    }
}
