/*
 * Helpers for the system navigation bar: dimming the system bars and looking up the bar's height.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.pelrira.selfiefood.camera.FoodApplication;

public final class NavBarUtils {

  /**
   * Adds LOW_PROFILE to the current flags instead of replacing them, then registers
   * NavBarVisibilityListener so the activity's spacer is resized on each visibility change.
   */
  public static void setLowProfileUi(Activity activity) {
    final View decorView = activity.getWindow().getDecorView();
    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    decorView.setOnSystemUiVisibilityChangeListener(new NavBarVisibilityListener(activity));
  }

  public static int getNavigationBarHeight() {
    final Resources res = FoodApplication.getContext().getResources();
    final int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
    // getIdentifier returns 0 when the framework has no such dimen, which gives 0 here. Otherwise
    // the height is returned whether or not a bar is actually shown.
    if (resourceId > 0) {
      return FoodApplication.getContext().getResources().getDimensionPixelSize(resourceId);
    }

    return 0;
  }
}
