package unnamed;

import com.squareup.otto.ThreadEnforcer;

/**
 * Growthy's event bus, the same Otto bus as EventChannel.
 */
public class EventDispatcher extends EventChannel {

    public EventDispatcher(ThreadEnforcer policy) {
        super(policy);
    }
}
