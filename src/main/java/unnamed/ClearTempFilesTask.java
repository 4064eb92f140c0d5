/*
 * Runnable that deletes temp video files last modified before cutoffTime, so that MuxerManager can
 * run the deletion on its executor.
 */
package unnamed;

final class ClearTempFilesTask implements Runnable {

    final MuxerManager muxer;
    final long cutoffTime;

    ClearTempFilesTask(MuxerManager muxer, long cutoffTime) {
        this.muxer = muxer;
        this.cutoffTime = cutoffTime;
    }

    @Override
    public final void run() {
        TempFiles.clearTempFiles(this.cutoffTime);
    }
}
