/*
 * Callback that ignores its result and stores the notice item it was created with as the last
 * splash, ready for a later showSplashDialog.
 */
package unnamed;

final class ClearOnErrorListener implements Callback {
    private final NoticeItem splashData;

    private ClearOnErrorListener(NoticeItem splashData) {
        this.splashData = splashData;
    }

    public static Callback create(NoticeItem splashData) {
        return new ClearOnErrorListener(splashData);
    }

    @Override
    public final void call(Object result) {
        SplashManager.SplashStorage.saveLastSplash(this.splashData);
    }
}
