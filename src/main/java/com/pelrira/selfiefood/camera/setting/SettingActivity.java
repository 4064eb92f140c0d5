/*
 * Runs the app's settings screen. The public handlers that take a View are not registered in this
 * code. The toggle handlers flip one AppSettings boolean, redraw its switch with the matching
 * update method and log an analytics event; the other handlers open links, dialogs, mail or other
 * screens. onCreate shows the region-specific rows and the version label. onResume redraws every
 * control from AppSettings and requests notices through VersionCheckCallback, and onPause stops
 * the screen tracker that onResume started. Location reporting can be turned on only when both the
 * fine-location permission is granted and GPS is on.
 */
package com.pelrira.selfiefood.camera.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.infra.push.PushServiceBase;
import com.pelrira.selfiefood.camera.utils.CustomAlertDialog;
import com.pelrira.selfiefood.camera.utils.LocaleUtils;
import com.pelrira.selfiefood.camera.utils.LocationUtils;
import com.pelrira.selfiefood.camera.utils.SharedHolder;

import java.util.Locale;

import unnamed.AppInfoData;
import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.BuildFlavor;
import unnamed.EventLogger;
import unnamed.LoggerFactory;
import unnamed.Logger;
import unnamed.NoticeCallback;
import unnamed.UnifiedNotices;
import unnamed.NoticeManager;
import unnamed.PermissionHelper;
import unnamed.PermissionUtils;
import unnamed.RegionConfig;
import unnamed.ShareApp;
import unnamed.ShareUtils;
import unnamed.TrackerHolder;
import unnamed.DeviceInfo;

public class SettingActivity extends BaseActivity {

    /**
     * Shared logger, used in this class only for failures in onClickQQ.
     */
    static final Logger LOG = LoggerFactory.DEFAULT;

    View newBadgeView;
    TextView versionTextView;

    /**
     * Picks the dialog in onClickAppVersion: true offers an upgrade, false says the version is the
     * latest. It starts false.
     */
    boolean hasNewVersion = false;
    AppInfoData pendingDialog = null;

    /**
     * Passed to NoticeManager.requestNotice on every onResume that does not stop at the GPS
     * dialog.
     */
    private NoticeCallback<UnifiedNotices> settingsListener = new VersionCheckCallback(this);

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_layout);
        // Built in onCreate, before any click can reach onClickLocationInfo, which is its only
        // reader here.
        this.permissionHelper = new PermissionHelper(this);
        newBadgeView = findViewById(R.id.settings_version_new_badge);
        versionTextView = (TextView) findViewById(R.id.settings_version_text);
        String versionName = DeviceInfo.getVersionName(this, null);
        // Non-REAL builds show the build type after a dash, so version name V in build type T
        // reads "V-T". REAL builds show the bare version name.
        if (BuildFlavor.buildType != BuildFlavor.BuildType.REAL) {
            versionName = versionName + "-" + BuildFlavor.buildType;
        }
        versionTextView.setText(versionName);

        // Only the SNS group for the current region is made visible; the other group keeps the
        // visibility set in the layout.
        switch (RegionConfig.region) {
            case CHINA:
                View chinaSnsGroup = findViewById(R.id.settings_sns_china_layout);
                chinaSnsGroup.setVisibility(View.VISIBLE);
                break;
            case GLOBAL:
                View globalSnsGroup = findViewById(R.id.settings_sns_global_layout);
                globalSnsGroup.setVisibility(View.VISIBLE);

                // moves the food account entries to the end of the SNS group
                if (LocaleUtils.isJapanese()) {
                    ViewGroup snsGroup = (ViewGroup) findViewById(R.id.settings_sns_global_layout);
                    // bringChildToFront removes a child and adds it back as the last one. After
                    // these six calls the group therefore ends with Twitter, its separator,
                    // Instagram, its separator, Facebook and its separator, in that order.
                    snsGroup.bringChildToFront(findViewById(R.id.settings_twitter_food));
                    snsGroup.bringChildToFront(findViewById(R.id.settings_twitter_food_seperator));
                    snsGroup.bringChildToFront(findViewById(R.id.settings_instagram_food));
                    snsGroup.bringChildToFront(findViewById(R.id.settings_instagram_food_seperator));
                    snsGroup.bringChildToFront(findViewById(R.id.settings_facebook_food));
                    snsGroup.bringChildToFront(findViewById(R.id.settings_facebook_food_seperator));
                }
                break;
        }

        // The second switch hides rows. China loses the push notification row and its divider;
        // Global loses the save-route row and its divider, so onClickSaveRouteItem is reachable
        // only in the China region.
        switch (RegionConfig.region) {
            case CHINA:
                View pushNotification = findViewById(R.id.settings_push_notification_layout);
                pushNotification.setVisibility(View.GONE);
                View pushNotificationSeperator = findViewById(R.id.settings_push_notification_divider);
                pushNotificationSeperator.setVisibility(View.GONE);
                break;
            case GLOBAL:
                View saveRoute = findViewById(R.id.settings_storage_route_item);
                saveRoute.setVisibility(View.GONE);
                View saveRouteSeparator = findViewById(R.id.save_route_divider);
                saveRouteSeparator.setVisibility(View.GONE);
                break;
        }

        // The debug entry is shown and wired only in builds other than REAL.
        if (BuildFlavor.buildType != BuildFlavor.BuildType.REAL) {
            findViewById(R.id.settings_debug_info).setVisibility(View.VISIBLE);
            findViewById(R.id.settings_debug_info).setOnClickListener(new DebugOpenClickListener(this));
        }

    }

    /**
     * Logs the close, then calls finish, which plays the exit animation set in the finish
     * override.
     */
    public void onClickBackBtn(View view) {
        EventLogger.logEvent("Settings", "etc", "closeBtn");
        finish();
    }

    public void onClickInstagram(View view) {
        EventLogger.logEvent("Settings", "sns", "instagram");
        ShareUtils.openShareLink(this, ShareApp.INSTAGRAM.packageName, "", "", null);
    }

    public void onClickFacbook(View view) {
        EventLogger.logEvent("Settings", "sns", "facebook");
        // Facebook is the only one of these that gets a URL, built by ShareUtils; the others pass
        // an empty string.
        ShareUtils.openShareLink(this, ShareApp.FACEBOOK.packageName, ShareUtils.buildFacebookUrl(this, "", ""), "", null);
    }

    public void onClickTwitter(View view) {
        EventLogger.logEvent("Settings", "sns", "twitter");
        ShareUtils.openShareLink(this, ShareApp.TWITTER.packageName, "", "", null);
    }

    public void onClickWeibo(View view) {
        EventLogger.logEvent("Settings", "sns", "weibo");
        ShareUtils.openShareLink(this, ShareApp.WEIBO.packageName, "", "", null);
    }

    public void onClickQQ(View view) {
        EventLogger.logEvent("Settings", "sns", "qq");
        try {
            // A failure getting the clipboard or setting the clip is logged and reported with a
            // short toast, so the screen does not crash.
            ClipboardManager ClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText(null, "123456789");
            ClipboardManager.setPrimaryClip(clip);
            Toast.makeText(this, getResources().getText(R.string.settings_copy_qq), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LOG.error(e);
            Toast.makeText(this, "failed copy", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickAppVersion(View view) {
        EventLogger.logEvent("Settings", "etc", "version");
        if (hasNewVersion) {
            new CustomAlertDialog.Builder(SettingActivity.this)
                .setMessageResId(R.string.settings_alert_oldversion)
                .setPositiveButton(R.string.common_upgrade, new ConfirmDialogListener(this))
                .setNegativeButton(R.string.common_cancel, new SettingDialogCancelListener(this))
                .setCancelable2(false)
                .create();
        } else {
            new CustomAlertDialog.Builder(SettingActivity.this)
                .setMessageResId(R.string.settings_version_latest)
                .setPositiveButton(R.string.common_ok, new SettingDialogCloseListener(this))
                .setCancelable2(true)
                .create();
        }
    }

    /**
     * Copies the contact address resource to the clipboard. On failure it shows a toast but does
     * not log, unlike onClickQQ.
     */
    public void onClickContackUsTextCopy(View view) {
        try {
            String emailAddress = getResources().getString(R.string.setting_contact_us_email_address);
            ClipboardManager ClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText(null, emailAddress);
            ClipboardManager.setPrimaryClip(clip);
            Toast.makeText(this, "복사되었음.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "복사실패", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds a support mail prefilled with the body resources and device details.
     */
    public void onClickContackUs(View view) {
        String emailAddress = getResources().getString(R.string.setting_contact_us_email_address);
        String emailSubject = getResources().getString(R.string.setting_contact_us_email_title);
        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.setting_contact_us_email_body1)).append("\n");
        // Each detail line starts with the same marker character. For example, a device on Android
        // 13 with locale en_US adds "OS:Android(13)" and "Location:en_US" after that marker.
        sb.append(String.format("\u25feOS:Android(%s)", Build.VERSION.RELEASE)).append("\n");
        sb.append(String.format("\u25feDevice Model:%s", Build.MODEL)).append("\n");
        sb.append(String.format("\u25feApp Version:%s", DeviceInfo.getVersionName(this, null))).append("\n");
        sb.append(String.format("\u25feLocation:%s", Locale.getDefault().toString())).append("\n");
        sb.append(getResources().getString(R.string.setting_contact_us_email_body2));
        String emailText = sb.toString();
        String choose = getResources().getString(R.string.setting_contact_us_email_choose);

        // ACTION_SENDTO with a mailto: URI limits matches to mail apps. The chooser lists them
        // under the localized title each time.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress));
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        intent.putExtra(Intent.EXTRA_TEXT, emailText);
        startActivity(Intent.createChooser(intent, choose));
    }

    public void onClickRateUs(View view) {
        EventLogger.logEvent("Settings", "etc", "rateUs");
        SharedHolder.instance.launch(this);
    }


    public void onClickHelp(View view) {
        EventLogger.logEvent("Settings", "etc", "help");
        NoticeManager.showHelp();
    }

    public void onClickLocationInfo(View view) {
        AppSettings appSettings = AppSettings.getInstance();
        // The target state is the opposite of the stored one. Nothing is saved until the checks
        // below pass.
        boolean locInfoOn = !appSettings.getLocationInfo();

        // Turning on needs the fine-location permission first, then GPS; if either is missing, its
        // dialog is shown and the setting stays off. Turning off skips both checks. For example,
        // with the setting stored off, permission granted and GPS off, the system-off dialog is
        // shown and nothing changes.
        if (locInfoOn && !permissionHelper.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            PermissionUtils.showPermissionDialog(this, "android.permission.ACCESS_FINE_LOCATION", false);
        } else if (locInfoOn && !LocationUtils.isGpsEnabled()) {
            showLocationSystemOffDialog();
        } else {
            if (locInfoOn) {
                EventLogger.logEvent("Settings", "option", "locationOn");
            } else {
                EventLogger.logEvent("Settings", "option", "locationOff");
            }
            // Saved before the redraw, because updateLocationInfoView reads AppSettings rather
            // than this local value.
            appSettings.setLocationInfo(locInfoOn);
            updateLocationInfoView();
        }
    }

    /**
     * Non-cancelable prompt about system location being off. Its positive button goes through
     * LocationSettingsDialogListener and its cancel button through SetFlagDialogListener. Its
     * callers are onClickLocationInfo and onResume.
     */
    private void showLocationSystemOffDialog() {
        new CustomAlertDialog.Builder(this)
            .setMessageResId(R.string.alert_location_system_off)
            .setPositiveButton(R.string.settings_title, new LocationSettingsDialogListener(this))
            .setNegativeButton(R.string.common_cancel, new SetFlagDialogListener(this))
            .setCancelable2(false)
            .create();
    }

    /**
     * Sets silent mode off even if it is already off, redraws the radios, then shows a notice
     * dialog the user must confirm.
     */
    public void onClickHighResolutionMode(View view) {
        EventLogger.logEvent("Settings", "camra", "silentmodeOff");
        AppSettings appSettings = AppSettings.getInstance();
        appSettings.setSilentMode(false);
        updateCameraModeView();

        new CustomAlertDialog.Builder(SettingActivity.this)
            .setMessageResId(R.string.settings_cameramode_highresolution_alert)
            .setPositiveButton(R.string.common_ok, new SettingDialogDismissListener(this))
            .setCancelable2(false)
            .create();
    }

    /**
     * Mirror of onClickHighResolutionMode that sets silent mode on, with its own alert text and
     * positive listener.
     */
    public void onClickSilentMode(View view) {
        EventLogger.logEvent("Settings", "camra", "silentmodeOn");
        AppSettings appSettings = AppSettings.getInstance();
        appSettings.setSilentMode(true);
        updateCameraModeView();

        new CustomAlertDialog.Builder(SettingActivity.this)
            .setMessageResId(R.string.settings_cameramode_mute_alert)
            .setPositiveButton(R.string.common_ok, new SettingDialogNegativeListener(this))
            .setCancelable2(false)
            .create();
    }

    public void onClickWaterMark(View view) {
        AppSettings appSettings = AppSettings.getInstance();
        // Same toggle pattern as the other switches: read, invert, save, redraw, then log the new
        // state.
        boolean waterMarkOn = !appSettings.getWaterMark();
        appSettings.setWaterMark(waterMarkOn);
        updateWaterMarkView();

        if (waterMarkOn) {
            EventLogger.logEvent("Settings", "option", "watermarkOn");
        } else {
            EventLogger.logEvent("Settings", "option", "watermarkOff");
        }
    }

    public void onClickPushNotification(View view) {
        // Does nothing in a China build.
        if (!RegionConfig.isChinaBuild) {
            AppSettings appSettings = AppSettings.getInstance();
            boolean notificationUseOn = !appSettings.getPushNotificationUse();
            appSettings.setPushNotificationUse(notificationUseOn);
            updatePushNotificationView();
            // Any change, on or off, marks server registration as needed before registerToken is
            // called.
            appSettings.setNeedToRegisterServer(true);
            PushServiceBase.registrar.registerToken();

            if (notificationUseOn) {
                EventLogger.logEvent("Settings", "option", "notificationOn");
            } else {
                EventLogger.logEvent("Settings", "option", "notificationOff");
            }
        }
    }

    /**
     * Fine-location permission checker, created in onCreate and read by onClickLocationInfo.
     */
    private PermissionHelper permissionHelper;

    public void onClickDebugMode(View view) {
    }

    public void onClickFaceSmooth(View view) {
        AppSettings appSettings = AppSettings.getInstance();
        boolean smoothOn = !appSettings.getFaceSmooth();
        appSettings.setFaceSmooth(smoothOn);
        updateFaceSmoothView();

        if (smoothOn) {
            EventLogger.logEvent("Settings", "camra", "selfiemodeOn");
        } else {
            EventLogger.logEvent("Settings", "camra", "selfiemodeOff");
        }
    }

    public void onClickOriginalSave(View view){
        AppSettings appSettings = AppSettings.getInstance();
        boolean saveOn = !appSettings.getOriginalSave();
        appSettings.setOriginalSave(saveOn);
        updateOriginalSaveView();

        if (saveOn) {
            EventLogger.logEvent("Settings", "camra", "originalOn");
        } else {
            EventLogger.logEvent("Settings", "camra", "originalOff");
        }
    }

    public void onClickSaveRouteItem(View view) {
        SaveRouteActivity.start(this);
        EventLogger.logEvent("Settings", "camra", "storageRoute");
    }

    public void onClickTermsOfUse(View dummy) {
        EventLogger.logEvent("Settings", "etc", "terms");
        NoticeManager.showTermsOfService();
    }

    public void onClickPrivacyPolicy(View dummy) {
        EventLogger.logEvent("Settings", "etc", "privacy");
        NoticeManager.showPrivacyPolicy();
    }

    public void onClickOpenSourceLicense(View view) {
        EventLogger.logEvent("Settings", "etc", "opensource");
        SettingOpenSourceLicenseActivity.start(this);
    }

    /**
     * Draws the location switch from AppSettings. On uses the on drawable with the handle at the
     * right; off uses the off drawable with the handle at the left.
     */
    private void updateLocationInfoView() {
        AppSettings appSettings = AppSettings.getInstance();
        boolean locationInfoOn = appSettings.getLocationInfo();

        final View locationInfoBG = findViewById(R.id.settings_location_info_bg);
        final View locationInfoHandler = findViewById(R.id.settings_location_info_handler);

        if (locationInfoOn) {
            locationInfoBG.setBackgroundResource(R.drawable.setting_bg_mute_on);
            // The handle's layout params are cast to FrameLayout.LayoutParams, so the handle must
            // sit directly in a FrameLayout or this throws ClassCastException. setLayoutParams is
            // called again so the changed gravity triggers a new layout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) locationInfoHandler.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            locationInfoHandler.setLayoutParams(layoutParams);
        } else {
            locationInfoBG.setBackgroundResource(R.drawable.setting_bg_mute_off);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) locationInfoHandler.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            locationInfoHandler.setLayoutParams(layoutParams);
        }
    }

    /**
     * Exactly one of the two radios shows as on: silent mode lights the silent radio, otherwise
     * the high-resolution radio is lit.
     */
    private void updateCameraModeView() {
        AppSettings appSettings = AppSettings.getInstance();
        boolean silentMode = appSettings.getSilentMode();

        ImageView radioSilentImageView = (ImageView) findViewById(R.id.settings_cameramode_silent_radio);
        ImageView radioHighResolutionImageView = (ImageView) findViewById(R.id.settings_cameramode_highresolution_radio);

        if (silentMode) {
            radioHighResolutionImageView.setBackgroundResource(R.drawable.setting_btn_radio_off);
            radioSilentImageView.setBackgroundResource(R.drawable.setting_btn_radio_on);
        } else {
            radioHighResolutionImageView.setBackgroundResource(R.drawable.setting_btn_radio_on);
            radioSilentImageView.setBackgroundResource(R.drawable.setting_btn_radio_off);
        }
    }

    /**
     * Same rendering as updateLocationInfoView, applied to the watermark switch.
     */
    private void updateWaterMarkView() {
        AppSettings appSettings = AppSettings.getInstance();
        boolean waterMarkOn = appSettings.getWaterMark();

        final View waterMarkBG = findViewById(R.id.settings_water_mark_bg);
        final View waterMarkHandler = findViewById(R.id.settings_water_mark_handler);

        if (waterMarkOn) {
            waterMarkBG.setBackgroundResource(R.drawable.setting_bg_mute_on);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) waterMarkHandler.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            waterMarkHandler.setLayoutParams(layoutParams);
        } else {
            waterMarkBG.setBackgroundResource(R.drawable.setting_bg_mute_off);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) waterMarkHandler.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            waterMarkHandler.setLayoutParams(layoutParams);
        }
    }

    /**
     * Draws nothing in a China build.
     */
    private void updatePushNotificationView() {
        if (!RegionConfig.isChinaBuild) {
            AppSettings appSettings = AppSettings.getInstance();
            boolean notificationUseOn = appSettings.getPushNotificationUse();

            View pushNotificationBG = findViewById(R.id.settings_push_notification_bg);
            View pushNotificationHandler = findViewById(R.id.settings_push_notification_handler);

            if (notificationUseOn) {
                pushNotificationBG.setBackgroundResource(R.drawable.setting_bg_mute_on);
                FrameLayout.LayoutParams pushNotificationLayoutParams = (FrameLayout.LayoutParams) pushNotificationHandler.getLayoutParams();
                pushNotificationLayoutParams.gravity = Gravity.RIGHT;
                pushNotificationHandler.setLayoutParams(pushNotificationLayoutParams);
            } else {
                pushNotificationBG.setBackgroundResource(R.drawable.setting_bg_mute_off);
                FrameLayout.LayoutParams pushNotificationLayoutParams = (FrameLayout.LayoutParams) pushNotificationHandler.getLayoutParams();
                pushNotificationLayoutParams.gravity = Gravity.LEFT;
                pushNotificationHandler.setLayoutParams(pushNotificationLayoutParams);
            }
        }
    }

    /**
     * Same switch rendering, applied to face smoothing.
     */
    private void updateFaceSmoothView() {
        AppSettings appSettings = AppSettings.getInstance();
        boolean smoothOn = appSettings.getFaceSmooth();

        final View bgView = findViewById(R.id.settings_face_smooth_bg);
        final View handlerView = findViewById(R.id.settings_face_smooth_handler);

        if (smoothOn) {
            bgView.setBackgroundResource(R.drawable.setting_bg_mute_on);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) handlerView.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            handlerView.setLayoutParams(layoutParams);
        } else {
            bgView.setBackgroundResource(R.drawable.setting_bg_mute_off);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) handlerView.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            handlerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same switch rendering, applied to saving the original.
     */
    private void updateOriginalSaveView(){
        AppSettings appSettings = AppSettings.getInstance();
        boolean saveOn = appSettings.getOriginalSave();

        final View bgView = findViewById(R.id.settings_original_save_bg);
        final View handlerView = findViewById(R.id.settings_original_save_handler);

        if (saveOn) {
            bgView.setBackgroundResource(R.drawable.setting_bg_mute_on);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) handlerView.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            handlerView.setLayoutParams(layoutParams);
        } else {
            bgView.setBackgroundResource(R.drawable.setting_bg_mute_off);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) handlerView.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            handlerView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the stop call in onPause.
        TrackerHolder.screenTracker.start();

        boolean locationInfoOn = AppSettings.getInstance().getLocationInfo();
        // A stored on value whose permission was revoked outside the app is turned off here.
        if (locationInfoOn && !PermissionUtils.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            AppSettings.getInstance().setLocationInfo(false);
        }

        // When this shows the GPS dialog, none of the controls are redrawn and no notice request
        // is made on this resume.
        if (locationInfoOn && !LocationUtils.isGpsEnabled()) {
            showLocationSystemOffDialog();
        } else {
            // Every switch and radio is redrawn here, so changes made on other screens show when
            // the user returns.
            updateLocationInfoView();
            updateCameraModeView();
            updateWaterMarkView();
            updatePushNotificationView();
            updateFaceSmoothView();
            updateOriginalSaveView();
            NoticeManager.requestNotice(true, settingsListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackerHolder.screenTracker.stop();
    }

    /**
     * Closing through onClickBackBtn passes through here, so the screen fades in the next one and
     * exits toward the bottom.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.activity_exit_to_bottom);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after the superclass has handled the back press.
        EventLogger.logEvent("Settings", "hwback", "closeSettings");
    }
}
