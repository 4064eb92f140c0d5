/*
 * Rebuilds ExifLocation objects from a Parcel for ExifLocation.CREATOR through the
 * ExifLocation(Parcel) constructor, and allocates arrays of them.
 */
package com.pelrira.selfiefood.camera.camera.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class ExifLocationCreator implements Parcelable.Creator {
    @Override
    final public ExifLocation createFromParcel(Parcel parcel) {
        return new ExifLocation(parcel);
    }

    @Override
    public final ExifLocation[] newArray(int i) {
        return new ExifLocation[i];
    }
}
