package com.pelrira.selfiefood.camera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrira.selfiefood.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppInfoData;
import unnamed.AppSettings;
import unnamed.BuildFlavor;
import unnamed.CallbackResult;
import unnamed.NoticeItem2;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingActivityTest {

    private static SettingActivity open() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void tapRowOf(SettingActivity activity, int id) {
        View view = activity.findViewById(id);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void watermarkIsSavedAndShownAgainOnReturn() throws Exception {
        boolean before = AppSettings.getInstance().getWaterMark();
        tapRowOf(open(), R.id.settings_water_mark_bg);
        assertEquals(!before, AppSettings.getInstance().getWaterMark());

        SettingActivity again = open();
        View handler = again.findViewById(R.id.settings_water_mark_handler);
        assertEquals(before ? Gravity.LEFT : Gravity.RIGHT, ((FrameLayout.LayoutParams) handler.getLayoutParams()).gravity);
        // the value reaches the settings file
        boolean stored = before;
        for (int i = 0; i < 100 && stored == before; i++) {
            Thread.sleep(10);
            stored = RuntimeEnvironment.getApplication().getSharedPreferences("preference_setting", Context.MODE_PRIVATE)
                    .getBoolean("waterMark", before);
        }
        assertEquals(!before, stored);
    }

    @Test
    public void cameraModesAreExclusive() {
        SettingActivity activity = open();
        tapRowOf(activity, R.id.settings_cameramode_silent_radio);
        assertTrue(AppSettings.getInstance().getSilentMode());
        tapRowOf(activity, R.id.settings_cameramode_highresolution_radio);
        assertEquals(false, AppSettings.getInstance().getSilentMode());
    }

    @Test
    public void locationInfoStaysOffWithoutPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.ACCESS_FINE_LOCATION");
        AppSettings.getInstance().setLocationInfo(false);
        tapRowOf(open(), R.id.settings_location_info_bg);
        assertEquals(false, AppSettings.getInstance().getLocationInfo());
    }

    @Test
    public void debugEntryAndRegionRows() {
        SettingActivity activity = open();
        boolean real = BuildFlavor.buildType == BuildFlavor.BuildType.REAL;
        assertEquals(real ? View.GONE : View.VISIBLE, activity.findViewById(R.id.settings_debug_info).getVisibility());
        // a global build hides the save location and shows the global SNS group
        assertEquals(View.GONE, activity.findViewById(R.id.settings_storage_route_item).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_sns_global_layout).getVisibility());
        if (!real) {
            activity.findViewById(R.id.settings_debug_info).performClick();
            assertEquals(SettingDebugActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void newerVersionOnServerShowsBadge() {
        SettingActivity activity = open();
        NoticeItem2 notices = new NoticeItem2();
        notices.appInfoLoaded = true;
        notices.appInfo = new AppInfoData();
        notices.appInfo.versionCode = String.valueOf(Integer.MAX_VALUE);
        new VersionCheckCallback(activity).onResult(true, new CallbackResult<>(notices));
        assertTrue(activity.hasNewVersion);
        assertEquals(View.VISIBLE, activity.newBadgeView.getVisibility());

        notices.appInfo.versionCode = "0";
        new VersionCheckCallback(activity).onResult(true, new CallbackResult<>(notices));
        assertEquals(View.GONE, activity.newBadgeView.getVisibility());
    }
}
