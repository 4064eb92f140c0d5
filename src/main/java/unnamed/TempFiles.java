/*
 * Manages the app's temp video directory. getTempDir creates it on demand under the app files
 * directory, createTempFile builds timestamped names inside it, and clearTempFiles deletes files
 * older than a cutoff.
 */
package unnamed;

import com.pelrira.selfiefood.camera.utils.StorageUtils;

import java.io.File;
import java.io.FileFilter;

public final class TempFiles {

    private static Logger LOG = new Logger("LCVideo (Temp)");
    public static String tempPrefix = "fv.temp.slice.";

    public static File getTempDir() {
        File dir = new File(StorageUtils.getAppFilesDir(), "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void clearTempFiles(long before) {
        // Every file in the directory is checked, not just those with tempPrefix, and each one
        // last modified before the cutoff is deleted.
        File[] files = getTempDir().listFiles(new OlderThanFilter(before));
        for (File file : files) {
            LOG.debug("clear temp files: " + file);
            file.delete();
        }
    }

    public static File createTempFile(String ext) {
        // Only builds the path; nothing is created on disk. Two calls in the same millisecond with
        // the same ext give the same name.
        return new File(getTempDir(), tempPrefix + System.currentTimeMillis() + ext);
    }

    private static final class OlderThanFilter implements FileFilter {
        private final long cutoffTime;

        public OlderThanFilter(long beforeDateTime) {
            this.cutoffTime = beforeDateTime;
        }

        public final boolean accept(File pathname) {
            return pathname.lastModified() < cutoffTime;
        }
    }
}
