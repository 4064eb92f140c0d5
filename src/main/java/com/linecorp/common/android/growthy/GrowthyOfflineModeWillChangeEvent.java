/*
 * Event sent before the offline mode changes; when offline mode is about to turn off, the manager
 * serializes pending records and flushes.
 */
package com.linecorp.common.android.growthy;

final class GrowthyOfflineModeWillChangeEvent extends GrowthyEvent {

    private boolean mOfflineMode;

    public GrowthyOfflineModeWillChangeEvent(boolean offlineMode) {
        mOfflineMode = offlineMode;
    }

    public final boolean getNewOfflineMode() {
        return mOfflineMode;
    }
}
