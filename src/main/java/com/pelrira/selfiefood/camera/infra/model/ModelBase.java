/*
 * Gives subclasses a toString built by StringUtils.reflectToString from the object itself.
 */
package com.pelrira.selfiefood.camera.infra.model;

import com.pelrira.selfiefood.camera.utils.StringUtils;

public abstract class ModelBase {
    @Override
    public String toString() {
        return StringUtils.reflectToString(this);
    }
}
