/*
 * Event carrying the offline mode after the change; turning offline mode on rearms the manager's
 * serialization timer.
 */
package com.linecorp.common.android.growthy;

final class GrowthyOfflineModeChangedEvent extends GrowthyEvent {

    private boolean mOfflineMode;

    public GrowthyOfflineModeChangedEvent(boolean offlineMode) {
        mOfflineMode = offlineMode;
    }

    public final boolean getNewOfflineMode() {
        return mOfflineMode;
    }
}
