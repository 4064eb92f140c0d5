/*
 * Drives the settings screen under Robolectric with a paused main looper. It checks that each
 * row's tap changes the AppSettings singleton and that the stored value comes back on a fresh
 * screen as a toggle handle's gravity or a radio's background. It also checks the dialogs, store
 * pages, notice boards, mail and clipboard that rows open. Some tests run a local
 * ReplacementServer that answers the device-registration and notice requests. Because AppSettings
 * is process-wide, fields snapshot several settings when the test instance is built, and the
 * @After method stops any server and writes those settings back.
 */
package com.pelrira.selfiefood.camera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrira.selfiefood.camera.R;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.infra.push.PushServiceBase;

import jp.quatenex.common.android.notice.board.NoticeBoardActivity;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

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
import unnamed.UnifiedNotices;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingActivityTest {

    /**
     * Builds and resumes a new screen, then idles so that work posted during creation, such as
     * reading stored values or showing an alert, has run before the test looks.
     */
    private static SettingActivity open() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The id may name an inner view such as a background or radio image, while the click listener
     * sits on an enclosing row, so the loop climbs parents until it finds listeners; the id must
     * lie inside a clickable row.
     */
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
        // A handle sits LEFT when its switch is off and RIGHT when on, so a value that was true is
        // toggled to false and must show LEFT.
        assertEquals(before ? Gravity.LEFT : Gravity.RIGHT, ((FrameLayout.LayoutParams) handler.getLayoutParams()).gravity);
        // the value reaches the settings file
        boolean stored = before;
        // The value may reach the preferences file off the main thread, so the file is polled
        // every 10 ms, up to about one second, until it changes.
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
        // Silent and high resolution are one choice, so selecting high resolution must clear
        // silent mode.
        tapRowOf(activity, R.id.settings_cameramode_silent_radio);
        assertTrue(AppSettings.getInstance().getSilentMode());
        tapRowOf(activity, R.id.settings_cameramode_highresolution_radio);
        assertEquals(false, AppSettings.getInstance().getSilentMode());
    }

    @Test
    public void locationInfoStaysOffWithoutPermission() {
        // With fine location denied, the tap must leave the setting off.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.ACCESS_FINE_LOCATION");
        AppSettings.getInstance().setLocationInfo(false);
        tapRowOf(open(), R.id.settings_location_info_bg);
        assertEquals(false, AppSettings.getInstance().getLocationInfo());
    }

    @Test
    public void debugEntryAndRegionRows() {
        SettingActivity activity = open();
        // Only non-REAL build types show the debug entry, and only there is it tapped to check
        // that it opens SettingDebugActivity.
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
        UnifiedNotices notices = new UnifiedNotices();
        notices.appInfoLoaded = true;
        notices.appInfo = new AppInfoData();
        // Integer.MAX_VALUE as the server's versionCode is newer than any installed code, so the
        // badge must show; "0" below is older than any code, so the badge must hide.
        notices.appInfo.versionCode = String.valueOf(Integer.MAX_VALUE);
        new VersionCheckCallback(activity).onResult(true, new CallbackResult<>(notices));
        assertTrue(activity.hasNewVersion);
        assertEquals(View.VISIBLE, activity.newBadgeView.getVisibility());

        notices.appInfo.versionCode = "0";
        new VersionCheckCallback(activity).onResult(true, new CallbackResult<>(notices));
        assertEquals(View.GONE, activity.newBadgeView.getVisibility());
    }

    /**
     * JUnit builds a new instance for each test method, so these fields hold the values from just
     * before each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ReplacementServer server;

    private final AppSettings settings = AppSettings.getInstance();
    /**
     * The order matters: each index is written back by the matching setter in
     * stopServerAndRestoreSettings.
     */
    private final boolean[] saved = {settings.getLocationInfo(), settings.getSilentMode(), settings.getFaceSmooth(),
            settings.getOriginalSave(), settings.getPushNotificationUse(), settings.getNeedToRegisterServer()};
    private final String savedToken = settings.getFirebaseToken();

    @After
    public void stopServerAndRestoreSettings() throws Exception {
        // Only the push and version tests start a server; the short idle lets replies still in
        // flight be handled before it stops.
        if (server != null) {
            idle(300);
            server.stop();
        }
        settings.setLocationInfo(saved[0]);
        settings.setSilentMode(saved[1]);
        settings.setFaceSmooth(saved[2]);
        settings.setOriginalSave(saved[3]);
        settings.setPushNotificationUse(saved[4]);
        settings.setNeedToRegisterServer(saved[5]);
        settings.setFirebaseToken(savedToken);
    }

    /**
     * Unlike one idleMainLooper call, keeps idling every 20 ms for the given wall time, so results
     * that other threads post later also run.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; contentEquals
     * compares by characters, so styled text matches too. Returns null when nothing matches.
     */
    private static TextView textOf(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = textOf(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row that shows the given label, as the user does. */
    private static void tapLabel(SettingActivity activity, int stringId) {
        // A label not on screen gives null here, and tapRowOf then fails on it.
        tapRowOf(activity, textOf(activity.getWindow().getDecorView(), activity.getString(stringId)));
    }

    /**
     * Same parent climb as the id overload, for a view the caller has already found.
     */
    private static void tapRowOf(SettingActivity activity, View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads a toggle handle's horizontal position; the handle's layout params must be FrameLayout
     * ones or the cast fails.
     */
    private static int gravityOf(SettingActivity activity, int handlerId) {
        return ((FrameLayout.LayoutParams) activity.findViewById(handlerId).getLayoutParams()).gravity;
    }

    /**
     * Sets both the location switch and the GPS provider, so code that checks either one sees the
     * same state.
     */
    private void gps(boolean on) {
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(on);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    @Test
    public void faceSmoothOriginalSaveAndSilentModeAreShownAgainOnReturn() {
        AppSettings settings = AppSettings.getInstance();
        boolean smooth = settings.getFaceSmooth();
        boolean original = settings.getOriginalSave();
        SettingActivity activity = open();
        // These taps flip face smoothing and original saving and select silent mode.
        tapLabel(activity, R.string.settings_face_smooth);
        tapLabel(activity, R.string.settings_original_save);
        tapLabel(activity, R.string.settings_cameramode_silent);
        // the mode is saved, then an alert informs
        assertTrue(settings.getSilentMode());
        assertEquals(activity.getString(R.string.settings_cameramode_mute_alert),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        // The positive button must close the mute alert.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());

        // A fresh screen must show the flipped values, so each setting that was true now shows
        // LEFT.
        SettingActivity again = open();
        assertEquals(smooth ? Gravity.LEFT : Gravity.RIGHT, gravityOf(again, R.id.settings_face_smooth_handler));
        assertEquals(original ? Gravity.LEFT : Gravity.RIGHT, gravityOf(again, R.id.settings_original_save_handler));
        // A selected radio is shown by its background drawable, so silent mode must come back with
        // the on image.
        assertEquals(R.drawable.setting_btn_radio_on,
                shadowOf(again.findViewById(R.id.settings_cameramode_silent_radio).getBackground()).getCreatedFromResId());
    }

    @Test
    public void pushToggleIsSavedAndRegistersTheTokenAgain() throws Exception {
        // The server answers the device POST with 200 and an empty JSON object; the token is set
        // before the screen opens so the registration sent on toggle carries it.
        server = new ReplacementServer().answer("POST", "/v1/device", ReplacementServer.Response.json(200, "{}")).start();
        AppSettings.getInstance().setFirebaseToken("tok-s");
        boolean before = AppSettings.getInstance().getPushNotificationUse();
        SettingActivity activity = open();
        tapRowOf(activity, activity.findViewById(R.id.settings_push_notification_bg));

        // await blocks up to 5000 ms for that request; its body must name the stored token and the
        // new push value.
        JSONObject body = new JSONObject(server.await("POST", "/v1/device", 5000).body);
        assertEquals("tok-s", body.getString("deviceToken"));
        assertEquals(!before, body.getBoolean("usePushNotification"));
        // Once the reply is handled on the main looper, the pending-registration flag must be
        // cleared.
        idle(300);
        assertEquals(false, AppSettings.getInstance().getNeedToRegisterServer());
        assertEquals(before ? Gravity.LEFT : Gravity.RIGHT, gravityOf(open(), R.id.settings_push_notification_handler));
    }

    @Test
    public void locationInfoNeedsGpsOrOffersItsSettings() {
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        AppSettings.getInstance().setLocationInfo(false);
        // With permission granted but GPS off, the tap must not turn the setting on; it shows an
        // alert whose positive button opens the system location settings.
        gps(false);
        SettingActivity activity = open();
        tapLabel(activity, R.string.settings_location_info);
        assertEquals(false, AppSettings.getInstance().getLocationInfo());
        assertEquals(activity.getString(R.string.alert_location_system_off),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        // Once GPS is on, the same tap succeeds and a new screen shows the handle at RIGHT.
        gps(true);
        tapLabel(activity, R.string.settings_location_info);
        assertTrue(AppSettings.getInstance().getLocationInfo());
        assertEquals(Gravity.RIGHT, gravityOf(open(), R.id.settings_location_info_handler));
    }

    @Test
    public void locationLeftOnWithGpsOffAsksAgainAndCancelTurnsItOff() {
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        AppSettings.getInstance().setLocationInfo(true);
        gps(false);
        // Opening with location on but GPS off makes the screen ask at once; the negative button
        // turns the setting off.
        open();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_negative).performClick();
        assertEquals(false, AppSettings.getInstance().getLocationInfo());
    }

    @Test
    public void rowsOpenTheStoreBoardsMailAndCopyTheAddress() {
        SettingActivity activity = open();
        // Clears earlier starts so that each getNextStartedActivity reads the start caused by the
        // tap just before it.
        shadowOf(app).clearNextStartedActivities();
        tapLabel(activity, R.string.settings_rate_us);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        int[] boards = {R.string.settings_help, R.string.settings_terms, R.string.settings_privacy};
        for (int label : boards) {
            tapLabel(activity, label);
            assertEquals(NoticeBoardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // Contact opens a chooser wrapping a mailto intent, and its body is expected to carry
        // device details including "Android(".
        tapLabel(activity, R.string.settings_contact_us);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String address = activity.getString(R.string.setting_contact_us_email_address);
        assertEquals("mailto:" + address, mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android("));

        tapLabel(activity, R.string.settings_copy);
        assertEquals(address, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        tapRowOf(activity, activity.findViewById(R.id.settings_instagram_food));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void newerVersionLeadsToTheStoreElseLatest() throws Exception {
        SettingActivity activity = open();
        // The version label is the version name, followed by a dash and the build type on non-REAL
        // builds.
        String name = unnamed.DeviceInfo.getVersionName(activity, null);
        assertEquals(BuildFlavor.buildType == BuildFlavor.BuildType.REAL ? name : name + "-" + BuildFlavor.buildType,
                activity.versionTextView.getText().toString());
        // With no newer version known, the version row shows the latest-version alert.
        tapLabel(activity, R.string.settings_version);
        assertEquals(activity.getString(R.string.settings_version_latest),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();

        // The server now reports versionCode 99999, which the screen must treat as newer; the
        // check runs asynchronously, so the badge is polled for up to 250 rounds of 20 ms.
        server = new ReplacementServer().notices("{\"result\":{\"version\":\"99.0\",\"versionCode\":\"99999\"}}").start();
        SettingActivity again = open();
        for (int i = 0; i < 250 && again.newBadgeView.getVisibility() != View.VISIBLE; i++) {
            idle(20);
        }
        assertEquals(View.VISIBLE, again.newBadgeView.getVisibility());
        tapLabel(again, R.string.settings_version);
        assertEquals(again.getString(R.string.settings_alert_oldversion),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        // Clears earlier starts so the store intent read next is the one the positive button
        // causes.
        shadowOf(app).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }
}
