package com.pelrira.selfiefood.camera;

import android.content.Context;
import android.provider.MediaStore;
import android.support.multidex.MultiDexApplication;

import com.pelrira.selfiefood.camera.gallery.GalleryActivity;
import com.pelrira.selfiefood.camera.infra.push.PushManager;
import com.pelrira.selfiefood.camera.utils.AppUtils;
import com.pelrira.selfiefood.camera.utils.ContextHolder;
import com.pelrira.selfiefood.camera.utils.StorageUtils;
import com.pelrira.selfiefood.camera.utils.ToastUtils;

import unnamed.ActionRegistry;
import unnamed.AnalyticsSetup;
import unnamed.AppCache;
import unnamed.AppComponents;
import unnamed.AppExecutors;
import unnamed.AppSettings;
import unnamed.BitmapLayout;
import unnamed.BuildFlavor;
import unnamed.DeviceInfo;
import unnamed.DeviceStore;
import unnamed.EventLogger;
import unnamed.FilterSettings;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.MediaObserver;
import unnamed.NetworkMonitor;
import unnamed.ResourceLoader;
import unnamed.ScreenUtils;
import unnamed.ServerConfig;
import unnamed.ServerEnv;
import unnamed.SimCountry;
import unnamed.Threads;
import unnamed.AppPrefs;
import unnamed.Tracker;

/**
 * Application entry point; onCreate wires every static helper to the application context before
 * any activity runs.
 */
public class FoodApplication extends MultiDexApplication {

    private static Context context;

    public static MediaObserver mediaObserver;
    private static Logger LOG = LoggerFactory.INSTANCE;

    public static Context getContext() {
        return FoodApplication.context;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so getContext() already returns a value while the superclass
        // and later initialisers run.
        FoodApplication.context = this;
        super.onCreate();
        BuildFlavor.init(this);
        // Executors start before the setContext calls and the later initialisers that run after
        // them.
        AppExecutors.start();

        BitmapLayout.setContext(this);
        ScreenUtils.setContext(this);
        AppUtils.setContext(this);
        DeviceInfo.setContext(this);
        SimCountry.setContext(this);
        DeviceStore.setContext(this);
        ToastUtils.setContext(this);
        StorageUtils.setContext(this);
        ResourceLoader.setContext(this);
        ContextHolder.setContext(this);

        AnalyticsSetup.start(this);

        // Defaults to the real server; every flavor other than REAL switches to beta before
        // initialize reads the setting.
        ServerConfig.setEnv(ServerEnv.REAL);
        if (BuildFlavor.current != BuildFlavor.Flavor.REAL) {
            ServerConfig.setEnv(ServerEnv.BETA);
        }
        // Must follow setEnv, so the chosen environment is the one initialized.
        ServerConfig.initialize(this);

        EventLogger.init(this);
        Tracker.init(this);
        AppPrefs.setContext(this);
        AppComponents.setContext(this);
        FilterSettings.setContext(this);
        AppSettings.setContext(this);
        AppCache.setContext(this);
        NetworkMonitor.setContext(this);
        // Runs after the context setters above, AppComponents.setContext included, before the
        // router is fetched from it.
        ActionRegistry.Action action = ActionRegistry.createAction();
        AppComponents.getRouter().attach(action);


        PushManager.INSTANCE.init();

        // One observer instance is shared by both registrations below, so image and video changes
        // go to the same handler and event bus.
        mediaObserver = new MediaObserver(Threads.handler, GalleryActivity.eventBus);
        // Second argument true also reports changes to descendant URIs, not only the collection
        // URI itself.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        new ApplicationStarter(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Logger is closed only when the UI is hidden, not at other trim levels.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            EventLogger.close();
        }
    }
}
