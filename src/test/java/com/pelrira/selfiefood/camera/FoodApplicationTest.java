/*
 * Checks what FoodApplication.onCreate leaves behind, with Robolectric creating that class as the
 * application. It covers the static context, the build flavour, a readable settings store, the
 * recorded version, and the media observer on both the image and the video URIs. A second test
 * checks that stopping an activity writes a last-active time.
 */
package com.pelrira.selfiefood.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.BuildFlavor;
import unnamed.BuildTypeState;
import unnamed.DeviceInfo;
import unnamed.SeasonManager;

/**
 * The start: onCreate hands the context to every store, reads the build type from the manifest,
 * runs the season action and registers the media observer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
public class FoodApplicationTest {

    @Test
    public void onCreateWiresTheApp() {
        // The cast holds because @Config names FoodApplication as the application.
        FoodApplication app = (FoodApplication) RuntimeEnvironment.getApplication();
        assertSame(app, FoodApplication.getContext());
        // The manifest says ".debug".
        assertEquals(BuildFlavor.BuildType.ALPHA, BuildFlavor.buildType);
        assertTrue(BuildTypeState.isTestBuild());
        // A store whose context the start sets reads without failing.
        assertTrue(AppPrefs.getInstance().isShortcutRequested());
        // The start action recorded this version as the last one seen.
        assertEquals(DeviceInfo.getVersionCode(), SeasonManager.getInstance().getLastVersionCode());
        // The same observer object must be registered on both the external image URI and the
        // external video URI.
        assertTrue(shadowOf(app.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).contains(FoodApplication.mediaObserver));
        assertTrue(shadowOf(app.getContentResolver())
                .getContentObservers(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).contains(FoodApplication.mediaObserver));
    }

    @Test
    public void stoppingAnActivityRecordsTheLastActiveTime() {
        // setup() brings the activity to resumed, and stop() then runs onStop.
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().stop().get();
        // With a default of 0, a missing value fails the check, so a positive time shows that
        // onStop wrote it.
        long lastActive = activity.getSharedPreferences("preference_app", Context.MODE_PRIVATE).getLong("lastActiveTime", 0);
        assertTrue(lastActive > 0);
    }
}
