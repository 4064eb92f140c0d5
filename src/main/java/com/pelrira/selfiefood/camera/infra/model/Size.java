/*
 * A mutable width and height pair that can travel in a Parcel or through Java serialization. It
 * compares equal by value, and its hash is derived from both fields.
 */
package com.pelrira.selfiefood.camera.infra.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

public class Size implements Parcelable, Serializable {

    public int width;
    public int height;

    /**
     * The byte only tells this signature apart from the private Parcel constructor, so that
     * SizeCreator in this package can reach it.
     */
    Size(Parcel in, byte unused) {
        this(in);
    }

    public Size() {
    }

    public Size(int width, int height) {
        set(width, height);
    }

    public Size(Size d) {
        set(d.width, d.height);
    }

    public final void set(int w, int h) {
        width = w;
        height = h;
    }

    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII whatever the device locale is. super.toString adds the
        // class name and hash.
        return String.format(Locale.US, "%s, width:%d, height:%d ", super.toString(), width, height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Width is written before height, and the Parcel constructor reads them back in that same
        // order.
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Parcelable.Creator<Size> CREATOR = new SizeCreator();

    private Size(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof Size)) {
            return false;
        }

        Size size = (Size) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        // For example, Size(2, 3) hashes to 31*2 + 3 = 65. Objects that are equal always hash the
        // same.
        return 31 * width + height;
    }
}
