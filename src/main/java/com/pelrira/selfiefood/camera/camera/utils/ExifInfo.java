/*
 * Holds camera metadata that ExifHelper fills when reading an image and writes back to a file, and
 * passes it between Android components as a Parcelable. Numeric fields use Integer.MAX_VALUE-based
 * sentinels that saveExifInfo reads as "not set". Optional GPS data sits in an ExifLocation.
 */
package com.pelrira.selfiefood.camera.camera.utils;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelrira.selfiefood.camera.infra.model.ModelBase;
import com.pelrira.selfiefood.camera.utils.RotationUtils;

public class ExifInfo extends ModelBase   implements Parcelable {

	public String aperture	 = "";
	public String dateTime   = "";
	public String exposureTime = "";
	/**
	 * (1 << 31) - 1 overflows to Integer.MAX_VALUE; saveExifInfo skips flash, whiteBalance and
	 * focalLength while they still hold this value.
	 */
	public int flash	= (1 << 31) -1;
	/**
	 * Converted to float, the sentinel becomes 2147483648f.
	 */
	public float focalLength  = (1 << 31) -1;
	public int imageHeight = 0;
	public int imageWidth = 0;
	public String iso	 = "";
	public String make	 = "";
	public String model   = "";
	/**
	 * Private, so code outside this class changes it only through setOrientation.
	 */
	private int orientation = 0;
	public String userComment = "";
	public int whiteBalance = (1 << 31) -1;
	/**
	 * Only readExifInfoFromFile sets this, and it is not written to the Parcel.
	 */
	public Location	location;
	public ExifLocation gpsLocation;

	public ExifInfo() { }

	/**
	 * Fields are read in exactly the order writeToParcel writes them. userComment and location are
	 * not in the Parcel, so a restored copy keeps userComment at "" and location null.
	 */
	public ExifInfo(final Parcel src) {
		this.aperture	  = src.readString();
		this.dateTime	 = src.readString();
		this.exposureTime = src.readString();
		this.flash		= src.readInt();
		this.focalLength  = src.readFloat();
		this.imageHeight = src.readInt();
		this.imageWidth = src.readInt();
		this.iso		 = src.readString();
		this.make		 = src.readString();
		this.model	   = src.readString();
		this.orientation = src.readInt();
		this.whiteBalance = src.readInt();
		gpsLocation = src.readParcelable(ExifLocation.class.getClassLoader());
	}
	
	/**
	 * Every value passes through RotationUtils.normalizeDegrees before it is stored.
	 */
	public final void setOrientation(int o) { orientation = RotationUtils.normalizeDegrees(o);	}
	public final int getOrientation()		 {     return orientation; }

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("aperture = " + aperture + ", ");
		builder.append("dateTime = " + dateTime + ", ");
		builder.append("exposureTime = " + exposureTime + ", ");
		builder.append("flash = " + flash + ", ");
		builder.append("focalLength = " + focalLength + ", ");
		builder.append("imageHeight = " + imageHeight + ", ");
		builder.append("imageWidth = " + imageWidth + ", ");
		builder.append("iso = " + iso + ", ");
		builder.append("make = " + make + ", ");
		builder.append("model = " + model + ", ");
		builder.append("orientation = " + orientation + ", ");
		builder.append("whiteBalance = " + whiteBalance + ", ");
		if ( gpsLocation != null ) {
			builder.append(gpsLocation.toString());
		}
		
		return builder.toString();
	}
	

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(this.aperture);
		dest.writeString(this.dateTime);
		dest.writeString(this.exposureTime);
		dest.writeInt(this.flash);
		dest.writeFloat(this.focalLength);
		dest.writeInt(this.imageHeight);
		dest.writeInt(this.imageWidth);
		dest.writeString(this.iso);
		dest.writeString(this.make);
		dest.writeString(this.model);
		dest.writeInt(this.orientation);
		dest.writeInt(this.whiteBalance);
		// A null gpsLocation is written as null and comes back as null from readParcelable.
		dest.writeParcelable(this.gpsLocation, flags);
	}
	
	public static final Creator<ExifInfo> CREATOR = new ExifInfoCreator();
}
