package com.pelrira.selfiefood.camera.utils;

import android.content.Context;
import android.location.LocationManager;

import com.pelrira.selfiefood.camera.FoodApplication;

/**
 * Provides location relevant util methods
 */
public final class LocationUtils {

    /**
     * Get gps status
     * 
     * @return true if the GPS is enabled
     */
    public static boolean isGpsEnabled() {
        // Requires the application context to be set before use.
        final LocationManager manager = (LocationManager) FoodApplication.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        boolean isGPSEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Both checks query the GPS provider, so the result equals the first check.
        boolean isEnabled = isGPSEnabled ? true : manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return isEnabled;
    }

}
