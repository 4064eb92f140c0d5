/*
 * Loads four Beach photos into GalleryState, gives that list to an EditState and wraps it in an
 * EditListenerHub over a bare activity, then drives the viewer's actions on that model. The delete
 * tests run the task's steps by hand and check both the model's selection and the MediaStore row.
 * The share tests set the static region and the default locale to choose a channel order, and they
 * register packages with the package-manager shadow to count as installed. The last test moves the
 * model through its edited, processing and confirmed states. BackgroundWork is drained and the
 * locale put back after each test, because both outlive it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The viewer's actions: delete, the share strip and the edit confirm/discard states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GalleryEditShareTest {
    private Activity activity;
    private EditState model;
    private EditListenerHub hub;
    /**
     * The photos are inserted 10, 20, 30 and 40 minutes old. With the newest-first order,
     * uris.get(i) is the model's item i.
     */
    private final List<Uri> uris = new ArrayList<>();
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        GalleryTestMedia.setUp();
        // The locale is saved here because the share tests change the process-wide default.
        locale = Locale.getDefault();
        for (int i = 0; i < 4; i++) {
            uris.add(GalleryTestMedia.photo("Beach", "11", 10 * (i + 1)));
        }
        BucketPhotoLoader loader = new BucketPhotoLoader(MediaRepository.getInstance(), null, false);
        loader.doInBackground();
        loader.onPostExecute(true, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        model = new EditState();
        model.setItems(GalleryState.getMediaList());
        hub = new EditListenerHub(activity, model);
    }

    @After
    public void tearDown() throws Exception {
        BackgroundWork.drain();
        Locale.setDefault(locale);
    }

    @Test
    public void deletingTheLastItemSelectsTheOneBeforeAndRemovesItFromMediaStore() throws Exception {
        // Index 3 is the last and oldest of the four.
        model.setSelectedIndex(3);
        Uri deleted = model.getSelectedItem().uri;

        DeleteItemTask task = new DeleteItemTask(hub);
        task.doInBackground();
        task.onPostExecute(false, null);

        assertEquals(3, model.getItemCount());
        // With no item after it, the selection moves back one place, from 3 to 2.
        assertEquals(2, model.getSelectedIndex());
        assertEquals(3, GalleryState.getMediaList().size());
        // A query of the deleted uri returns an empty cursor, so the row is gone from the fake
        // provider.
        try (Cursor cursor = activity.getContentResolver().query(deleted, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void deletingAMiddleItemKeepsItsPosition() throws Exception {
        model.setSelectedIndex(1);
        DeleteItemTask task = new DeleteItemTask(hub);
        task.doInBackground();

        // The model has already changed after the background step alone: index 1 stays selected
        // and now holds what was item 2.
        assertEquals(1, model.getSelectedIndex());
        assertEquals(uris.get(2), model.getSelectedItem().uri);
    }

    @Test
    public void shareStripFollowsTheRegionOrderAndShowsOnlyInstalledApps() {
        // Region and locale are both static and decide the strip's order, so the test fixes both.
        RegionConfig.region = Region.GLOBAL;
        Locale.setDefault(Locale.JAPAN);
        // Only LINE and Instagram are installed. MESSAGE and OTHERS are still expected in the
        // strip.
        install(ShareApp.INSTAGRAM.packageName);
        install(ShareApp.LINE.packageName);
        model.setSelectedIndex(0);

        hub.loadFilteredItems(true);

        assertEquals(Arrays.asList(ShareChannel.LINE, ShareChannel.INSTAGRAM, ShareChannel.MESSAGE, ShareChannel.OTHERS),
                model.getEffects());
        // Loading the strip also locks blur, which the Others-panel test later expects to be
        // released.
        assertTrue(model.isBlurLocked());
    }

    @Test
    public void channelListsPerRegion() {
        ShareChannelProvider provider = new ShareChannelProvider();
        RegionConfig.region = Region.CHINA;
        // The boolean chooses between two lists. In CHINA, true starts with MEIPAI and false with
        // WECHAT, and WHATSAPP is left out.
        assertEquals(ShareChannel.MEIPAI, provider.getChannels(true).get(0));
        assertEquals(ShareChannel.WECHAT, provider.getChannels(false).get(0));
        assertFalse(provider.getChannels(false).contains(ShareChannel.WHATSAPP));

        RegionConfig.region = Region.GLOBAL;
        // In GLOBAL the default locale decides the order. Korean puts KAKAOTALK first. US with
        // true starts with INSTAGRAM, leaves out MEIPAI and ends with OTHERS.
        Locale.setDefault(Locale.KOREA);
        assertEquals(ShareChannel.KAKAOTALK, provider.getChannels(false).get(0));
        Locale.setDefault(Locale.US);
        List<ShareChannel> others = provider.getChannels(true);
        assertEquals(ShareChannel.INSTAGRAM, others.get(0));
        assertFalse(others.contains(ShareChannel.MEIPAI));
        assertEquals(ShareChannel.OTHERS, others.get(others.size() - 1));
    }

    @Test
    public void sharingToAnAppSendsTheItemToIt() {
        install(ShareApp.LINE.packageName);
        Intent send = IntentShareHandler.buildShareIntent(ShareApp.LINE.packageName, uris.get(0), false);
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new android.content.pm.ActivityInfo();
        target.activityInfo.packageName = ShareApp.LINE.packageName;
        target.activityInfo.name = "Share";
        // Registers an activity in LINE's package for this exact share intent, so the shadow
        // package manager can resolve it when the handler sends.
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, target);
        model.setSelectedIndex(0);

        ShareHandlerFactory.forType(ShareApp.LINE).share(activity, model.getSelectedItem(), ShareApp.LINE);

        // The next started activity is the handler's send. It must target LINE's package and carry
        // the photo's uri as EXTRA_STREAM.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ShareApp.LINE.packageName, started.getPackage());
        assertEquals(uris.get(0), started.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void discardAsksFirstOnlyWhenThereAreEdits() {
        assertFalse(model.hasEdits());
        hub.getEditController().confirmExit();
        // A fresh model has no edits, so confirmExit exits without showing any dialog.
        assertNull(ShadowDialog.getLatestDialog());

        FilterItem2 filter = new FilterItem2();
        filter.type = FilterItem2.CellType.Filter;
        filter.filter = FoodFilters.FilterType.values()[1];
        // Choosing a filter type other than the first marks the model as edited.
        model.setFilterState(filter);
        assertTrue(model.hasEdits());
        model.setProcessing(true);
        // Processing is set and a renderer is made active before confirmExit. The dialog appears
        // and processing stays on until a button is chosen.
        hub.getEditController().activeRenderer = new WatermarkEditor(activity, model, null, hub.getStateListeners(), hub);
        hub.getEditController().confirmExit();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(model.isProcessing());

        // The positive button clears processing. reset then empties the edits.
        new ConfirmClickListener(hub.getEditController()).onClick(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(model.isProcessing());
        model.reset();
        assertFalse(model.hasEdits());
    }

    /**
     * Adds a package to the shadow package manager so installed-app checks find it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        Shadows.shadowOf(activity.getPackageManager()).installPackage(info);
    }
}
