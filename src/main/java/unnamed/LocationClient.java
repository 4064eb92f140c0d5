package unnamed;

import com.pelrira.selfiefood.camera.utils.LocationUtils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Requests single location updates from the system {@code LocationManager}.
 */
public final class LocationClient {
    static final Logger LOG = LoggerFactory.CAMERA;
    private final Context context;
    private LocationManager locationManager;
    Location lastLocation;
    private boolean connected;

    public LocationClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Marks the client as connected.
     */
    public final void onConnected(Bundle bundle) {
        this.connected = true;
        LOG.warn("connected");
    }

    /**
     * Marks the client as not connected.
     */
    public final void onConnectionSuspended(int cause) {
        this.connected = false;
        LOG.warn("suspended");
    }

    /**
     * Requests a single location update; on failure falls back to the last known location.
     */
    public final void connect() {
            try {
                // With GPS reported off, nothing is requested and lastLocation keeps its value.
                if (LocationUtils.isGpsEnabled()) {
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                    criteria.setPowerRequirement(Criteria.POWER_LOW);
                    // The result goes to locationListener, dispatched on the calling thread's
                    // looper.
                    locationManager.requestSingleUpdate(criteria, locationListener, Looper.myLooper());
                }
            } catch (Exception ex) {
                LOG.error(ex);
                // Both providers are checked in order, so the network value replaces the GPS value
                // when both are enabled. getLastKnownLocation may return null.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }

    }

    /**
     * Stops the location updates.
     */
    public final void disconnect() {
        // Uses the same GPS check as connect, so updates are removed only when connect could have
        // requested them.
        if (LocationUtils.isGpsEnabled()) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Like every field initializer, this runs before the constructor body, so the listener gets
     * this before context and locationManager are set.
     */
    LocationListener locationListener = new LocationUpdateListener(this);

    /**
     * @return the last location received or known, null before the first
     */
    public final Location getLastLocation() {
        return lastLocation;
    }

}
