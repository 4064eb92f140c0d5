/*
 * Constant holder for EventChannel's thread mode; the private constructor keeps it from being
 * instantiated.
 */
package unnamed;

import com.squareup.otto.ThreadEnforcer;

public final class EventChannelMode {
    /** Otto's default: events are posted and handled on the main thread. */
    public static final ThreadEnforcer DEFAULT = ThreadEnforcer.MAIN;

    private EventChannelMode() {
    }
}
