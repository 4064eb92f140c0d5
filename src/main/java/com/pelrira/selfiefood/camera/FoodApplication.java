/*
 * Runs process-wide startup. It publishes itself as a static Context, hands that context to many
 * static helpers, picks the server environment, attaches an action to the router, starts push, and
 * registers one observer for both image and video media-store changes. Helpers that read the
 * static context depend on onCreate having run first. When the UI is hidden, it closes the event
 * logger.
 */
package com.pelrira.selfiefood.camera;

import android.content.Context;
import android.provider.MediaStore;
import android.support.multidex.MultiDexApplication;

import com.pelrira.selfiefood.camera.gallery.GalleryActivity;
import com.pelrira.selfiefood.camera.infra.push.PushManager;
import com.pelrira.selfiefood.camera.utils.ContextHolder;
import com.pelrira.selfiefood.camera.utils.StorageUtils;
import com.pelrira.selfiefood.camera.utils.ToastUtils;

import unnamed.ActionRegistry;
import unnamed.CrashReportingInitializer;
import unnamed.AppComponents;
import unnamed.AppEnv;
import unnamed.AppExecutors;
import unnamed.AppSettings;
import unnamed.BitmapLayout;
import unnamed.BuildFlavor;
import unnamed.DebugSettings;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoPrefs;
import unnamed.DeviceStore;
import unnamed.EventLogger;
import unnamed.FilterSettings;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.MediaStoreObserver;
import unnamed.ScreenUtils;
import unnamed.ServerConfig;
import unnamed.ServerEnv;
import unnamed.SimCountry;
import unnamed.Threads;
import unnamed.TooltipSettings;
import unnamed.AppPrefs;

public class FoodApplication extends MultiDexApplication {

    /**
     * Null until onCreate assigns it, so getContext() returns null for any caller that runs before
     * application creation.
     */
    private static Context context;

    public static MediaStoreObserver mediaObserver;
    private static Logger LOG = LoggerFactory.DEFAULT;

    public static Context getContext() {
        return FoodApplication.context;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate(), so code reached during the superclass call can already
        // read the static context.
        FoodApplication.context = this;
        super.onCreate();
        BuildFlavor.init(this);
        AppExecutors.start();

        BitmapLayout.setContext(this);
        ScreenUtils.setContext(this);
        AppEnv.setContext(this);
        DeviceInfo.setContext(this);
        SimCountry.setContext(this);
        DeviceStore.setContext(this);
        ToastUtils.setContext(this);
        StorageUtils.setContext(this);
        TooltipSettings.setContext(this);
        ContextHolder.setContext(this);

        CrashReportingInitializer.initCrashReporting(this);

        // Defaults to REAL and switches to BETA for every other build type; initialize runs only
        // after that choice is final.
        ServerConfig.setEnv(ServerEnv.REAL);
        if (BuildFlavor.buildType != BuildFlavor.BuildType.REAL) {
            ServerConfig.setEnv(ServerEnv.BETA);
        }
        ServerConfig.initialize(this);

        EventLogger.init(this);
        EventLogger.init(this);
        AppPrefs.setContext(this);
        AppComponents.setContext(this);
        FilterSettings.setContext(this);
        AppSettings.setContext(this);
        DeviceInfoPrefs.setContext(this);
        DebugSettings.setContext(this);
        ActionRegistry.Action action = ActionRegistry.createAction();
        AppComponents.getRouter().attach(action);


        PushManager.INSTANCE.init();

        // One observer instance serves both content URIs and is built with Threads.handler and the
        // gallery's event bus; the true flag makes changes under descendant URIs report as well.
        mediaObserver = new MediaStoreObserver(Threads.handler, GalleryActivity.eventBus);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        // Runs last, so the lifecycle registration happens after every helper above already has
        // its context.
        new ApplicationStarter(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the TRIM_MEMORY_UI_HIDDEN level closes the logger; other trim levels leave it open.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            EventLogger.close();
        }
    }
}
