/*
 * Callback that ignores its result and stores its notice item as the last splash; SplashCallback
 * runs it once a downloaded video is copied into the cache.
 */
package unnamed;

final class ClearOnSuccessListener implements Callback {
    private final NoticeItem splashData;

    private ClearOnSuccessListener(NoticeItem splashData) {
        this.splashData = splashData;
    }

    public static Callback create(NoticeItem splashData) {
        return new ClearOnSuccessListener(splashData);
    }

    @Override
    public final void call(Object result) {
        SplashManager.SplashStorage.saveLastSplash(this.splashData);
    }
}
