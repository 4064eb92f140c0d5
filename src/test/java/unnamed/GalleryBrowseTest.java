/*
 * Seeds four MediaStore items across three buckets, then calls each loader's background step and
 * result step by hand on the test thread and reads the results from GalleryState. The grid order
 * follows the minutes-ago offsets, newest first. The album order puts the all-photos entry first,
 * then Foodie, then the rest by name. The observer test advances the paused main looper to check
 * that a burst of MediaStore changes becomes one bus event after a delay.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Browsing: the grid and album list as MediaRepository reads them from MediaStore, and the refresh
 * that a MediaStore change sends over the bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GalleryBrowseTest {
    private MediaRepository repository;

    @Before
    public void setUp() throws Exception {
        GalleryTestMedia.setUp();
        // Offsets are minutes before NOW: Beach 30 and 10, Foodie 20, and a video 5 minutes old in
        // apple. Newest first, that gives the video, Beach10, Foodie20, then Beach30.
        GalleryTestMedia.photo("Beach", "11", 30);
        GalleryTestMedia.photo("Beach", "11", 10);
        GalleryTestMedia.photo("Foodie", "22", 20);
        GalleryTestMedia.video("apple", "33", 5, 65_000L);
        repository = MediaRepository.getInstance();
    }

    @Test
    public void gridListsEveryItemNewestFirstWithVideoDuration() throws Exception {
        BucketPhotoLoader loader = new BucketPhotoLoader(repository, null, false);
        // Calling doInBackground and then onPostExecute directly runs the query synchronously, so
        // GalleryState holds the result before the asserts read it.
        loader.doInBackground();
        loader.onPostExecute(true, null);

        ArrayList<MediaItem> items = GalleryState.getMediaList();
        assertEquals(4, items.size());
        assertTrue(items.get(0).isVideo());
        assertEquals(65_000L, items.get(0).duration);
        assertTrue(items.get(1).path.endsWith("Beach10.jpg"));
        assertTrue(items.get(3).path.endsWith("Beach30.jpg"));
        assertTrue(items.get(1).fileSize > 0);
    }

    @Test
    public void oneAlbumHoldsOnlyItsBucket() throws Exception {
        BucketPhotoLoader loader = new BucketPhotoLoader(repository, "11", false);
        loader.doInBackground();
        loader.onPostExecute(true, null);

        assertEquals(2, GalleryState.getMediaList().size());
        Album beach = new Album();
        beach.bucketId = "11";
        assertEquals(2, repository.countPhotos(beach));
        // A new Album has no bucketId and counts every bucket, which is 4 items. The bucket "11"
        // counts only its 2.
        assertEquals(4, repository.countPhotos(new Album()));
    }

    @Test
    public void albumsPutTheAppsOwnFirstThenByNameIgnoringCase() throws Exception {
        AlbumListLoader loader = new AlbumListLoader(repository);
        loader.doInBackground();
        loader.onPostExecute(true, null);

        List<String> names = new ArrayList<>();
        for (Album album : GalleryState.getAlbumList()) {
            names.add(album.name);
        }
        // Foodie comes right after All Photos, ahead of the alphabetical rest. After that, case is
        // ignored, so lowercase "apple" sorts before "Beach".
        assertEquals(java.util.Arrays.asList("All Photos", "Foodie", "apple", "Beach"), names);
        // The all-photos entry carries no bucket id, like the empty Album that counts everything.
        assertNull(GalleryState.getAlbumList().get(0).bucketId);
    }

    @Test
    public void mediaStoreChangeReachesTheBusOnceAfterASecond() {
        EventChannel bus = new EventChannel(ThreadEnforcer.ANY);
        List<MediaContentsChangedEvent> events = new ArrayList<>();
        bus.register(new Object() {
            @Subscribe
            public void onChanged(MediaContentsChangedEvent event) {
                events.add(event);
            }
        });
        MediaStoreObserver observer = new MediaStoreObserver(new Handler(Looper.getMainLooper()), bus);

        // Two changes arrive back to back. The looper is paused, so nothing reaches the bus until
        // it is advanced.
        observer.onChange(false);
        observer.onChange(false);
        assertEquals(0, events.size());
        // Advancing one second of main-looper time runs the single delayed post, which the two
        // changes share.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, events.size());
        assertEquals(RefreshEvent.ALL_PHOTO_REFRESH_NEED, events.get(0).event);

        // A second burst, one of them with selfChange true, still leaves the count at one after
        // two more seconds.
        observer.onChange(false);
        observer.onChange(true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, events.size());
    }
}
