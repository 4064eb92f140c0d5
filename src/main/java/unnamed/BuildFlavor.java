/*
 * Reads a build type string from the manifest meta-data and maps it to a build type and a server
 * environment, both held in public static fields. Both start as REAL, and an unrecognized or
 * absent value leaves them there. BuildTypeState is refreshed at the end so it sees the result.
 * The fields stay null until init runs.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class BuildFlavor {

    public enum BuildType {
        ALPHA,
        BETA,
        STAGE,
        REAL;
    }

    public static BuildType buildType;

    public static com.pelrira.selfiefood.camera.infra.serverapi.ServerEnvironment serverEnvironment;

    public static void init(Context context) {
        buildType = BuildType.REAL;
        serverEnvironment = com.pelrira.selfiefood.camera.infra.serverapi.ServerEnvironment.REAL;

        String flavorName = readMetaData(context, "foodie.build.type");
        // Matching ignores case: .debug selects ALPHA with the BETA server, .beta selects BETA
        // with BETA, and .stage selects STAGE with STAGE.
        if (flavorName.equalsIgnoreCase(".debug")) {
            buildType = BuildType.ALPHA;
            serverEnvironment = com.pelrira.selfiefood.camera.infra.serverapi.ServerEnvironment.BETA;
        }
        else if (flavorName.equalsIgnoreCase(".beta")) {
            buildType = BuildType.BETA;
            serverEnvironment = com.pelrira.selfiefood.camera.infra.serverapi.ServerEnvironment.BETA;
        }
        else if (flavorName.equalsIgnoreCase(".stage")) {
            buildType = BuildType.STAGE;
            serverEnvironment = com.pelrira.selfiefood.camera.infra.serverapi.ServerEnvironment.STAGE;
        }
        // Must come after the assignments above, because it copies BuildFlavor.buildType.
        BuildTypeState.applyBuildType();
    }

    private static String readMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key, a missing bundle or an unknown package all yield an empty string, so
            // init never compares against null.
            if (ai.metaData != null) {
                return ai.metaData.getString(key, "");
            }
        } catch (PackageManager.NameNotFoundException e) { }
        return "";
    }
}
