/*
 * Owns the microphone AudioRecord and the thread that runs AudioRecordTask, and holds the state
 * that task shares: the start latch, the start time, and the recording and ready flags. Callers
 * run init, wait for isReady, call start to release the capture loop, and end with either stop,
 * which records the duration on the video model, or cancel. When the model already reports a
 * recording, init only marks the recorder ready, and stop and cancel do nothing.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.pelrira.selfiefood.camera.camera.record.model.VideoModel;

import java.util.concurrent.CountDownLatch;

public final class AudioRecorder {

    static final Logger LOG = new Logger("LCVideo (audio)");
    /**
     * 44.1 kHz mono 16-bit, matching the AacEncoder settings; this value also sizes each read in
     * AudioRecordTask.
     */
    public static final int minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

    AudioRecord audioRecord;

    /**
     * One-shot: start counts it down and it is never replaced, so every later await returns at
     * once.
     */
    CountDownLatch startLatch = new CountDownLatch(1);

    long startTime;
    private long pausedDuration;

    VideoModel videoModel;
    private Thread recordThread;

    /**
     * Volatile because the capture thread reads these flags while other threads set them.
     */
    volatile boolean recording;
    volatile boolean ready;

    public AudioRecorder(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    public final void init() {
        if (this.videoModel.hasRecorded()) {
            this.ready = true;
        } else {
            this.ready = false;
            this.startTime = 0L;
            this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
            this.recording = true;
            this.recordThread = new Thread(new AudioRecordTask(this), "AudioRecorder Thread");
            recordThread.start();
        }
    }

    public final void cancel() {
        if (!this.videoModel.hasRecorded() && this.audioRecord != null) {
            this.recording = false;
            // Unlike stop, this does not join the capture thread; that thread leaves its loop once
            // it sees recording cleared.
            this.audioRecord.stop();
            this.audioRecord.release();
            this.audioRecord = null;
            this.recordThread = null;
        }
    }

    public final void start() {
        this.startLatch.countDown();
    }

    public final void stop() {
        if (!this.videoModel.hasRecorded() && this.audioRecord != null) {
            // Duration is the wall time since the first read minus pausedDuration. For example,
            // startTime 1000, a stop at 6500 and nothing paused give 5500 ms.
            long stopTime = System.currentTimeMillis();
            LOG.debug("audio record duration: " + (stopTime - this.startTime - this.pausedDuration));
            this.videoModel.setDuration(stopTime - this.startTime - this.pausedDuration);
            this.recording = false;

            try {
                // Joining first lets the task stop reading and close the PCM file before the
                // AudioRecord is stopped and released.
                this.recordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.audioRecord.stop();
            this.audioRecord.release();
            this.audioRecord = null;
            this.recordThread = null;
        }
    }

    public final boolean isReady() {
        return this.ready;
    }




}
