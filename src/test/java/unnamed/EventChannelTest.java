/*
 * Tests that a MediaStoreObserver turns media-store change callbacks into a single
 * MediaContentsChangedEvent on an EventChannel, and that registration decides who receives events.
 * Each test builds its own channel in DEFAULT mode and registers a fresh Listener. The observer's
 * Handler runs on the main looper. Robolectric holds that looper until the test advances its clock
 * with idleFor, so the delay before posting can be checked to the millisecond.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventChannelTest {

    /**
     * Keeps every delivered event in arrival order, so tests can check both how many arrived and
     * which RefreshEvent each one carries.
     */
    public static final class Listener {
        final List<MediaContentsChangedEvent> events = new ArrayList<>();

        @Subscribe
        public void onMediaChanged(MediaContentsChangedEvent event) {
            events.add(event);
        }
    }

    @Test
    public void mediaChangesReachSubscribersOnceAfterASecond() {
        EventChannel channel = new EventChannel(EventChannelMode.DEFAULT);
        Listener listener = new Listener();
        channel.register(listener);
        MediaStoreObserver observer = new MediaStoreObserver(new Handler(Looper.getMainLooper()), channel);

        // Two changes in a row must still produce only one event, as the count of 1 asserted after
        // the full second shows.
        observer.onChange(false);
        observer.onChange(false);
        // At 999 ms nothing has been posted yet. The extra 1 ms below brings the clock to exactly
        // 1000 ms, when the single event is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(listener.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        assertEquals(1, listener.events.size());
        assertSame(RefreshEvent.ALL_PHOTO_REFRESH_NEED, listener.events.get(0).event);
    }

    @Test
    public void selfChangeCancelsThePendingRefresh() {
        EventChannel channel = new EventChannel(EventChannelMode.DEFAULT);
        Listener listener = new Listener();
        channel.register(listener);
        MediaStoreObserver observer = new MediaStoreObserver(new Handler(Looper.getMainLooper()), channel);

        observer.onChange(false);
        // A self-change after a pending change leaves nothing delivered, even after 2 s, twice the
        // normal delay.
        observer.onChange(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(listener.events.isEmpty());
    }

    @Test
    public void unregisteredObjectsGetNoEvents() {
        EventChannel channel = new EventChannel(EventChannelMode.DEFAULT);
        Listener listener = new Listener();
        channel.register(listener);
        channel.unregister(listener);

        channel.post(new MediaContentsChangedEvent(RefreshEvent.ALL_PHOTO_REFRESH_NEED));

        assertTrue(listener.events.isEmpty());
    }
}
