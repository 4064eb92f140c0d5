package unnamed;

import com.squareup.otto.ThreadEnforcer;

public final class DispatchThreadPolicy {
    /** Otto's default: events are posted and handled on the main thread. */
    public static final ThreadEnforcer DEFAULT = ThreadEnforcer.MAIN;

    private DispatchThreadPolicy() {
    }
}
