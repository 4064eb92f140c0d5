/*
 * Rebuilds VideoModel instances from a Parcel through the model's Parcel constructor and allocates
 * typed arrays, serving as VideoModel.CREATOR.
 */
package com.pelrira.selfiefood.camera.camera.record.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoModelCreator implements Parcelable.Creator<VideoModel> {
    @Override
    public final VideoModel createFromParcel(Parcel source) {
        return new VideoModel(source);
    }

    @Override
    public final VideoModel[] newArray(int size) {
        return new VideoModel[size];
    }
}
