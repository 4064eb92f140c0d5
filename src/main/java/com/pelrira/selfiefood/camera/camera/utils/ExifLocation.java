/*
 * Holds GPS fields as EXIF-ready strings, built from an Android Location, a metadata-extractor
 * GeoLocation or a Parcel. Latitude and longitude become degree/minute/second rational strings
 * with a separate hemisphere ref, and altitude becomes a magnitude with an above/below ref;
 * saveExifInfo writes these strings into ExifInterface GPS tags. A coordinate of exactly zero is
 * never converted, so its fields stay null.
 */
package com.pelrira.selfiefood.camera.camera.utils;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.drew.lang.GeoLocation;
import com.pelrira.selfiefood.camera.infra.model.ModelBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ExifLocation extends ModelBase   implements Parcelable {

	/**
	 * Every field starts null; the converting constructors fill only what their source provides,
	 * and readExifInfoFromBytes assigns tag descriptions here directly.
	 */
	public String		processingMethod	= null;
	public String		latitude			= null;
	public String       latitudeRef			= null;
	public String		longitude			= null;
	public String       longitudeRef		= null;
	public String		altitude			= null;
	public String       altitudeRef			= null;
	public String		dateStamp			= null;
	public String		timeStamp			= null;

	public ExifLocation() { }

	public ExifLocation(Location location) {
        if( location != null ) {
            // The provider name, e.g. "gps", becomes the processing method.
            this.processingMethod = location.getProvider();
            setLatitude(location.getLatitude());
            setLongitude(location.getLongitude());
            setAltitude(location.getAltitude());

            long time = location.getTime();
            // The calendar uses UTC, so the date and time stamps are UTC values.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(time);
            Date date = calendar.getTime();
            SimpleDateFormat sdf;
            // operator "-" at calendar.get will return calendar year - 1900. ex) 2013-1900 = 113
            final int copy_commonExifWriteBreakedDateThreshold = 70; //1900 + 70 = 1970.
            // Time 0 falls in 1970, and 70 is not greater than 70, so both stamps stay null; any
            // time from 1971 on sets both.
            if (calendar.get(Calendar.YEAR)  - 1900 > copy_commonExifWriteBreakedDateThreshold ){
                sdf = new SimpleDateFormat("yyyy:MM:dd", Locale.ENGLISH);
                sdf.setTimeZone(calendar.getTimeZone());
                this.dateStamp = sdf.format(date);
                sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(calendar.getTimeZone());
                this.timeStamp = sdf.format(date);
            }
        }
	}
	
	/**
	 * Reads in the same order writeToParcel writes.
	 */
	public ExifLocation(Parcel src) {
		this.processingMethod = src.readString();
		this.latitude		  = src.readString();
		this.latitudeRef	  = src.readString();
		this.longitude		  = src.readString();
		this.longitudeRef	  = src.readString();
		this.altitude		  = src.readString();
		this.altitudeRef	  = src.readString();
		this.dateStamp		  = src.readString();
		this.timeStamp		  = src.readString();
	}
	
	/**
	 * Passing 0 altitude makes setAltitude set nothing, and no stamps are produced; glocation must
	 * be non-null.
	 */
	public ExifLocation(GeoLocation glocation) {
		setLatitude(glocation.getLatitude());
		setLongitude(glocation.getLongitude());
		setAltitude(0d);
	}
	
	/**
	 * Worked example: -33.8688 gives abs 33.8688, deg 33, minutes floor(52.128) = 52, and the
	 * remainder of about 7.68 seconds becomes about 7680 thousandths, so the result is
	 * "33/1,52/1,7680.../1000" with ref "S".
	 */
	private void setLatitude(double value) {
		if (value != 0d) {
			double absValue			= Math.abs(value);	// hemisphere is carried by the ref
			int temp_deg 			= (int) Math.floor(absValue);			
			int temp_min 			= (int) Math.floor((absValue - temp_deg) * 60d);
			// The seconds numerator is a double printed by string concatenation, so it can carry a
			// decimal point and floating-point digits.
			this.latitude			= temp_deg + "/1," + temp_min + "/1," + (absValue - (temp_deg + temp_min/60.0))*3600000 + "/1000";
			this.latitudeRef		= value > 0 ? "N" : "S";
		}
	}
	
	/**
	 * Worked example: 151.2093 gives 151 degrees, 12 minutes and about 33.48 seconds, so
	 * "151/1,12/1,33480.../1000" with ref "E".
	 */
	private void setLongitude(double value) {
		if (value != 0d) {
			double absValue = Math.abs(value);	// hemisphere is carried by the ref
			int temp = (int) Math.floor(absValue);
			int temp_min = (int) Math.floor(( absValue-temp ) * 60d);
			this.longitude			= temp + "/1," + temp_min + "/1," + (absValue - (temp + temp_min/60.0))*3600000 + "/1000";
			this.longitudeRef		= value > 0 ? "E" : "W";
		}
	}
	
	/**
	 * Worked example: -12.5 gives altitude "12.5" with ref "1" (below sea level); positive values
	 * get "0"; exactly 0 leaves both null.
	 */
	private void setAltitude(double value) {
		if (value != 0d) {
			this.altitude			= Double.toString( Math.abs(value) );	// value must not be negative
			this.altitudeRef		= value > 0 ? "0" : "1";
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("processingMethod = " + this.processingMethod + ", ");
		builder.append("latitude = " + this.latitude + ", ");
		builder.append("latitudeRef = " + this.latitudeRef + ", ");
		builder.append("longitude = " + this.longitude + ", ");
		builder.append("longitudeRef = " + this.longitudeRef + ", ");
		builder.append("altitude = " + this.altitude + ", ");
		builder.append("altitudeRef = " + this.altitudeRef + ", ");
		builder.append("dateStamp = " + this.dateStamp + ", ");
		builder.append("timeStamp = " + this.timeStamp);
		
		return builder.toString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor, field by field.
		dest.writeString(this.processingMethod);
		dest.writeString(this.latitude);
		dest.writeString(this.latitudeRef);
		dest.writeString(this.longitude);
		dest.writeString(this.longitudeRef);
		dest.writeString(this.altitude);
		dest.writeString(this.altitudeRef);
		dest.writeString(this.dateStamp);
		dest.writeString(this.timeStamp);
	}
	
	public static final Creator<ExifLocation> CREATOR = new ExifLocationCreator();
}
