/*
 * The private constructor leaves create as the only way to build one, and it returns the task as a
 * plain Runnable that passes the URL and callback on when run.
 */
package unnamed;

/**
 * Runs SplashManager.downloadVideo on its own thread; the callback gets the cached file.
 */
final class VideoDownloadTask implements Runnable {
    private final String url;
    private final Callback callback;

    private VideoDownloadTask(String url, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    public static Runnable create(String url, Callback callback) {
        return new VideoDownloadTask(url, callback);
    }

    @Override
    public final void run() {
        SplashManager.downloadVideo(url, this.callback);
    }
}
