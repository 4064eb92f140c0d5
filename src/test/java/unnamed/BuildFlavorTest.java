/*
 * Checks how BuildFlavor.init turns the application's meta-data into its static build type, server
 * and test-build state. initWith replaces the package's meta-data bundle before each init, so a
 * test sets exactly the state it asserts. The first test instead relies on whatever meta-data the
 * test manifest itself carries. Because the results are static, each test calls init again rather
 * than trusting an earlier one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.pelrira.selfiefood.camera.infra.serverapi.ServerEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The "foodie.build.type" meta-data picks the build type, its server and whether it is a test
 * build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildFlavorTest {

    /**
     * A null value leaves the bundle empty, so the key is absent rather than mapped to null.
     */
    private static void initWith(String value) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        if (value != null) {
            metaData.putString("foodie.build.type", value);
        }
        // Writing into the package manager's stored info makes init read this bundle through the
        // normal package lookup.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        BuildFlavor.init(app);
    }

    @Test
    public void manifestDebugBuildUsesBetaServer() {
        // Without initWith the test manifest's own meta-data decides, and here it gives ALPHA on
        // the beta server as a debug test build.
        BuildFlavor.init(RuntimeEnvironment.getApplication());
        assertEquals(BuildFlavor.BuildType.ALPHA, BuildFlavor.buildType);
        assertEquals(ServerEnvironment.BETA, BuildFlavor.serverEnvironment);
        assertTrue(BuildTypeState.isTestBuild());
        assertTrue(DebugConfig.isDebug());
    }

    @Test
    public void stageAndBetaNeedTheDotInAnyCase() {
        // Upper case with a leading dot still selects STAGE. Below, "beta" without the dot is not
        // recognised and falls back to REAL.
        initWith(".STAGE");
        assertEquals(BuildFlavor.BuildType.STAGE, BuildFlavor.buildType);
        assertEquals(ServerEnvironment.STAGE, BuildFlavor.serverEnvironment);
        initWith("beta");
        assertEquals(BuildFlavor.BuildType.REAL, BuildFlavor.buildType);
    }

    @Test
    public void missingMetaDataIsTheRealBuild() {
        // With no key at all the build counts as the real one, on the real server, and not as a
        // test build.
        initWith(null);
        assertEquals(BuildFlavor.BuildType.REAL, BuildFlavor.buildType);
        assertEquals(ServerEnvironment.REAL, BuildFlavor.serverEnvironment);
        assertFalse(BuildTypeState.isTestBuild());
    }
}
