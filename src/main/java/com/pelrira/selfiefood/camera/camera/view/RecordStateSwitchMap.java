/*
 * Builds a lookup from each RecordStatus ordinal to a fixed case number, IDLE 1 through FINISH 11
 * in the listed order. Code switching on these numbers therefore does not depend on the enum's
 * declaration order.
 */
package com.pelrira.selfiefood.camera.camera.view;

import com.pelrira.selfiefood.camera.camera.record.model.RecordStatus;

final class RecordStateSwitchMap {
    /**
     * Sized by RecordStatus.values(), so every ordinal has a slot; the slot for any constant not
     * listed below stays 0.
     */
    static final int[] $SwitchMap$com$pelrira$selfiefood$camera$camera$record$model$RecordState = new int[RecordStatus.values().length];

    static {
        // Each entry has its own try, so a constant missing from RecordStatus at run time throws
        // NoSuchFieldError. That error is caught, leaving that slot at 0 while the remaining
        // entries are still filled.
        try {
            $SwitchMap$com$pelrira$selfiefood$camera$camera$record$model$RecordState[RecordStatus.IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$pelrira$selfiefood$camera$camera$record$model$RecordState[RecordStatus.START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$pelrira$selfiefood$camera$camera$record$model$RecordState[RecordStatus.PREPARE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$pelrira$selfiefood$camera$camera$record$model$RecordState[RecordStatus.READY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$pelrira$selfiefood$camera$camera$record$model$RecordState[RecordStatus.RECODING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$pelrira$selfiefood$camera$camera$record$model$RecordState[RecordStatus.PAUSE_REQUEST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$pelrira$selfiefood$camera$camera$record$model$RecordState[RecordStatus.PAUSED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$pelrira$selfiefood$camera$camera$record$model$RecordState[RecordStatus.AUTO_SAVE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$pelrira$selfiefood$camera$camera$record$model$RecordState[RecordStatus.SAVE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$pelrira$selfiefood$camera$camera$record$model$RecordState[RecordStatus.CANCEL.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$pelrira$selfiefood$camera$camera$record$model$RecordState[RecordStatus.FINISH.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
    }
}
