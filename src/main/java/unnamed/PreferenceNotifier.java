/*
 * Keeps a set of listeners with no nulls or duplicates and calls update on each of them whenever
 * notifyChanged runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the filter preferences (favorites) change.
 */
public final class PreferenceNotifier {
    private final List<Observable.Listener> listeners = new ArrayList<>();

    public final void addListener(Observable.Listener listener) {
        // A null listener or one already added is ignored, so a listener is called once per change
        // however often it is added.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(Observable.Listener listener) {
        listeners.remove(listener);
    }

    public final void notifyChanged() {
        // The loop runs over a copy, so a listener that adds or removes listeners inside update
        // causes no ConcurrentModificationException; such changes apply from the next
        // notification.
        for (Observable.Listener listener : new ArrayList<>(listeners)) {
            listener.update();
        }
    }
}
