/*
 * Sizes the activity's nav_bar_space view to the navigation bar height when system UI visibility
 * changes. This happens only on API 21 and up, and only when the device is judged to have an
 * on-screen bar. The framework flag config_showNavigationBar decides first, and a permanent menu
 * key or a hardware back key overrides it to false.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;

final class NavBarVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
  final Activity activity;

  NavBarVisibilityListener(final Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSystemUiVisibilityChange(final int visibilityFlags) {
    // Layouts without this view are ignored, so the listener can be attached to any activity.
    final View navBarSpace = activity.findViewById(R.id.nav_bar_space);
    if (navBarSpace == null) {
      return;
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }

    boolean hasNavBar = false;

    // Check to see if the navigation bar is present on the device.
    final Resources res = FoodApplication.getContext().getResources();
    // The framework resource is looked up by name; when it is absent, hasNavBar stays false.
    final int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
    if (resourceId > 0) {
      hasNavBar = res.getBoolean(resourceId);
    }

    final ViewConfiguration vc = ViewConfiguration.get(FoodApplication.getContext());
    if (vc.hasPermanentMenuKey()) {
      hasNavBar = false;
    }

    // A hardware back key means there is no on-screen navigation bar.
    if (KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)) {
      hasNavBar = false;
    }

    // Both branches set the same height. Only the visible-bar branch also turns on translucent
    // navigation, which lets the window draw beneath the bar where the spacer sits.
    if (hasNavBar) {
      if ((visibilityFlags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) > 0) {
        navBarSpace.getLayoutParams().height = NavBarUtils.getNavigationBarHeight();
      } else {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        navBarSpace.getLayoutParams().height = NavBarUtils.getNavigationBarHeight();
      }
      // A changed LayoutParams height takes effect only after the view is laid out again.
      navBarSpace.requestLayout();
    }
  }
}
