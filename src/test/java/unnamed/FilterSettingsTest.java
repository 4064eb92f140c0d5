/*
 * Checks how FilterSettings stores the selected filter, its strength for each camera side and the
 * blur mode in the "preference_camera" shared preferences, and how CameraState passes them to
 * BlurSettings. Saves run on SettingsExecutor, so tests call awaitSaves before reading them back.
 * The filter type's alpha and tintAmount and the static BlurSettings are shared between tests.
 * setUp records the originals, and tearDown restores them and clears the cached selection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters.FilterType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The selection, strength and blur mode kept in FilterSettings, and what the camera makes of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
public class FilterSettingsTest {
    /**
     * The same type is used by every test, and its alpha and tintAmount fields are changed in
     * place.
     */
    private final FilterType type = FilterType._FILTER_positano_04;
    private float alpha;
    private float tintAmount;
    private FilterSettings settings;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FilterSettings.setContext(app);
        settings = FilterSettings.getInstance();
        alpha = type.alpha;
        tintAmount = type.tintAmount;
    }

    @After
    public void tearDown() {
        type.alpha = alpha;
        type.tintAmount = tintAmount;
        // Nulling the cached fields makes the getters read from storage again, so no selection
        // leaks into the next test.
        settings.selectedFilter = null;
        settings.selectedFilterModelType = null;
        settings.blurType = null;
        BlurSettings.setBlurParam(new BlurParams());
        BlurSettings.contrast = 1.0f;
    }

    @Test
    public void cameraUsesTheStrengthOfItsSide() throws Exception {
        // One key per side, "filterPower_" and "filterPower_front_" followed by the id. The values
        // 0.5 and 0.7 tell the sides apart, and commit writes them at once.
        prefs().edit().putFloat("filterPower_" + type.id, 0.5f).putFloat("filterPower_front_" + type.id, 0.7f).commit();
        settings.setSelectedFilter(new FilterItem2(FilterItem2.CellType.Filter, type));
        awaitSaves();

        CameraState state = new CameraState();
        state.resetFilterState();
        assertSame(type, state.getCurrentItem().filter);
        // true picks the front value 0.7 and false picks 0.5; both are read back through
        // BlurSettings.contrast.
        state.updateShader(true);
        assertEquals(0.7f, BlurSettings.contrast, 0.0f);
        state.updateShader(false);
        assertEquals(0.5f, BlurSettings.contrast, 0.0f);
        // a fresh camera state starts without blur
        assertEquals(BlurMode.OFF, BlurSettings.blurParam.mode);
    }

    @Test
    public void strengthIsSavedPerSide() throws Exception {
        type.alpha = 0.3f;
        type.tintAmount = 0.6f;
        // The save is queued on the executor. Both fields are then set to 1.0, so only loading
        // from storage can bring back 0.3 and 0.6.
        settings.saveFilterPower(type);
        awaitSaves();
        type.alpha = 1.0f;
        type.tintAmount = 1.0f;

        FilterSettings.loadFilterPower(type);
        assertEquals(0.3f, type.alpha, 0.0f);
        assertEquals(0.6f, type.tintAmount, 0.0f);
    }

    @Test
    public void selectionAndBlurModeSurviveAReload() throws Exception {
        settings.setSelectedFilter(new FilterItem2(FilterItem2.CellType.Favorite, type));
        settings.setBlurType(BlurMode.LINEAR);
        awaitSaves();
        // With the cached fields cleared, the getters below must fall back to the stored values.
        settings.selectedFilter = null;
        settings.selectedFilterModelType = null;
        settings.blurType = null;

        assertSame(type, settings.getSelectedFilter());
        assertSame(FilterItem2.CellType.Favorite, settings.getSelectedFilterModelType());
        assertSame(BlurMode.LINEAR, settings.getBlurType());
    }

    @Test
    public void unknownStoredValuesFallBack() {
        // 999 and 7 match no filter type or blur mode, so the getters fall back to no_filter and
        // OFF.
        prefs().edit().putInt("selectedFilter", 999).putInt("blurType", 7).commit();
        assertSame(FilterType._FILTER_no_filter, settings.getSelectedFilter());
        assertSame(BlurMode.OFF, settings.getBlurType());
    }

    @Test
    public void blurModeSwitchReachesTheRenderers() {
        CameraState state = new CameraState();
        // Copies the state's params before changing the mode. setBlurParam then hands that same
        // object to BlurSettings, as assertSame shows.
        BlurParams params = new BlurParams(state.getBlurParam());
        params.mode = BlurMode.CIRCLE;
        state.setBlurParam(params);
        assertSame(params, BlurSettings.blurParam);
        assertSame(BlurMode.CIRCLE, BlurSettings.blurParam.mode);
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
    }

    /** The saves run one after another on the settings executor. */
    private static void awaitSaves() throws InterruptedException {
        // The executor runs tasks one after another, so this task counts down only after every
        // save queued before it has finished.
        final CountDownLatch latch = new CountDownLatch(1);
        SettingsExecutor.execute(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        // Fails if the queued saves have not finished within 5 s.
        assertEquals(true, latch.await(5, TimeUnit.SECONDS));
    }
}
