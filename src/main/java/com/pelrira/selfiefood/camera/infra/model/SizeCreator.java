/*
 * Recreates Size objects from a Parcel through the package-private constructor, and creates typed
 * Size arrays for Parcelable.Creator.
 */
package com.pelrira.selfiefood.camera.infra.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SizeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Size(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Size[size];
    }
}
