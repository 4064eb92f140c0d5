/*
 * Lazily created single instance that runs muxing on the shared executor. Starting a new MuxerTask
 * first cancels the current one. setOutputFormat only affects tasks started after it is called.
 */
package unnamed;

import com.pelrira.selfiefood.camera.camera.record.model.VideoModel;

public final class MuxerManager {

    private static final Logger LOG = new Logger("LCVideo (Muxer)");

    private static MuxerManager instance;
    /**
     * Starts as a shared placeholder so that cancel always has a task to call.
     */
    private CancelableRunnable currentTask = CancelableRunnable.sharedInstance;
    private MuxerTask.OutputFormat outputFormat = MuxerTask.OutputFormat.DEFAULT;

    private MuxerManager() {
    }

    public static MuxerManager getInstance() {
        if (instance == null) {
            instance = new MuxerManager();
        }
        return instance;
    }

    public final void startMuxing(VideoModel videoModel) {
        currentTask.cancel();
        currentTask = new MuxerTask(videoModel, outputFormat);
        TaskExecutors.executor.execute(currentTask);
    }

    public final void cancel() {
        currentTask.cancel();
    }

    /**
     * ms is compared with File.lastModified, so it is an absolute time in epoch milliseconds, not
     * an age.
     */
    public final void clearOldTempFiles(long ms) {
        TaskExecutors.executor.execute(new ClearTempFilesTask(this, ms));
    }

    public final void setOutputFormat(MuxerTask.OutputFormat outputFormat) {
        this.outputFormat = outputFormat;
    }
}
