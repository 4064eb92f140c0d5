/*
 * Background task that waits on a Glide download future, copies the downloaded file to the splash
 * cache path derived from the URL, and passes that copy to the listener.
 */
package unnamed;

import com.pelrira.selfiefood.camera.utils.FileUtils;

import java.io.File;
import java.util.concurrent.Future;

final class CopyFileTask implements Runnable {
    private final Future fileFuture;
    private final String url;
    private final Callback listener;

    private CopyFileTask(Future fileFuture, String url, Callback listener) {
        this.fileFuture = fileFuture;
        this.url = url;
        this.listener = listener;
    }

    public static Runnable create(Future fileFuture, String url, Callback listener) {
        return new CopyFileTask(fileFuture, url, listener);
    }

    @Override
    public final void run() {
        try {
            // get() blocks this worker thread until the download ends; if it fails or the file is
            // missing, the listener is never called and nothing is cached.
            File origFile = (File) this.fileFuture.get();
            if (origFile.exists()) {
                File imageFile = new File(SplashManager.getCacheFilePath(this.url));
                FileUtils.copy(origFile, imageFile);
                this.listener.call(imageFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
