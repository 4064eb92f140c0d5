/*
 * Holds a volatile copy of the build type, treating null as REAL, and derives from it whether the
 * build is a test build.
 */
package unnamed;

public final class BuildTypeState {

    private static volatile boolean testBuild = false;
    private static volatile BuildFlavor.BuildType buildType = BuildFlavor.BuildType.REAL;

    public static void applyBuildType() {
        BuildFlavor.BuildType buildTypeFlavor = BuildFlavor.buildType;
        if (buildTypeFlavor == null) {
            buildTypeFlavor = BuildFlavor.BuildType.REAL;
        }
        buildType = buildTypeFlavor;
        // True for every type except REAL; for example, ALPHA gives true ^ false = true.
        testBuild = true ^ (buildTypeFlavor == BuildFlavor.BuildType.REAL);
    }

    public static boolean isTestBuild() {
        return testBuild;
    }
}
