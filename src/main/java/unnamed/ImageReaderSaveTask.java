/*
 * Queued by setUseImageReader. When it runs, it calls DeviceInfoPrefs.saveImageReaderFlags, which
 * commits both image-reader flags together.
 */
package unnamed;

final class ImageReaderSaveTask implements Runnable {
    private final DeviceInfoPrefs prefs;

    private ImageReaderSaveTask(DeviceInfoPrefs prefs) {
        this.prefs = prefs;
    }

    public static Runnable create(DeviceInfoPrefs prefs) {
        return new ImageReaderSaveTask(prefs);
    }

    @Override
    public final void run() {
        DeviceInfoPrefs.saveImageReaderFlags(prefs);
    }
}
