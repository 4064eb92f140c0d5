/*
 * Covers the license screen and the debug settings screen. Work on these screens completes after
 * setup or a click returns. Each test therefore polls for up to 1 or 2 seconds, sleeping 10 ms
 * between rounds and idling the paused main looper, before it checks. The debug tests check the
 * device id, user agent and notice config shown, and that a checkbox is saved to DebugSettings and
 * the settingDebugMode preferences. They also check that LUT export and import turn each file's
 * bytes round between .png and .dat.
 */
package com.pelrira.selfiefood.camera.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import unnamed.DebugSettings;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OtherScreensTest {

    @Test
    public void licenceScreenShowsTheRegionsLicenceText() throws Exception {
        SettingOpenSourceLicenseActivity activity =
                Robolectric.buildActivity(SettingOpenSourceLicenseActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.open_source_license_text);
        // Up to 200 rounds of 10 ms, stopping as soon as any text appears.
        for (int i = 0; i < 200 && text.getText().length() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(text.getText().toString().contains("Apache License, Version 2.0"));
    }

    @Test
    public void debugSwitchesAreSaved() throws Exception {
        SettingDebugActivity activity = Robolectric.buildActivity(SettingDebugActivity.class).setup().get();
        CheckBox filterCtrl = activity.findViewById(R.id.debug_camera_filter_ctrl_checkbox);
        // Flips from whatever state is current, so a value left over from an earlier run still
        // changes.
        boolean before = filterCtrl.isChecked();
        filterCtrl.performClick();
        assertEquals(!before, DebugSettings.getInstance().isShowFilterCtrl());
        // Starts equal to before, so the loop polls until the stored value changes or 1 second
        // passes.
        boolean stored = before;
        for (int i = 0; i < 100 && stored == before; i++) {
            Thread.sleep(10);
            stored = RuntimeEnvironment.getApplication().getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE)
                    .getBoolean("cameraShowFilterCtrl", before);
        }
        assertEquals(!before, stored);
    }

    @Test
    public void exportTurnsFilterPngsIntoReversedDatFiles() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "filter");
        dir.mkdirs();
        // Three arbitrary bytes are enough, since only the bytes are compared.
        Files.write(new File(dir, "a.png").toPath(), new byte[] {1, 2, 3});
        SettingDebugActivity activity = Robolectric.buildActivity(SettingDebugActivity.class).setup().get();
        activity.findViewById(R.id.debug_filter_lut).performClick();
        File dat = new File(dir, "a.dat");
        // Polls until the .dat holds the 3 bytes; length() is 0 while the file does not exist.
        for (int i = 0; i < 200 && dat.length() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Export wrote the bytes in reverse: {1, 2, 3} became {3, 2, 1}.
        assertArrayEquals(new byte[] {3, 2, 1}, Files.readAllBytes(dat.toPath()));
    }

    @Test
    public void debugScreenShowsDeviceInfoAndImportTurnsDatBackIntoPng() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "filter");
        dir.mkdirs();
        Files.write(new File(dir, "b.dat").toPath(), new byte[] {4, 5, 6});
        SettingDebugActivity activity = Robolectric.buildActivity(SettingDebugActivity.class).setup().get();
        // The debug text fields mirror DeviceStore's id and NoticeManager's config string.
        assertEquals(unnamed.DeviceStore.getDeviceId(), ((TextView) activity.findViewById(R.id.debug_sno_text)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.debug_user_agent_text)).getText().length() > 0);
        assertEquals(unnamed.NoticeManager.getConfig().toString(),
                ((TextView) activity.findViewById(R.id.debug_lan_server_text)).getText().toString());

        activity.findViewById(R.id.debug_filter_lut_reverse).performClick();
        File png = new File(dir, "b.png");
        for (int i = 0; i < 200 && png.length() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Import reverses the bytes the same way: {4, 5, 6} becomes {6, 5, 4}.
        assertArrayEquals(new byte[] {6, 5, 4}, Files.readAllBytes(png.toPath()));
    }
}
