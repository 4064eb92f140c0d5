package unnamed;

/**
 * Debug logging is on for every build type other than REAL (BuildTypeState.isTestBuild).
 */
public final class DebugConfig {

    public static boolean isDebug() {
        return BuildTypeState.isTestBuild();
    }
}
