/*
 * Base activity that counts started activities in one static counter shared by every subclass. The
 * start that finds no other started activity begins event logging, notifies push handling and logs
 * a launch. The stop that returns the count to zero ends logging and, unless suppressed, logs
 * going to background. Each resume refreshes the user agent when it no longer contains the current
 * locale, and each stop stores the last active time.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.infra.push.PushManager;
import com.pelrira.selfiefood.camera.infra.serverapi.UserAgentProvider;

public class BaseActivity extends Activity {
    /**
     * Shared by all instances, so it counts started activities across the whole app rather than
     * per screen.
     */
    private static int activeCount = 0;

    protected boolean initialized = false;
    protected boolean suppressBackgroundLog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Checked before the increment, so only the start that moves the count from 0 to 1 logs a
        // launch.
        if (isForeground()) {
            EventLogger.start();
            PushManager.INSTANCE.onAppStart();
            EventLogger.logEvent("App", "launch", "start");
        }
        activeCount++;
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        String ua = UserAgentProvider.getUserAgent();
        // A locale such as en_US is searched for as en-US, and only a non-null user agent is
        // checked.
        if (ua != null && ua.indexOf(FoodApplication.getContext().getResources().getConfiguration().locale.toString().replace("_", "-")) == -1) {
            UserAgentProvider.refreshUserAgent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        AnimationState.setAnimating(false);
    }

    @Override
    protected void onStop() {
        // The decrement comes before the check, so the stop that brings the count back to 0 is the
        // one treated as going to background.
        if (activeCount > 0) {
            activeCount--;
        }
        if (isForeground()) {
            EventLogger.stop();
            if (!suppressBackgroundLog) {
                EventLogger.logEvent("App", "launch", "appBG");
            }
        }

        SeasonManager.getInstance().setLastActiveTime(System.currentTimeMillis());

        super.onStop();
    }

    private static boolean isForeground() {
        return activeCount == 0;
    }
}
