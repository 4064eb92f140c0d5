package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.CameraActivity;
import com.pelrira.selfiefood.camera.camera.ShadowCameraDevice;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.record.model.RecordStatus;
import com.pelrira.selfiefood.camera.camera.record.model.VideoModel;
import com.pelrira.selfiefood.camera.camera.view.CameraTakeFragment;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A video from the camera: the presenter starts the recorder, the microphone (a 440 Hz tone
 * through ShadowAudioRecord) is captured to PCM, the stop saves it and the muxer task turns the
 * PCM into AAC. The renderer's GL thread, which drives the recorder frame by frame
 * (GLSurfaceRenderer.handleVideoRecord), does not run here, so the test makes its calls; the
 * H.264 encoder's input surface (EGL on MediaCodec.createInputSurface) is the device's, so no video
 * frames are encoded and the chain stops where MuxerTask reads the video track. On the device,
 * VideoRecorder.prepare makes that surface, drawFrame encodes each frame into the video-only MP4,
 * and MuxerTask joins it with the AAC into the save folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class, shadows = {ShadowCameraDevice.class, ShadowSleepingClock.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoRecordTest {

    @After
    public void clear() {
        ShadowAudioRecord.clearSource();
        ShadowMediaCodec.clearCodecs();
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    @Test
    public void recordingCapturesAudioAndReachesTheMuxer() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                SystemClock.sleep(Math.max(1, size * 1000L / 44100));
                for (int i = 0; i < size; i++, sample++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 44100));
                }
                return size;
            }
        });
        // An AAC encoder as the device lists it (AacEncoder takes the "OMX." ones); it passes the
        // PCM through.
        MediaFormat aac = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.test.aac.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).setIsEncoder(true).build())
                .build());
        int size = AudioRecorder.minBufferSize;
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(size, size, (in, out) -> out.put(in)));

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        CameraControllerImpl.camera = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        File stale = new File(TempFiles.getTempDir(), "foodie_stale.pcm");
        assertTrue(stale.createNewFile() && stale.setLastModified(System.currentTimeMillis() - 60000));
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        CameraTakeFragment fragment = (CameraTakeFragment) field(activity, "takeFragment");
        CameraPresenter presenter = (CameraPresenter) field(fragment, "cameraController");
        CameraState model = presenter.getCameraModel();
        idle();
        presenter.startPreview();
        idle();

        // The camera's recorder clears what earlier recordings left in the temp folder.
        for (int i = 0; i < 40 && stale.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(stale.exists());

        VideoRecorder recorder = presenter.videoRecorder;
        presenter.startVideoRecord();
        VideoModel video = recorder.getVideoModel();
        assertTrue(model.recording);
        assertEquals(RecordStatus.START, video.getRecordStatus());

        // The renderer's frames: START sizes the video and asks for PREPARE; PREPARE waits for the
        // audio to be ready, then (on the device) prepare() makes the encoder surface, and start().
        recorder.setStatus(RecordStatus.PREPARE);
        for (int i = 0; i < 50 && !recorder.isReady(); i++) {
            Thread.sleep(20);
        }
        assertTrue(recorder.isReady());
        recorder.start();
        assertEquals(RecordStatus.READY, video.getRecordStatus());
        recorder.setStatus(RecordStatus.RECODING);
        Thread.sleep(800);
        // One frame, 800 ms into the clip (no encoder here: only the running time is kept).
        recorder.drawFrame(0, null, null, null, 800);

        presenter.stopVideoRecord();
        assertEquals(RecordStatus.SAVE, video.getRecordStatus());
        // The renderer's SAVE frame: stop the recorder (the audio thread ends, the PCM is
        // complete), close the clip and hand it to the muxer.
        recorder.stopRecording();
        recorder.finishAt(System.currentTimeMillis());
        File pcm = video.getPcmFile();
        assertTrue(pcm.length() > 44100);

        File aacFile = video.getAacFile();
        for (int i = 0; i < 100 && aacFile.length() <= pcm.length(); i++) {
            Thread.sleep(50);
        }
        // ADTS-framed AAC, written by MuxerTask through AacEncoder.
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(aacFile)) {
            in.read(head);
        }
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xF9, head[1]);
        assertTrue(aacFile.length() > pcm.length());

        // The renderer's next frames: FINISH ends the presenter's recording, then IDLE.
        recorder.setStatus(RecordStatus.FINISH);
        idle();
        assertFalse(model.recording);
        recorder.setStatus(RecordStatus.IDLE);
        assertFalse(VideoRecorder.isActive());
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
