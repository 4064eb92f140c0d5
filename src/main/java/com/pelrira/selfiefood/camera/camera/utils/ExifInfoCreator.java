/*
 * Rebuilds ExifInfo objects from a Parcel for ExifInfo.CREATOR through the ExifInfo(Parcel)
 * constructor, and allocates arrays of them.
 */
package com.pelrira.selfiefood.camera.camera.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class ExifInfoCreator implements Parcelable.Creator {
    @Override
    final public ExifInfo createFromParcel(Parcel parcel) {
        return new ExifInfo(parcel);
    }

    @Override
    public final ExifInfo[] newArray(int i) {
        return new ExifInfo[i];
    }
}
