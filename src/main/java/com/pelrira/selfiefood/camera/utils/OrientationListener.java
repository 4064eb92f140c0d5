package com.pelrira.selfiefood.camera.utils;

import android.app.Activity;
import android.view.OrientationEventListener;

import unnamed.BackgroundExecutor;
import unnamed.DebugConfig;
import unnamed.Logger;

/**
 * Provides rotation for compensating orientation changes
 */
public final class OrientationListener extends OrientationEventListener {

    public static final Logger LOG          = new Logger("food");

    private Activity           activity;

    private OrientationCallback callback;

    private int                orientation  = 0;

    /**
     * -1 matches no real value, so the first reading after enable always fires the callback.
     */
    private int                compensation = -1;

    private boolean            enabled      = false;


    public OrientationListener(Activity activity, OrientationCallback cb) {
        super(activity);
        this.activity = activity;
        this.callback = cb;
    }


    /**
     * Returns the latest orientation change.
     * 
     * @return the orientation of the phone
     */
    public final int getOrientation() {
        return this.orientation;
    }


    @Override
    public final void onOrientationChanged(final int orientation) {
        if (!this.enabled) {
            LOG.debug("onOrientationChanged is ignored");
            return;
        }

        // round to the nearest multiple of 90 degrees
        if (orientation != ORIENTATION_UNKNOWN) {
            // Rounds to the nearest quarter turn, e.g. 44 to 0, 46 to 90, 350 to 360; the modulo
            // then wraps 360 to 0.
            this.orientation = (orientation + 45) / 90 * 90;
            this.orientation %= 360;
        } else {
            // Unknown orientation (device flat) keeps the last value and does not notify.
            return;
        }

        int newCompensation = RotationUtils.normalizeDegrees(this.orientation
                + RotationUtils.getDisplayRotation(activity));
        boolean changed = compensation != newCompensation;

        if (changed) {
            this.compensation = newCompensation;
            if (DebugConfig.isDebug()) {
                LOG.debug(String.format(
                        "onOrientationChanged mOrientation = %d, getDisplayRotation = %d, mOrientationCompensation = %d",
                        this.orientation, RotationUtils.getDisplayRotation(activity), compensation));
            }
            callback.onOrientationChanged(newCompensation);
        }
    }


    /**
     * Enables the listener; the underlying enable runs on a background thread
     */
    @Override
    public final void enable() {
        this.enabled = true;
        // Reset so the current orientation is reported again after re-enabling.
        compensation = -1;
        // The flag flips at once while the system enable runs later, so events before it are
        // ignored.
        BackgroundExecutor.execute(new EnableRunnable(this));
    }


    /**
     * Disables the listener; the underlying disable runs on a background thread
     */
    @Override
    public final void disable() {
        this.enabled = false;
        BackgroundExecutor.execute(new DisableRunnable(this));
    }

    public interface OrientationCallback {
        /**
         * The callback method to reflect orientation changes
         *
         * @param newOrientation the calculated rotation compensation
         */
        void onOrientationChanged(int newOrientation);
    }

    /**
     * Lets the runnables reach the overridden base methods.
     */
    void superEnable() {
        super.enable();
    }

    void superDisable() {
        super.disable();
    }

}
