/*
 * Runs the launcher camera screen. On a fresh start it finishes at once if it would be a duplicate
 * at the root of the front task. Otherwise it lays out the capture fragment, asks for permissions,
 * logs the launch, adds a pending launcher shortcut and shows a splash. Permission results go to
 * PermissionCallback, which reads permissionHelper, and returning with request code 416 asks
 * again. Volume keys trigger a capture, and back presses reach the fragment first.
 */
package com.pelrira.selfiefood.camera.camera;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.view.CameraTakeFragment;

import com.ohio.ActivityInitializer;

import java.util.Iterator;

import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.DeviceInfo;
import unnamed.EventLogger;
import unnamed.AppSettings;
import unnamed.LineNotice;
import unnamed.SplashManager;
import unnamed.NavBarUtils;
import unnamed.PermissionHelper;
import unnamed.PermissionUtils;

public class CameraActivity extends BaseActivity {

    CameraTakeFragment takeFragment;

    PermissionHelper permissionHelper;
    /**
     * True only when onCreate stopped early as a duplicate; in that case takeFragment and
     * permissionHelper are never assigned.
     */
    private boolean duplicateLaunch = false;

    /**
     * CLEAR_TOP brings an existing instance of this activity forward and closes the activities
     * above it, instead of stacking another copy.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked only on a first creation, not on a restore. If the front task's base activity is
        // this class and the task already holds more than one activity (for example numActivities
        // 2), this launch finishes itself.
        if (savedInstanceState == null) {
            boolean duplicate = false;
            ActivityManager.RunningTaskInfo info;
            Iterator<ActivityManager.RunningTaskInfo> iterator;
            // getRunningTasks(1) yields at most the foremost task; an empty result leaves
            // duplicate false, so the activity proceeds normally.
            iterator = ((ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).iterator();

            if(iterator.hasNext()){
                info = iterator.next();
                String className = info.baseActivity.getClassName();
                duplicate = 1 < info.numActivities && className.equals(getClass().getName());
            }
            if(duplicate){
                finish();
                duplicateLaunch = true;
                return;
            }
        }
        ActivityInitializer.initialize(this);
        setContentView(R.layout.camera_activity_layout);

        permissionHelper = new PermissionHelper(this);
        takeFragment = (CameraTakeFragment) getFragmentManager().findFragmentById(R.id.camera_take_fragment);

        // Must follow the PermissionHelper construction above, because the request and the
        // callback both go through permissionHelper.
        requestPermissions();

        EventLogger.trackLaunch(this);
        if (AppPrefs.getInstance().isShortcutRequested()) {
            DeviceInfo.addLauncherShortcut(this);
            AppPrefs.getInstance().setShortcutRequested(false);
        }
        // The splash cached by the last request shows now; the next one is fetched for later.
        SplashManager.showSplashDialog(this);
        SplashManager.requestSplash(this);
    }

    private void requestPermissions() {
        String[] permissions;
        // Phone state and fine location are requested only when the location setting is on;
        // otherwise only camera and storage are requested.
        if (AppSettings.getInstance().getLocationInfo()) {
             permissions = new String[] {
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            permissions = new String[] {
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        AppSettings.getInstance().clearRequestPermissionFirstLaunch(false);
        // The helper reports one combined Boolean result to the callback, which then re-requests
        // at most one missing permission.
        permissionHelper.request(permissions)
                .subscribe(PermissionCallback.create(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        LineNotice.showNotices(true, null);
        NavBarUtils.setLowProfileUi(this);
        // Cleared on each resume; a back press that leaves the app sets it again just before
        // closing.
        suppressBackgroundLog = false;
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (duplicateLaunch) {
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment handles the press first. App-off is logged and the activity closed only
        // when the fragment is absent or doesn't consume the press.
        if (takeFragment == null || !takeFragment.handleBackPress()) {
            EventLogger.logEvent("App", "launch", "appOFF");
            suppressBackgroundLog = true;
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Either volume key takes a picture while a fragment exists, and the key is consumed; all
        // other keys get default handling.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                && takeFragment != null) {
            CameraTakeFragment.takeByVolumeKey(takeFragment);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with request code 416 re-runs the whole permission request, including the
        // location-dependent set.
        if (416 == requestCode) {
            requestPermissions();
        }
    }
}
