/*
 * Handles the event list fetched by SplashManager.requestSplash. It picks one notice. If that
 * notice's media is already cached, it saves the notice as the last splash at once. Otherwise it
 * clears the cache and downloads the media on a named thread, saving the notice when the copy is
 * done.
 */
package unnamed;

import android.app.Activity;

import com.pelrira.selfiefood.camera.utils.TempPathUtils;

import com.bumptech.glide.Glide;

import java.io.File;

final class SplashCallback implements NoticeCallback {
    private final Activity activity;

    private SplashCallback(Activity activity) {
        this.activity = activity;
    }

    public static NoticeCallback create(Activity activity) {
        return new SplashCallback(activity);
    }

    // Picks the newest showable splash and downloads its media unless it is already cached.
    @Override
    public final void onResult(boolean success, CallbackResult result) {
        if (success) {
            try {
                NoticeItem latestSplash = null;
                if (!(result == null || result.getData() == null || ((NoticeListResponse) result.getData()).count <= 0)) {
                    // Scans from the end, so the last qualifying entry in the list wins; forceShow
                    // true lets repeat notices pass even when today's view limit is reached.
                    for (int i = ((NoticeListResponse) result.getData()).notifications.size() - 1; i >= 0; i--) {
                        NoticeItem data = ((NoticeListResponse) result.getData()).notifications.get(i);
                        if (SplashManager.shouldShow(data, true)) {
                            latestSplash = data;
                            break;
                        }
                    }
                }
                if (latestSplash != null) {
                    String jdata = SplashManager.getFirstData(latestSplash);
                    // Uses the same name rule as SplashManager.getCacheFilePath, the URL's
                    // hashCode plus ".vid" for ".mp4"; both must agree or showSplash finds no
                    // file.
                    File fileToCheck = new File(TempPathUtils.getSplashCacheDir(), jdata.endsWith(".mp4") ? String.valueOf(jdata.hashCode()) + ".vid" : String.valueOf(jdata.hashCode()));
                    if (fileToCheck.exists()) {
                        SplashManager.SplashStorage.saveLastSplash(latestSplash);
                        return;
                    }
                    // This also clears the saved last splash, so nothing is shown until the
                    // download finishes.
                    SplashManager.clearCache();
                    if (jdata.endsWith(".mp4")) {
                        ThreadUtils.startNamedThread("SplashVideoDownload", VideoDownloadTask.create(jdata, ClearOnSuccessListener.create(latestSplash)));
                        return;
                    }
                    Callback clearListener = ClearOnErrorListener.create(latestSplash);
                    // Integer.MIN_VALUE on both sides asks for the original image size; the copy
                    // task blocks on this future off the main thread.
                    ThreadUtils.startNamedThread("SplashImageDownload", CopyFileTask.create(Glide.with(this.activity).download(jdata).submit(Integer.MIN_VALUE, Integer.MIN_VALUE), jdata, clearListener));
                    return;
                }
                SplashManager.clearCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
