/*
 * Notice callback for the settings screen that decides whether a newer app version exists. On a
 * successful result with app info loaded, it stores that info as the activity's pendingDialog and
 * compares the installed version against it. It saves the outcome in hasNewVersion and shows or
 * hides newBadgeView to match. Load failures are only logged.
 */
package com.pelrira.selfiefood.camera.setting;

import android.view.View;

import com.pelrira.selfiefood.camera.utils.StringUtils;

import unnamed.AppInfoData;
import unnamed.DeviceInfo;
import unnamed.CallbackResult;
import unnamed.NoticeCallback;
import unnamed.UnifiedNotices;

final  class VersionCheckCallback implements NoticeCallback<UnifiedNotices> {
    final  SettingActivity activity;

    VersionCheckCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

	@Override
    public final void onResult(boolean z, CallbackResult<UnifiedNotices> callbackResult) {
        // An unsuccessful call leaves hasNewVersion and the badge as they were.
        if (z) {
			boolean hasNewVersion = false;
            UnifiedNotices data = callbackResult.getData();
            // A missing new-count result is logged but does not stop the version check.
            if (!data.newCountLoaded) {
            	SettingActivity.LOG.warn("LineNoticeCallback-newCountResult is false");
            }
            if (data.appInfoLoaded) {
                activity.pendingDialog = data.appInfo;
                
                AppInfoData appinfo = this.activity.pendingDialog;
                // When versionCode is present, it is compared as an integer: installed 41 against
                // 42 means a new version. Otherwise the version names are compared as strings,
                // ignoring case, so "1.10" sorts before "1.9".
                if (!StringUtils.isEmpty(appinfo.versionCode)) {
                	if (DeviceInfo.getVersionCode() < Integer.valueOf(appinfo.versionCode)) hasNewVersion = true;
                } else {
                	if (DeviceInfo.getVersionName(activity, null).compareToIgnoreCase(appinfo.version) < 0) hasNewVersion = true;
                }
                
                activity.hasNewVersion = hasNewVersion;
                
				if (this.activity.hasNewVersion) {
                    AppInfoData appInfo = this.activity.pendingDialog;
                }
                // 8 is View.GONE, so the badge takes no space when there is no update.
                this.activity.newBadgeView.setVisibility(!this.activity.hasNewVersion ? 8 : View.VISIBLE);
            } else {
            	// When appInfoLoaded is false, appInfoError supplies the logged message.
            	SettingActivity.LOG.warn("LineNoticeCallback-appInfoResult is false:" +  data.appInfoError.getLocalizedMessage());
            }
        }
    }
}
