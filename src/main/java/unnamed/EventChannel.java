/*
 * Otto Bus whose only addition is a constructor taking the thread enforcer, such as
 * EventChannelMode.DEFAULT.
 */
package unnamed;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * An Otto event bus: register objects with @Subscribe methods, then post events to them.
 */
public class EventChannel extends Bus {

    public EventChannel(ThreadEnforcer mode) {
        super(mode);
    }
}
