/*
 * The setup plays the device's part. It installs a tone source for AudioRecord, an AAC encoder
 * entry in the codec list, a reset renderer flag and a stale temp file, then opens a CameraScreen
 * whose renderer gets surface callbacks and switches it to video mode. Tests press the take button
 * and call drawUntil, which feeds the renderer frames and waits on its thread for each one, so
 * status changes happen between presses. After each test the audio source is cleared, the flag
 * reset and background work drained, so nothing carries into the next test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.View;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.CameraScreen;
import com.pelrira.selfiefood.camera.camera.ShadowCameraDevice;
import com.pelrira.selfiefood.camera.camera.ShadowVideoEncoder;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.record.model.RecordStatus;
import com.pelrira.selfiefood.camera.camera.record.model.VideoModel;
import com.pelrira.selfiefood.camera.camera.view.GLSurfaceRenderer;
import com.pelrira.selfiefood.camera.setting.SaveRouteDirectory;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * A video from the camera's take button in video mode: the renderer's frames (the test plays the
 * device's part of giving it a surface and camera frames) take the recorder through PREPARE, READY
 * and RECODING into the H.264 encoder stand-in while the microphone (a 440 Hz tone through
 * ShadowAudioRecord) is captured to PCM. The second press saves: on the renderer's thread the
 * recorder ends the video track and MuxerTask turns the PCM into AAC (the codec a ShadowMediaCodec
 * pass-through) and joins both into an MP4 in the save folder that the gallery lists. A take of
 * 500 ms or less is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class, shadows = {ShadowCameraDevice.class, ShadowSleepingClock.class,
        ShadowVideoEncoder.class, ShadowVideoEncoder.Egl.class, ShadowVideoEncoder.EglExt.class,
        ShadowVideoEncoder.Muxer.class, ShadowVideoEncoder.Extractor.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoRecordTest {
    private CameraScreen screen;
    private GLSurfaceRenderer renderer;
    private View takeButton;
    private VideoModel video;

    @Before
    public void openVideoMode() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across reads, so the tone runs on without a jump between buffers.
            int sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Sleeps as long as the samples would take to record, size × 1000 / 44100 ms: 4410
                // samples take 100 ms, and tiny reads take at least 1 ms. Off the main thread,
                // ShadowSleepingClock makes this a real sleep, which paces capture to wall time.
                SystemClock.sleep(Math.max(1, size * 1000L / 44100));
                for (int i = 0; i < size; i++, sample++) {
                    // A 440 Hz sine at amplitude 8000 out of 32767, sampled at 44100 Hz.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 44100));
                }
                return size;
            }
        });
        // An AAC encoder as the device lists it (AacEncoder takes the "OMX." ones); Robolectric's
        // codec for it passes the PCM through.
        MediaFormat aac = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        // The format is 44100 Hz mono, the rate the tone source produces.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.test.aac.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).setIsEncoder(true).build())
                .build());
        GalleryTestMedia.setUp();
        setFrameBuffersBound(false);
        // A minute-old PCM file in the temp folder that the recorder is expected to remove; the
        // assertion only checks that it was created and backdated.
        File stale = new File(TempFiles.getTempDir(), "foodie_stale.pcm");
        assertTrue(stale.createNewFile() && stale.setLastModified(System.currentTimeMillis() - 60000));

        screen = new CameraScreen(false, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        renderer = screen.presenter.previewView.getSurfaceView();
        // The surface is created, then sized 480 by 640, before any frame is drawn.
        renderer.surfaceCreated(renderer.getHolder());
        renderer.surfaceChanged(renderer.getHolder(), 0, 480, 640);
        screen.presenter.getCameraModel().captureMode.setValue(CameraState.RecordMode.VIDEO);
        takeButton = screen.activity.findViewById(R.id.take_bottom_take_btn);
        video = screen.presenter.videoRecorder.getVideoModel();
        // The camera's recorder clears what earlier recordings left in the temp folder.
        for (int i = 0; i < 40 && stale.exists(); i++) {
            Thread.sleep(50);
        }
        // Up to 40 × 50 ms, 2 seconds in all, is allowed for the removal.
        assertFalse(stale.exists());
    }

    @After
    public void clear() throws Exception {
        ShadowAudioRecord.clearSource();
        setFrameBuffersBound(false);
        BackgroundWork.drain();
    }

    @Test
    public void aTakeIsSavedAsAnMp4WithBothTracksThatTheGalleryLists() throws Exception {
        takeButton.performClick();
        drawUntil(RecordStatus.RECODING);
        // Each of these six calls draws exactly one frame, since drawUntil always draws once and
        // the status is already RECODING. With about 100 ms between calls the take passes 500 ms,
        // and the count below expects seven frames in all.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(100);
            drawUntil(RecordStatus.RECODING);
        }
        takeButton.performClick();
        // A second press after more than 500 ms sets SAVE at once, before any frame.
        assertEquals(RecordStatus.SAVE, video.getRecordStatus());
        // Frames keep the renderer's thread going until the recorder is back to IDLE.
        drawUntil(RecordStatus.IDLE);

        ArrayList<MediaItem> items = new ArrayList<>();
        // The MP4 is written off the test thread, so the gallery is listed afresh every 50 ms for
        // up to 10 seconds until the file shows up.
        for (int i = 0; i < 200 && items.isEmpty(); i++) {
            Thread.sleep(50);
            BucketPhotoLoader loader = new BucketPhotoLoader(MediaRepository.getInstance(), null, true);
            loader.doInBackground();
            items = loader.items;
        }
        assertEquals(1, items.size());
        MediaItem item = items.get(0);
        assertTrue(item.isVideo() && item.duration > 500);
        assertEquals(new File(SaveRouteDirectory.getSaveDirectory()), new File(item.path).getParentFile());
        MediaExtractor saved = new MediaExtractor();
        saved.setDataSource(item.path);
        assertEquals(2, saved.getTrackCount());
        assertEquals("video/avc", saved.getTrackFormat(0).getString(MediaFormat.KEY_MIME));
        assertEquals("audio/mp4a-latm", saved.getTrackFormat(1).getString(MediaFormat.KEY_MIME));
        // Each frame drawn while recording is one video sample, at its time in the clip.
        saved.selectTrack(0);
        int frames = 0;
        // MediaExtractor gives -1 once past the last sample, so the loop stops when the time no
        // longer increases.
        for (long last = -1; saved.getSampleTime() > last; saved.advance(), frames++) {
            last = saved.getSampleTime();
        }
        assertEquals(7, frames);
        // Lets work queued on the main looper run before the recording flag is read.
        ShadowLooper.idleMainLooper();
        assertFalse(screen.presenter.getCameraModel().recording);
    }

    @Test
    public void aTakeOfHalfASecondOrLessLeavesNoFile() throws Exception {
        takeButton.performClick();
        drawUntil(RecordStatus.RECODING);
        takeButton.performClick();
        // Pressed right after reaching RECODING, the take is 500 ms or less and is cancelled.
        assertEquals(RecordStatus.CANCEL, video.getRecordStatus());
        drawUntil(RecordStatus.IDLE);
        ShadowLooper.idleMainLooper();
        assertFalse(screen.presenter.getCameraModel().recording);
        assertEquals(0, new File(SaveRouteDirectory.getSaveDirectory()).list().length);
        BucketPhotoLoader loader = new BucketPhotoLoader(MediaRepository.getInstance(), null, true);
        loader.doInBackground();
        assertTrue(loader.items.isEmpty());
    }

    /** Gives the renderer a camera frame, and more until the recording reaches the status. */
    private void drawUntil(RecordStatus status) throws Exception {
        // The i == 0 test forces at least one frame even when the status already matches, with up
        // to 200 rounds 20 ms apart. Each latch is queued on the renderer's thread after its
        // frame, and the status is read only after the latch counts down.
        for (int i = 0; i < 200 && (i == 0 || video.getRecordStatus() != status); i++) {
            Thread.sleep(20);
            renderer.onFrameAvailable(null);
            CountDownLatch drawn = new CountDownLatch(1);
            renderer.queueEvent(drawn::countDown);
            assertTrue(drawn.await(20, TimeUnit.SECONDS));
        }
        assertEquals(status, video.getRecordStatus());
    }

    /** The renderers' static bound flag: a camera screen opened before leaves it set. */
    private static void setFrameBuffersBound(boolean bound) throws Exception {
        // The field is private and static, so it is reached by reflection and set with a null
        // target.
        Field field = GLSurfaceRenderer.class.getDeclaredField("frameBuffersBound");
        field.setAccessible(true);
        field.set(null, bound);
    }
}
