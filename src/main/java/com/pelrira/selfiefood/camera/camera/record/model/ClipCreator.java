/*
 * Rebuilds VideoModel.Clip objects from a Parcel through the clip's Parcel constructor and
 * allocates typed Clip arrays, serving as Clip.CREATOR.
 */
package com.pelrira.selfiefood.camera.camera.record.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ClipCreator implements Parcelable.Creator<VideoModel.Clip> {
    @Override
    public final VideoModel.Clip createFromParcel(Parcel source) {
        return new VideoModel.Clip(source);
    }

    @Override
    public final VideoModel.Clip[] newArray(int size) {
        return new VideoModel.Clip[size];
    }
}
