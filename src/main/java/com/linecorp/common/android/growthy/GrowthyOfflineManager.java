/*
 * Collects analytics records in an in-memory queue, writes them to storage in batches and sends
 * stored batches to the server, all through jobs on a single-consumer job queue. Bus events drive
 * it: start queues session records and arms a five-minute timer, and stop queues play time and
 * writes the queue out. Offline-mode changes and flush-all requests trigger serialize and flush.
 * serialize drains the queue into a storage job, and flush queues a send of stored data. The timer
 * and the full-queue check in addIndex both call serialize.
 */
package com.linecorp.common.android.growthy;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.linecorp.common.android.growthy.util.Log;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;
import com.squareup.otto.Subscribe;

class GrowthyOfflineManager {
    private static final String TAG = GrowthyOfflineManager.class.getName();


    private GrowthyContext mContext;
    private GrowthyStorage mStorage;
    private JobManager mJobManager;


    /**
     * The queue holds at most 200 entries, and addIndex writes it out as soon as it reaches that
     * size.
     */
    private final BlockingQueue<GrowthyOfflineIndex> mIndexQueue;
    private final HandlerThread mIndexQueueHandlerThread;
    private final Handler mIndexSerializationHandler;
    private static final int INDEX_QUEUE_SIZE = 200;
    /**
     * Five minutes, in milliseconds.
     */
    private static final int SERIALIZE_INDEXES_TIMER_INTERVAL = 300000;
    private GrowthySerializer mSerializer;


    GrowthyOfflineManager(GrowthyContext context) {
        Log.d(TAG, "starting...");
        mIndexQueue = new LinkedBlockingQueue<GrowthyOfflineIndex>(INDEX_QUEUE_SIZE);

        mContext = context;
        mStorage = new GrowthyStorage(mContext.getApplicationContext());

        mSerializer = new GrowthySerializer(mContext.getAppId());

        Log.d(TAG, "initializing job manager...");

        // One consumer thread, a load factor of 1 and a 120-second keep-alive. Together with the
        // shared job group, this makes restore, serialization and flush jobs run one at a time.
        Configuration conf = new Configuration.Builder(context.getApplicationContext())
                .customLogger(new CustomLogger() {
                    private static final String TAG = "GrowthyOfflineManagerJobs";
                    @Override
                    public boolean isDebugEnabled() {
                        return Log.isLoggable("", 3);
                    }

                    @Override
                    public void d(String text, Object... args) {
                        Log.d(TAG, String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e(TAG, String.format(text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        Log.e(TAG, String.format(text, args));
                    }
                })
                .minConsumerCount(1)
                .maxConsumerCount(1)
                .loadFactor(1)
                .consumerKeepAlive(2 * 60).build();
        mJobManager = new JobManager(context.getApplicationContext(), conf);

        Log.d(TAG, "start creating index queue handler...");
        // A dedicated thread whose looper runs the delayed serialize callbacks.
        mIndexQueueHandlerThread = new HandlerThread("GrowthyStorage.indexQueue.thread");
        mIndexQueueHandlerThread.start();
        mIndexSerializationHandler = new Handler(mIndexQueueHandlerThread.getLooper());

        // Restore previous pending data stored in local storage.
        Log.d(TAG, "restoring previous pending data...");
        // Restore is queued first. After it, a flush is queued when online; otherwise only the
        // expiration job is queued.
        restore();

        // Flush uncompleted staging files then let the files send all data to server.
        if(mContext.getOfflineMode() == false) {
            flush();
        } else {
            expire();
        }

        Log.d(TAG, "finished");
    }

    /**
     * 開始イベントの処理
     * @param event {@link GrowthyStartEvent}
     */
    @Subscribe
    public void start(GrowthyStartEvent event) {
        Log.d(TAG, "starting...");

        // 起動時間を保存
        mContext.setPlayStartTime();

        mContext.reset2LocalCachedFinishTime();

        // The order of these calls sets the order of records in the queue: heartbeat, launch,
        // install, then advertising ID.
        saveHeartbeat();

        saveLaunchReferrer();

        saveInstallReferrer();

        saveAdvertisingID();

        // Arms the first five-minute serialize; each later one is posted again by serialize(true).
        startIndexQueueHandler();

        Log.d(TAG, "started.");
    }

    /**
     * 終了イベントの処理
     * @param event {@link GrowthyStopEvent}
     */
    @Subscribe
    public void stop(GrowthyStopEvent event) {
        Log.d(TAG, "stopping...");

        // save current time to local cache
        mContext.saveFinishTimeToLocalCache();

        // The timer is cancelled first, so no delayed serialize runs between here and the final
        // write below.
        stopIndexQueueHandler();

        savePlayTime();

        // false keeps the timer stopped after the play-time record has been written out.
        serialize(false);

        Log.d(TAG, "stopped.");
    }

    @Subscribe
    public void onOfflineModeWillChange(GrowthyOfflineModeWillChangeEvent event) {
        Log.d(TAG, "onOfflineModeWillChange: " + event.getNewOfflineMode());
        // Only a switch to online acts here, and only after start. The serialization job is queued
        // before the flush job and at higher priority, and serialize(false) leaves the timer
        // stopped.
        if (event.getNewOfflineMode() == false) {
            if (mContext.isStarted()) {
                serialize(false);
                flush();
            }
        }
    }

    @Subscribe
    public void onOfflineModeDidChange(GrowthyOfflineModeChangedEvent event) {
        Log.d(TAG, "onOfflineModeDidChange: " + event.getNewOfflineMode());
        // When offline mode has turned on in a started session, the timer is armed again, since
        // the online path above left it stopped.
        if (event.getNewOfflineMode() == true) {
            if (mContext.isStarted()) {
                startIndexQueueHandler();
            }
        }
    }


    @Subscribe
    public void trackCustomEvent(GrowthyCustomEvent event) {
        Log.d(TAG, "trackCustomEvent");
        try {
            // The event is converted to JSON twice. A failure during the logging conversion is
            // only printed, while a failure in the second conversion skips the record.
            Log.d(TAG, "event: " + event.toJsonObject().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject eventObject = event.toJsonObject();
            addIndex(new GrowthyOfflineIndex("event", eventObject));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }

    /**
     * 全てのイベントを処理させるイベントを処理
     * 
     * offline indexのQueueから通信を開始する.
     *
     */
    @Subscribe
    public void flushAllEvents(GrowthyFlushAllEvent event) {
        // true arms the timer again after draining. The flush job is queued after the
        // serialization job, which has the higher priority.
        serialize(true);
        flush();
    }

    private void startIndexQueueHandler() {
        Log.d(TAG, "startIndexQueueHandler");
        mIndexSerializationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                serialize(true);
            }
        }, SERIALIZE_INDEXES_TIMER_INTERVAL);
    }

    private void stopIndexQueueHandler() {
        Log.d(TAG, "stopIndexQueueHandler");
        // A null token removes every pending callback and message on this handler, so the timer is
        // cancelled whatever Runnable it holds.
        mIndexSerializationHandler.removeCallbacksAndMessages(null);
    }

    private void restore() {
        Log.d(TAG, "restore");
        mJobManager.addJob(new GrowthyOfflineRestoreJob(mStorage));
    }
    
    private void expire() {
        Log.d(TAG, "expire");
        mJobManager.addJob(new GrowthyOfflineExpirationJob(mStorage));
    }

    /**
     * The timer is cancelled first so a delayed serialize cannot run during the drain. true arms
     * it again after queuing the job, and false leaves it stopped.
     */
    final void serialize(boolean suppressIndexHandlerStop) {
        Log.d(TAG, "serialize: "+ suppressIndexHandlerStop);
        stopIndexQueueHandler();
        
        // drainTo moves only the records present at this moment; records added concurrently stay
        // for the next call. An empty list still queues a job, which then returns at once.
        ArrayList<GrowthyOfflineIndex> indexes = new ArrayList<GrowthyOfflineIndex>(mIndexQueue.size());
        mIndexQueue.drainTo(indexes); // drain will pick only available items included in queue.
        
        // Exectue serialization logic asynchronously.
        Job job = new GrowthyOfflineSerializationJob(indexes, mStorage, mSerializer);
        mJobManager.addJob(job);

        if(suppressIndexHandlerStop) startIndexQueueHandler();
    }

    private void flush() {
        Log.d(TAG, "flush");
        // Execute flush logic asynchronously.
        Job job = new GrowthyOfflineFlushStorageJob(mContext.getServerCommunicater(), mStorage);
        mJobManager.addJob(job);
    }


    private void saveHeartbeat() {
        Log.d(TAG, "saveHeartbeat");
        addIndex(new GrowthyOfflineIndex("heartbeat", new JSONObject()));
    }

    private void saveLaunchReferrer() {
        Log.d(TAG, "saveLaunchReferrer");

        String trackType = mContext.getLaunchUriTrackType();
        String trackId = mContext.getLaunchUriTrackId();

        // Check uri(trackType, trackId)
        if (TextUtils.isEmpty(trackType) || TextUtils.isEmpty(trackId)) {
            Log.d(TAG, "Launch Uri get-query is not for Growthy.");
        } else {
            Log.d(TAG, "track type : " + trackType);
            Log.d(TAG, "track id : " + trackId);
            JSONObject object;
            try {
                object = new JSONObject();
                object.put("type", trackType);
                object.put("trackId", trackId);
                addIndex(new GrowthyOfflineIndex("launch", object));
                mContext.resetLaunchUri();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "JSON exception.", e);
            }
        }
    }

    private void saveInstallReferrer() {
        Log.d(TAG, "saveInstallReferrer");
        String referrer = mContext.getInstallReferrer();

        // Check uri(referrer)
        if (TextUtils.isEmpty(referrer)) {
            Log.d(TAG, "Install Referrer does not exist.");
        } else {
            JSONObject object;
            try {
                object = new JSONObject();
                object.put("referrer", referrer);
                addIndex(new GrowthyOfflineIndex("install", object));
                mContext.resetInstallReferrer();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "JSON exception.", e);
            }
        }
    }

    private void saveAdvertisingID(){
        Log.d(TAG, "saveAdvertisingID");
        String adTrackID = mContext.getAdvertisingIdentifier();
        boolean isAdTrack = mContext.isAdvertisingIdentifierEnabled();

        // Unlike the launch and install records, this record is queued on every start whatever the
        // ID value is.
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("adTrackId", adTrackID);
            object.put("isAdTrack", isAdTrack);
            addIndex(new GrowthyOfflineIndex("adTrack", object));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }

    /**
     * プレイ時間を保存する
     */
    private void savePlayTime() {
        Log.d(TAG, "savePlayTime");
        // プレイ情報があるかの確認
        if (mContext.getPlayStartTime() == null) {
            Log.d(TAG, "There isn't any saved playTime instance.");
        } else {
            long playTime = mContext.getPlayTime();
            Log.d(TAG, ">>> PlayTime:" + playTime);
            JSONObject object;
            try {
                object = new JSONObject();
                object.put("playTime", playTime);
                addIndex(new GrowthyOfflineIndex("playtime", object));
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "JSON exception.", e);
            }
        }
    }

    private void addIndex(GrowthyOfflineIndex index) {
        mIndexQueue.add(index);

        // Serializing at exactly 200 entries empties the queue before the next add. For example,
        // the 200th record triggers serialize(true), which drains all 200 records and arms the
        // timer again.
        if(mIndexQueue.size() == INDEX_QUEUE_SIZE) {
           serialize(true);
        }
    }
}
