/*
 * A map step in the Rx pipeline of LocationPhotoLoader that runs on the io scheduler for each
 * nearby mark. It starts a download when the mark lacks templates and returns the same mark so the
 * stream reaches RefreshListener.
 */
package unnamed;

import com.pelrira.selfiefood.camera.camera.model.GeoMark;
import com.pelrira.selfiefood.camera.infra.serverapi.FileDownloader;

/**
 * Starts the download of a mark whose templates are missing and passes the mark on.
 */
final class DownloadMapper implements Mapper {

    final LocationPhotoLoader owner;

    DownloadMapper(LocationPhotoLoader locationPhotoLoader) {
        owner = locationPhotoLoader;
    }

    @Override
    public final Object apply(final Object item) {
        GeoMark realData = (GeoMark) item;
        if (!realData.hasAllTemplates()) {
            if (BuildTypeState.isTestBuild()){
                LocationPhotoLoader.LOG.info(Thread.currentThread().getName() + " call download:" + realData.getServerZipFileUri());
            }
            FileDownloader.getInstance().download(realData);
        }
        return realData;
    }
}
