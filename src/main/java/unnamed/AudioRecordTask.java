/*
 * Runs on the recorder's thread. It waits for the shared AudioRecord to initialise, starts capture
 * and blocks on the recorder's start latch. It then copies raw PCM into the video model's last PCM
 * file until the recorder's recording flag drops. Coordination runs through AudioRecorder's
 * package-level fields: ready tells callers that capture has started, startLatch releases the copy
 * loop, startTime is set on the first read, and cancel aborts when the model is finishing.
 */
package unnamed;

import android.os.Build;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class AudioRecordTask implements Runnable {

    AudioRecordTask(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    private final AudioRecorder recorder;

    public final void run() {
        AudioRecorder.LOG.debug("audio Thread started");
        // minBufferSize is in bytes, so half that many 16-bit samples fill one read.
        short[] data = new short[AudioRecorder.minBufferSize / 2];
        // count is reused: while waiting it counts polls for hang, and while recording it holds
        // the number of samples returned by read.
        int count = 0;

        FileOutputStream os;
        try {
            AudioRecorder.LOG.debug("create audio Temp file: " + this.recorder.videoModel.getLastPcmFile());
            os = new FileOutputStream(this.recorder.videoModel.getLastPcmFile());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }


        while (true) {
            // 1 is AudioRecord.STATE_INITIALIZED. Until that state is reached, the loop sleeps 100
            // ms and polls again.
            if (recorder.audioRecord.getState() == 1) {
                if (recorder.videoModel.isFinishing()) {
                    AudioRecorder.LOG.debug("audio cancel by background");
                    recorder.cancel();
                    break; // while
                }

                AudioRecorder.LOG.debug("audio prepared, and wait for video");

                try {
                    recorder.audioRecord.startRecording();
                    // ready is raised before waiting on the latch, so the caller can see that
                    // capture has begun before it calls start.
                    recorder.ready = true;
                    recorder.startLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Checked again because the model may have started finishing while this thread
                // waited on the latch.
                if (recorder.videoModel.isFinishing()) {
                    AudioRecorder.LOG.debug("audio cancel by background");
                    recorder.cancel();
                    break; // while
                }

                while (recorder.recording) {
                    long time = System.currentTimeMillis();
                    if (recorder.startTime == 0L) {
                        AudioRecorder.LOG.debug("audio start Time: " + time);
                        recorder.startTime = time;
                    }

                    try {
                        count = recorder.audioRecord.read(data, 0, data.length);
                        // A negative count is an error code from read. A cleared recording flag
                        // means stop or cancel was called during the read.
                        if (count < 0 || !recorder.recording) {
                            break; // while
                        }

                        // 16-bit samples to little-endian bytes
                        byte[] bytes = new byte[count * 2];

                        int i;
                        for (i = 0; i < count; ++i) {
                            // The low byte is written first, then the high byte via an arithmetic
                            // shift. For example, sample -2 (0xFFFE) becomes 0xFE, 0xFF.
                            bytes[i * 2] = (byte) (data[i] & 255);
                            bytes[i * 2 + 1] = (byte) (data[i] >> 8);
                            data[i] = 0;
                        }

                        os.write(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                AudioRecorder.LOG.debug("audio record stopped");
                break;
            }

            try {
                size(100);
                // On Android M and later the wait gives up after the eleventh poll; on earlier
                // versions the loop keeps polling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.hang(++count)) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // after more than ten tries the model is marked recorded and waiting stops
    private boolean hang(int count) {
        // With 100 ms sleeps between polls, this trips after about 1.1 s.
        if (count > 10) {
            recorder.videoModel.markRecorded(true);
            recorder.ready = true;
            return true;
        }
        return false;
    }

    /**
     * Sleeps the current thread for sleepTime milliseconds.
     */
    private static void size(int sleepTime) throws InterruptedException {
        Thread.sleep(sleepTime);
    }

}
