/*
 * Decides which geo marks apply to the device right now. A location arrives through setLocation,
 * and marks arrive through requestGeoMarks, GeoMarkCallback and the repository. filterAndDownload
 * keeps the marks whose time window covers now and whose points are near the last location. It
 * stores them as the active filters, sets the static nearby flag, and sends them through
 * DownloadMapper and RefreshListener on an Rx pipeline before refreshing the camera UI.
 */
package unnamed;

import android.location.Location;
import android.location.LocationManager;

import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.GeoMark;
import com.pelrira.selfiefood.camera.infra.serverapi.ApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LocationPhotoLoader {
    static final Logger LOG = LoggerFactory.GEO;

    CameraState photoRepository;
    CameraPresenter mainController;
    /**
     * Set at class load and shared by all instances, so the first throttled request waits a full
     * interval.
     */
    static long lastFetchTime = System.currentTimeMillis();
    /**
     * 1,800,000 ms is 30 minutes.
     */
    static long fetchIntervalMs = 1800000L;
    /**
     * Static and reset at the start of each filtering pass.
     */
    private static boolean hasNearbyPhotos = false;
    private Location lastLocation = null;

    public LocationPhotoLoader(CameraState photoRepository, CameraPresenter mainController) {
        this.photoRepository = photoRepository;
        this.mainController = mainController;
    }

    public final void setLocation(Location location) {
        // Only the first non-null fix after a null location triggers filtering; later fixes just
        // replace the location.
        boolean firstFix = lastLocation == null && location != null;
        lastLocation = location;
        if (firstFix) {
            filterAndDownload();
        }
    }

    public static boolean hasNearbyPhotos() {
        return hasNearbyPhotos;
    }

    /**
     * Whether the last location lies within the radius of any of the mark's points.
     */
    private boolean isWithinAnyRange(GeoMark geoMark) {
        // Needs a non-null lastLocation. distanceTo returns meters, so radius is compared as
        // meters; a mark with no points is never in range.
        for (final GeoMark.GeoPoint point : geoMark.points) {
            Location targetLocation = new Location(LocationManager.GPS_PROVIDER);
            targetLocation.setLatitude(point.latitude);
            targetLocation.setLongitude(point.longitude);

            if (lastLocation.distanceTo(targetLocation) <= point.radius) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the geo marks from the server; when throttled, only once the fetch interval has passed.
     *
     * @param throttled boolean
     */
    public final void requestGeoMarks(boolean throttled) {
        // An unthrottled call always fetches. A throttled one with lastFetchTime 1,000 fetches
        // only from time 1,801,000 onward.
        if (!throttled || System.currentTimeMillis() >= lastFetchTime + fetchIntervalMs) {
            ApiClient.getApiService().geoMark().enqueue(new GeoMarkCallback(this));
        }
    }

    /**
     * Keeps the marks that are active now and near the last location, downloads their missing
     * templates and refreshes the camera UI.
     */
    public final void filterAndDownload() {
        ArrayList<GeoMark> newFilters = new ArrayList<>();
        List<GeoMark> runtimeFoodFilters = photoRepository.getFilterList();
        hasNearbyPhotos = false;

        for (final GeoMark realData : runtimeFoodFilters) {

            // While the location-info setting is off, every mark is dropped.
            boolean hasPermission = false;
            if (AppSettings.getInstance().getLocationInfo()) {

                Date startDate = new Date(realData.createTime);
                Date endDate = new Date(realData.updateTime);

                Date currentTime = new Date();
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
                String StrCurTime = sd.format(currentTime);
                // create Calendar object
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(new Date());
                // Inclusive window from createTime to updateTime, both in epoch milliseconds.
                boolean betweenDateTime = (realData.createTime <= currentTime.getTime()) &&
                        (currentTime.getTime() <= realData.updateTime);
                if (betweenDateTime) {
                    if (lastLocation != null) {
                        if (isWithinAnyRange(realData)) {
                            hasPermission = true;
                        }
                    }
                }
            }
            if (hasPermission) {
                newFilters.add(realData);
                hasNearbyPhotos = true;
            }
        }

        // The pipeline runs asynchronously, with mapping on io and the subscriber on the main
        // thread, so the two calls below do not wait for downloads to start.
        Observable
                .from(newFilters)
                .subscribeOn(Schedulers.io())
                .map(new DownloadMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new RefreshListener(this));

        // The repository holds only the nearby marks from here on, until GeoMarkCallback replaces
        // them.
        photoRepository.setFilters(newFilters);
        mainController.getCameraUi().notifySettingsChanged();
    }


}
