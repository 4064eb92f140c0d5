/*
 * Keeps one process-wide Growthy session and turns the public calls into event objects posted on
 * the bus of a shared GrowthyContext, which also holds the mode and started flags. Both managers
 * are built over that context, but activeManager picks which one is registered, so an event
 * reaches only one of them. initialize must succeed before getInstance returns anything but null.
 * stop and the heartbeat flush before anything is closed.
 */
package com.linecorp.common.android.growthy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.common.android.growthy.util.Log;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Front of Growthy. Events go to the online manager, which sends them, or in offline mode to the
 * offline manager, which stores them and sends them in batches; only the manager of the current
 * mode is on the bus. Settings come from assets/growthy.properties.
 */
public final class GrowthyManager {
    private static final String TAG = GrowthyManager.class.getName();

    /**
     * Replaced only by initialize, when there is none yet or its application context differs;
     * getInstance reads it without locking.
     */
    private static GrowthyManager sInstance;

    /**
     * app.id, phase (SANDBOX, ALPHA or REAL), market.code, offline.mode and server.url, the base
     * URL every record is posted under.
     */
    static final class GrowthyProperty {
        final String mAppID;
        final String mPhase;
        final String mMarketCode;
        final boolean mOfflineMode;
        final String mServerUrl;

        /**
         * A missing key leaves its field null, except offline.mode, which parses as false unless
         * it is "true" in any case, and server.url, which becomes the empty string, so request
         * URLs then begin with "/growthy/".
         */
        GrowthyProperty(Properties properties) {
            mAppID = properties.getProperty("app.id");
            mPhase = properties.getProperty("phase");
            mMarketCode = properties.getProperty("market.code");
            mOfflineMode = Boolean.parseBoolean(properties.getProperty("offline.mode"));
            mServerUrl = properties.getProperty("server.url", "");
        }
    }

    private final GrowthyContext mContext;
    private final GrowthyOnlineManager mOnlineManager;
    private final GrowthyOfflineManager mOfflineManager;

    private GrowthyManager(Context context, GrowthyProperty property) {
        // Built first because both managers are constructed over it.
        mContext = new GrowthyContextImp(context, property);
        mOnlineManager = new GrowthyOnlineManager(mContext);
        // Without a network the session starts offline; NetworkReachability switches back.
        mContext.setOfflineMode(property.mOfflineMode || !NetworkReachability.isNetworkConnected());
        mOfflineManager = new GrowthyOfflineManager(mContext);
        // activeManager reads the mode set just above, so exactly one manager joins the bus.
        mContext.getEventBus().register(activeManager());
    }

    /**
     * Creates the manager for this application once; null when growthy.properties can't be read.
     */
    public static synchronized GrowthyManager initialize(Context context) {
        Context app = context.getApplicationContext();
        // A cached instance is reused only for the same application context; any other one
        // rebuilds the whole manager.
        if (sInstance == null || sInstance.mContext.getApplicationContext() != app) {
            Properties properties = new Properties();
            try {
                InputStream in = app.getAssets().open("growthy.properties");
                properties.load(in);
                in.close();
            } catch (IOException e) {
                Log.e(TAG, "growthy.properties can't be read.", e);
                // Nothing is cached on failure, so a later call reads the asset again.
                return null;
            }
            sInstance = new GrowthyManager(app, new GrowthyProperty(properties));
        }
        return sInstance;
    }

    public static GrowthyManager getInstance() {
        return sInstance;
    }

    /**
     * Keeps the URI the app was launched with; its trtype and trid go out as the launch referrer
     * on the next start.
     */
    public static void setLaunchUri(Context context, Uri uri) {
        // commit writes synchronously on the calling thread; a null uri throws from toString.
        context.getSharedPreferences("SCC_PrefName", Context.MODE_PRIVATE).edit().putString("LaunchURI", uri.toString()).commit();
    }

    /**
     * Keeps the referrer the store hands over after install; it goes out on the next start.
     */
    public static class ReferrerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "referrer" extra stores null, which SharedPreferences treats as removing
            // the key.
            context.getSharedPreferences("SCC_PrefName", Context.MODE_PRIVATE).edit().putString("InstallReferrer", intent.getStringExtra("referrer")).commit();
        }
    }

    private Object activeManager() {
        // Reads the mode at call time, so setOfflineMode must call it before and after changing
        // the flag to get the old and new manager.
        return mContext.getOfflineMode() ? mOfflineManager : mOnlineManager;
    }

    public synchronized void start() {
        // The flag is set before the start event goes out, so subscribers already see the session
        // as started.
        mContext.setStarted(true);
        mContext.getEventBus().post(new GrowthyStartEvent());
    }

    /**
     * Sends (or stores) what is queued, then closes the session.
     */
    public synchronized void stop() {
        // The flush goes first while the session still counts as started, so queued records are
        // handled before the stop event closes it.
        mContext.getEventBus().post(new GrowthyFlushAllEvent());
        mContext.getEventBus().post(new GrowthyStopEvent());
        mContext.setStarted(false);
    }

    public void trackEvent(String name, Map<String, String> params) {
        // Not synchronized; the event goes to whichever manager is registered at the moment of
        // posting.
        mContext.getEventBus().post(new GrowthyCustomEvent(name, new JSONObject(params)));
    }

    public void flush() {
        mContext.getEventBus().post(new GrowthyFlushAllEvent());
    }

    public boolean isOfflineMode() {
        return mContext.getOfflineMode();
    }

    /**
     * The manager of the old mode gets the will-change event, the one of the new mode the
     * changed event.
     */
    public synchronized void setOfflineMode(boolean offlineMode) {
        // Same mode: no events are posted and registration is left as it is.
        if (mContext.getOfflineMode() == offlineMode) {
            return;
        }
        Bus bus = mContext.getEventBus();
        bus.post(new GrowthyOfflineModeWillChangeEvent(offlineMode));
        bus.unregister(activeManager());
        // Changed between unregister and register, so activeManager returns the old manager above
        // and the new one below.
        mContext.setOfflineMode(offlineMode);
        bus.register(activeManager());
        bus.post(new GrowthyOfflineModeChangedEvent(offlineMode));
    }
}
