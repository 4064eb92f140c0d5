/*
 * Keeps one process-wide list of recorder status listeners; post gives each listener its own task
 * through ThreadUtil.post.
 */
package unnamed;

import com.pelrira.selfiefood.camera.camera.record.model.RecordStatus;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Carries the recorder's status changes to whoever listens, on the main thread.
 */
public final class VideoEventBus {
    private static final VideoEventBus instance = new VideoEventBus();
    private final CopyOnWriteArrayList<VideoRecordingListener> listeners = new CopyOnWriteArrayList<>();

    public static VideoEventBus getInstance() {
        return instance;
    }

    public void subscribe(VideoRecordingListener listener) {
        listeners.add(listener);
    }

    public void unsubscribe(VideoRecordingListener listener) {
        listeners.remove(listener);
    }

    public void post(final RecordStatus status) {
        for (final VideoRecordingListener listener : listeners) {
            // The copy-on-write list iterates a snapshot, so subscribing or unsubscribing during
            // delivery does not disturb this loop; a listener added twice is called twice.
            ThreadUtil.post(() -> listener.onStatus(status));
        }
    }
}
