/*
 * Tests deep-link handling. SchemeDispatcher.findSchemeType maps a URI to a SchemeType by scheme,
 * host and path without regard to case, falling back to NEED_TO_UPGRADE. SchemeActivity, started
 * with an ACTION_VIEW intent, opens the screen for that type and finishes. An unmatched link shows
 * a dialog: its positive button opens the store page and its negative button opens CameraActivity.
 * The paramNeedFinish extra makes the activity finish without starting anything.
 */
package com.pelrira.selfiefood.camera.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.CameraActivity;
import com.pelrira.selfiefood.camera.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SchemeActivityTest {

    /**
     * Runs the activity's full setup with the link as intent data, then idles the paused main
     * looper so posted work, such as showing the dialog, has run.
     */
    private static SchemeActivity open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        SchemeActivity activity = Robolectric.buildActivity(SchemeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void matchingComparesSchemeHostAndPathIgnoringCase() {
        assertEquals(SchemeType.FOODIE_DEFAULT, SchemeDispatcher.findSchemeType(Uri.parse("foodie://main")));
        assertEquals(SchemeType.GALLERY, SchemeDispatcher.findSchemeType(Uri.parse("FOODIE://Gallery")));
        // the scheme counts for foodie entries, and a path they don't name does not match
        assertEquals(SchemeType.NEED_TO_UPGRADE, SchemeDispatcher.findSchemeType(Uri.parse("http://gallery")));
        // An extra path segment is enough to miss the match.
        assertEquals(SchemeType.NEED_TO_UPGRADE, SchemeDispatcher.findSchemeType(Uri.parse("foodie://gallery/x")));
        assertEquals(SchemeType.NEED_TO_UPGRADE, SchemeDispatcher.findSchemeType(Uri.parse("foodie://sticker")));
        // Every routed type must be found from its own scheme, host and path, so an entry that
        // clashes with an earlier one fails here.
        for (SchemeType type : SchemeType.values()) {
            if (type != SchemeType.NEED_TO_UPGRADE) {
                Uri uri = Uri.parse(type.scheme + "://" + type.host + type.path);
                assertEquals(type, SchemeDispatcher.findSchemeType(uri));
            }
        }
    }

    @Test
    public void linkFromTheManifestOpensItsScreen() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("foodie://setting"));
        // The manifest's intent filter must send foodie links to SchemeActivity first.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        assertEquals(SchemeActivity.class.getName(), found.get(0).activityInfo.name);

        SchemeActivity activity = open("foodie://setting");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_FORWARD_RESULT passes any result the caller waits for on to the opened
        // screen, since SchemeActivity itself finishes.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownLinkAsksToUpgradeAndCancelOpensTheDefault() {
        SchemeActivity activity = open("foodie://sticker");
        // Nothing is started until the dialog is answered.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_negative).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachRouteOpensItsScreen() {
        // screens[i] is the activity expected for routes[i]; FOODIE_DEFAULT and CAMERA both open
        // CameraActivity. These links leave out the path field.
        String[] screens = {CameraActivity.class.getName(), CameraActivity.class.getName(),
                com.pelrira.selfiefood.camera.gallery.GalleryActivity.class.getName(), SettingActivity.class.getName()};
        SchemeType[] routes = {SchemeType.FOODIE_DEFAULT, SchemeType.CAMERA, SchemeType.GALLERY, SchemeType.SETTING};
        for (int i = 0; i < routes.length; i++) {
            SchemeActivity activity = open(routes[i].scheme + "://" + routes[i].host);
            assertEquals(screens[i], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void upgradeOpensTheStoreAndNeedFinishClosesAtOnce() {
        SchemeActivity activity = open("foodie://sticker");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        // The store link is a market URI carrying the app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("foodie://setting")).putExtra("paramNeedFinish", true);
        // Built without open's idle: finishing is checked straight after setup.
        SchemeActivity closed = Robolectric.buildActivity(SchemeActivity.class, intent).setup().get();
        assertEquals(null, shadowOf(closed).peekNextStartedActivity());
        assertTrue(closed.isFinishing());
    }
}
