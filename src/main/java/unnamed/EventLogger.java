/*
 * Static front over one GrowthyManager: init creates it and keeps the application context, and
 * start, stop, close and logEvent do nothing until then, because each checks growthy first.
 * logEvent packs action, label and an optional value into a map and sends it to Growthy under the
 * category. The debug toasts are posted to the main looper, so events can be logged from any
 * thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.linecorp.common.android.growthy.GrowthyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event log: every (category, action, label[, value]) goes to Growthy as an event named
 * by the category. With the debug switches on, each event is also shown as a toast, as its nclick
 * code and as what Growthy got.
 */
public final class EventLogger {

    /**
     * Holds the application context rather than an activity, so this static field keeps no
     * activity alive; the toasts are shown with it.
     */
    private static Context context;
    private static GrowthyManager growthy;
    /**
     * Bound to the main looper so the toasts can be shown whichever thread logs the event.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        EventLogger.context = context.getApplicationContext();
        growthy = GrowthyManager.initialize(context);
    }

    /**
     * Session start and stop, as the first activity starts and the last one stops.
     */
    public static void start() {
        if (growthy != null) {
            growthy.start();
        }
    }

    public static void stop() {
        if (growthy != null) {
            growthy.stop();
        }
    }

    /**
     * Sends what is queued, as when the UI is hidden.
     */
    public static void close() {
        if (growthy != null) {
            growthy.flush();
        }
    }

    /**
     * Keeps the URI the activity was launched with, for Growthy's launch referrer.
     */
    public static void trackLaunch(Activity activity) {
        if (activity.getIntent() != null && activity.getIntent().getData() != null) {
            GrowthyManager.setLaunchUri(activity, activity.getIntent().getData());
        }
    }

    public static void logEvent(String category, String action, String label) {
        // Same as the four-argument form with no value, so the map holds only action and label.
        logEvent(category, action, label, null);
    }

    /**
     * The performance level detected for this device.
     */
    public static void logDeviceLevel(DeviceInfo.DeviceLevel level) {
        // Sends category App with action device, label level and the enum constant's name as the
        // value.
        logEvent("App", "device", "level", level.name());
    }

    public static void logEvent(final String category, final String action, final String label, final String value) {
        if (growthy == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("label", label);
        // A null value is left out of the map and also out of the Growthy toast.
        if (value != null) {
            params.put("value", value);
        }
        growthy.trackEvent(category, params);

        final DebugSettings debug = DebugSettings.getInstance();
        if (debug.isShowNclickStatus() || debug.isShowGrowthyStatus()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The flags are read again here, so a switch turned off between posting and
                    // running suppresses its toast.
                    if (debug.isShowNclickStatus()) {
                        // The nclick line shows only category, action and label joined by dots,
                        // for example nclick App.device.level.
                        Toast.makeText(context, "nclick " + category + "." + action + "." + label, Toast.LENGTH_SHORT).show();
                    }
                    if (debug.isShowGrowthyStatus()) {
                        Toast.makeText(context, "growthy " + category + " " + action + "/" + label + (value != null ? "/" + value : "")
                                + (growthy.isOfflineMode() ? " (offline)" : ""), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
