/*
 * Lifecycle states of a recording, with isBusy marking the states that are busy. VideoModel
 * parcels the status by ordinal, so reordering or inserting constants changes what saved values
 * decode to.
 */
package com.pelrira.selfiefood.camera.camera.record.model;

public enum RecordStatus {
    IDLE, START, PREPARE, READY, RECODING, PAUSE_REQUEST, PAUSED, CANCEL,
    AUTO_SAVE,
    SAVE, FINISH;

    /**
     * True only for PREPARE, READY, PAUSE_REQUEST, CANCEL and SAVE; every other state, including
     * IDLE and RECODING, gives false.
     */
    public final boolean isBusy() {
        switch (this) {
            case PREPARE:
            case READY:
            case PAUSE_REQUEST:
            case CANCEL:
            case SAVE:
                return true;

            default:
                return false;
        }
    }
}
