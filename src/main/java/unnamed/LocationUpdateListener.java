/*
 * LocationListener that writes each delivered fix straight into the client's lastLocation field,
 * replacing the one before.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the location a requested update delivers as the client's last location.
 */
final class LocationUpdateListener implements LocationListener {
    private final LocationClient client;

    LocationUpdateListener(LocationClient client) {
        this.client = client;
    }

    @Override
    public void onLocationChanged(Location location) {
        client.lastLocation = location;
    }

    /**
     * Status and provider changes are ignored, so lastLocation keeps the last fix even after its
     * provider is disabled.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
