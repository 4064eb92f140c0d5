/*
 * Installs itself as the process-wide uncaught exception handler, keeping the handler that was
 * there before, and then routes each crash by CrashReportMode. NONE passes the crash straight to
 * the previous handler, and unknown modes log it first and then pass it on. SLIENT flushes
 * session-based log instances and sends a fatal entry through the default project's instance, then
 * passes the crash on. DIALOG runs CrashReportTask, which starts CrashReportActivity with a
 * BrokenInfo parcel, finishes any held activity and kills the process. restoreDefaultHandler
 * reinstates the previous handler.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Process;
import android.util.Log;

import com.nhncorp.nelo2.android.errorreport.ActivityLifecycleRegistry;
import com.nhncorp.nelo2.android.errorreport.BrokenInfo;
import com.nhncorp.nelo2.android.errorreport.SystemInfo;
import com.nhncorp.nelo2.android.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static String TAG = "[NELO2] CrashHandler";

    private final Application application;
    private final CrashReportMode crashReportMode;
    private final boolean debugEnabled;
    private final String sessionId;
    /**
     * Handler captured in the constructor before this one replaced it; when it is null, crashes
     * are reported but handed to nobody afterwards.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Gate for silent reports: while it is null, silent mode always reports and flushes every
     * session-based instance.
     */
    private StatusCheck crashFilter;
    /**
     * Weak, so holding an activity here does not keep it alive; it starts empty, so get() returns
     * null until an activity is stored.
     */
    WeakReference<Activity> activityRef = new WeakReference<Activity>(null);

    public CrashHandler(final Application pApplication, final CrashReportMode pCrashReportMode, final String pSessionId, final boolean pDebugEnabled)  {
        this.application = pApplication;
        this.sessionId = pSessionId;
        this.debugEnabled = pDebugEnabled;
        this.crashReportMode = pCrashReportMode;

        new StringBuilder().append("[CrashHandler] crashReportMode : ").append(pCrashReportMode);

        final int sdkVersion = SystemInfo.getSdkVersion();
        // Activity lifecycle callbacks exist only from API level 14, so older devices skip the
        // registration.
        if(sdkVersion >= 14) {
            ActivityLifecycleRegistry.register(application, new CrashCallback(this));
        }
        // The existing handler must be read before this instance replaces it; otherwise
        // defaultHandler would point at this handler and forwarding would call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Returns false, leaving this instance installed, when there was no previous handler to put
     * back.
     */
    public final boolean restoreDefaultHandler() {
        if(defaultHandler == null) {
            return false;
        } else {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            return true;
        }
    }

    @Override
    public final void uncaughtException(final Thread pThread, final Throwable pThrowable) {
        // A failure while reporting falls into the catch below, which still hands the original
        // crash to the previous handler, if there is one.
        try {
            if(crashReportMode == CrashReportMode.NONE) {
                new StringBuilder().append("[uncaughtException] error occur : ").append(pThrowable.toString()).append(" / message : ").append(pThrowable.getMessage());
                if(defaultHandler != null) {
                    defaultHandler.uncaughtException(pThread, pThrowable);
                }
            } else if(crashReportMode == CrashReportMode.SLIENT) {
                new StringBuilder().append("[uncaughtException] error occur : ").append(pThrowable.toString()).append(" / message : ").append(pThrowable.getMessage());
                // With no filter the report is always sent; with a filter, only when it reports
                // ready.
                if(this.crashFilter == null || this.crashFilter.isReady()) {
                    sendSilentReports(pThrowable);
                }

                if(defaultHandler != null) {
                    defaultHandler.uncaughtException(pThread, pThrowable);
                }
            } else if(crashReportMode == CrashReportMode.DIALOG) {
                new StringBuilder().append("[uncaughtException] error occur : ").append(pThrowable.toString()).append(" / message : ").append(pThrowable.getMessage());
                // The crash is not forwarded in this mode, because the task ends the process
                // itself; execute runs the work on a background thread and returns at once.
                new CrashReportTask().execute(new Throwable[]{pThrowable});
            } else {
                Log.e(TAG, "[uncaughtException] CrashReportMode is unknown");
                Log.e(TAG, "[uncaughtException] error occur : " + pThrowable.toString() + " / message : " + pThrowable.getMessage());

                if(defaultHandler != null) {
                    defaultHandler.uncaughtException(pThread, pThrowable);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[uncaughtException] error occur : " + pThrowable.toString() + " / message : " + pThrowable.getMessage());

            if(defaultHandler != null) {
                defaultHandler.uncaughtException(pThread, pThrowable);
            }
        }
    }

    /**
     * Each initialized instance in SESSION_BASE mode is flushed, subject to crashFilter.isActive
     * when a filter is set. Only the instance whose key matches the default project name, compared
     * case-insensitively, is switched to NeloSendMode.ALL and sends the fatal entry.
     */
    private void sendSilentReports(Throwable pThrowable) {
        for (Map.Entry<String, NeloLogInstance> entry : NeloLog.getLogInstances().entrySet()) {
            String key = entry.getKey();
            NeloLogInstance nlInstance = entry.getValue();
            if(nlInstance != null && nlInstance.isInitialized()) {
                if(this.crashFilter != null) {
                    if(this.crashFilter.isActive() && nlInstance.getNeloSendMode() == NeloSendMode.SESSION_BASE) {
                        nlInstance.flush();
                    }
                } else if(nlInstance.getNeloSendMode() == NeloSendMode.SESSION_BASE) {
                    nlInstance.flush();
                }

                if(key.equalsIgnoreCase(NeloLog.getDefaultProjectName())) {
                    // Without a throwable, a fixed-text crash entry is sent instead of the cause,
                    // message and toString.
                    if(pThrowable != null) {
                        nlInstance.getLogSender().setNeloSendMode(NeloSendMode.ALL);
                        nlInstance.sendFatal(pThrowable, StringUtils.getCauseMessage(pThrowable.getCause(), pThrowable.getMessage()), pThrowable.toString(), null);
                    } else {
                        nlInstance.getLogSender().setNeloSendMode(NeloSendMode.ALL);
                        nlInstance.sendFatalCrash(null, "Nelo2 Crash Log", "Nelo2 Crash Log");
                    }
                }
            }
        }

    }

    /**
     * Packs the throwable, the dialog icon, title and text resource ids, and the current NeloLog
     * settings into a BrokenInfo, so CrashReportActivity can reapply those settings before it
     * sends.
     */
    public final void showCrashDialog(Throwable pThrowable) {
        if(this.application != null) {
            Intent intent = new Intent(this.application, CrashReportActivity.class);

            try {
                BrokenInfo brokenInfo = new BrokenInfo();
                brokenInfo.throwable = pThrowable;
                brokenInfo.iconResId = NeloLog.getConfig().getResDialogIcon();
                brokenInfo.titleResId = NeloLog.getConfig().getResDialogTitle();
                brokenInfo.messageResId = NeloLog.getConfig().getResDialogText();
                brokenInfo.crashListener = NeloLog.getCrashListener();
                brokenInfo.neloSendMode = NeloLog.getNeloSendMode();
                brokenInfo.neloEnable = NeloLog.isNeloEnable();
                brokenInfo.debug = NeloLog.isDebug();
                brokenInfo.maxFileSize = NeloLog.getMaxFileSize();
                brokenInfo.sendInitLog = NeloLog.getSendInitLog();

                intent.putExtra("BROKEN_INFO", brokenInfo);
                intent.putExtra("SessionID", NeloLog.getNeloInstallId());
                // NEW_TASK is required because the activity is started from an Application context
                // rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.application.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "[notifyDialog] notifyDialog : " + e.toString() + " / message : " + e.getMessage());
            }
        }
    }

    /**
     * Raw AsyncTask: the Throwable[] built in uncaughtException arrives as the Object[] parameter
     * and is cast back here.
     */
    public final class CrashReportTask  extends AsyncTask  {
        @Override
        protected final Object doInBackground(Object[] pArrray) {
            Throwable[] errors = (Throwable[]) pArrray;
            Activity activity;

            // Exactly one throwable is expected; for anything else no dialog is started, but the
            // process is still ended below.
            if(errors != null && errors.length == 1) {
                showCrashDialog(errors[0]);
            } else {
                Log.e(TAG, "[CrashReportDialogAsyncTask] doInBackground : errors is null or length is not 1");
            }

            // Finishes whatever activity is still referenced and clears the reference before the
            // process ends.
            activity = (Activity) activityRef.get();
            if(activity != null) {
                activity.finish();
                activityRef.clear();
            }

            // 프로세스를 강제 종료한다.
            Process.killProcess(Process.myPid());
            // System.exit is a second stop in case killProcess returns.
            System.exit(10);
            return null;
        }
    }
}
