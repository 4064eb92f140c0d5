/*
 * Moves camera metadata between image files and ExifInfo objects. saveExifInfo opens an existing
 * image with Android's ExifInterface, copies the fields of an ExifInfo that are set into its
 * attributes, and rewrites the file. readExifInfoFromFile and readExifInfoFromBytes parse metadata
 * with the metadata-extractor library and fill a fresh ExifInfo from the IFD0, SubIFD and GPS
 * directories, sharing the same tag parsers. The two readers differ in GPS handling: the file
 * reader converts the decoded GeoLocation into rational strings and also fills a Location, while
 * the byte reader copies GPS tag descriptions as they are. Failures inside the try blocks are
 * logged and swallowed, so callers get a default or partial result instead of an exception.
 */
package com.pelrira.selfiefood.camera.camera.utils;

import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.Build;

import com.drew.imaging.ImageMetadataReader;
import com.drew.lang.GeoLocation;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;
import com.pelrira.selfiefood.camera.utils.CloseUtils;
import com.pelrira.selfiefood.camera.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import junit.framework.Assert;

import unnamed.DebugConfig;
import unnamed.Logger;
import unnamed.TimeLogger;

public final class ExifHelper {
	private static final Logger LOG = new Logger("ExifHelper");
	
	public static void saveExifInfo(String path, ExifInfo exifInfo){
		// The assertion throws a junit Error before the try block, so unlike the other failures a
		// null argument reaches the caller.
		Assert.assertNotNull(exifInfo);	
		LOG.debug( "exifInfo:" + exifInfo.toString() );
		
		try {
			// The interface loads the file's current attributes, so any attribute skipped below
			// keeps the value already in the file when saveAttributes rewrites it.
			ExifInterface originalExif = new ExifInterface(path);

			ExifLocation location = exifInfo.gpsLocation;
			if (exifInfo.gpsLocation != null && location != null) {
				// Blank GPS fields are skipped rather than written, which leaves the file's own
				// GPS values in place.
				if (StringUtils.isBlank(location.processingMethod) == false) { originalExif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, location.processingMethod); }
				if (StringUtils.isBlank(location.latitude) == false) { originalExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, location.latitude);}
				if (StringUtils.isBlank(location.latitudeRef) == false) {originalExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, location.latitudeRef); }
				if (StringUtils.isBlank(location.longitude) == false) {originalExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, location.longitude); }
				if (StringUtils.isBlank(location.longitudeRef) == false) {originalExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, location.longitudeRef); }
				// Altitude, and later aperture, exposure and ISO, sit behind platform API level
				// checks; on older platforms those attributes are simply not written.
				if (Build.VERSION.SDK_INT >= 9) {
					if (StringUtils.isBlank(location.altitude) == false) {originalExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, location.altitude);}
					if (StringUtils.isBlank(location.altitudeRef) == false) {originalExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, location.altitudeRef);}
				}
				if (DebugConfig.isDebug()) { LOG.info("=== setLocationAttribute " + location);	}
			}

			// (1 << 31) - 1 overflows to Integer.MAX_VALUE, the "unset" default from ExifInfo, so
			// flash and white balance are written only after a reader or caller has assigned them.
			if( exifInfo.flash != ((1 << 31) -1) ) { originalExif.setAttribute(ExifInterface.TAG_FLASH, Integer.toString(exifInfo.flash )); }
			if( exifInfo.whiteBalance != ((1 << 31) -1) ) { originalExif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, Integer.toString(exifInfo.whiteBalance)); }
			// The int sentinel is promoted to float here, giving 2147483648f, the same value
			// ExifInfo stores as its focalLength default, so an unset focal length still matches
			// and is skipped.
			if( exifInfo.focalLength != ((1 << 31) -1) ) { originalExif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, Float.toString(exifInfo.focalLength)); }
			// Width and height are written unconditionally, so an ExifInfo that never read them
			// writes 0 for both.
			originalExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, Integer.toString(exifInfo.imageHeight));
			originalExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, Integer.toString(exifInfo.imageWidth));
			// Stored orientation is treated as degrees and mapped to an ExifInterface constant,
			// e.g. 270 becomes ORIENTATION_ROTATE_270.
			int exifOrientation = toExifOrientation(exifInfo.getOrientation());
			originalExif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(exifOrientation));
			originalExif.setAttribute(ExifInterface.TAG_MAKE, exifInfo.make);
			originalExif.setAttribute(ExifInterface.TAG_MODEL, exifInfo.model);
			originalExif.setAttribute(ExifInterface.TAG_USER_COMMENT, exifInfo.userComment);
			// The DateTime tag receives the moment of saving, not exifInfo.dateTime.
			Date today = new Date();
			
			// EXIF dates use colons in the date part; Locale.ENGLISH keeps the digits ASCII
			// whatever the device locale.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.ENGLISH); 
			originalExif.setAttribute(ExifInterface.TAG_DATETIME, sdf.format(today));

			if (Build.VERSION.SDK_INT >= 11) {
				if (StringUtils.isBlank(exifInfo.aperture) == false) { originalExif.setAttribute(ExifInterface.TAG_F_NUMBER, exifInfo.aperture); }
				if (StringUtils.isBlank(exifInfo.exposureTime) == false) { originalExif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exifInfo.exposureTime); }
				if (StringUtils.isBlank(exifInfo.iso) == false) { originalExif.setAttribute(ExifInterface.TAG_ISO, exifInfo.iso); }
			}

			// Timing wraps only saveAttributes, the step that actually rewrites the image file.
			TimeLogger perf = new TimeLogger(LOG);
			perf.start();
			originalExif.saveAttributes();
			perf.logElapsed("Exif info save completed!!");
		} catch (Exception e) {
			LOG.warn(e);
		}
	}

	
	/**
	 * Maps degrees to an ExifInterface orientation constant. Java's % keeps the sign, so -90 stays
	 * -90 and the adjustment turns it into 270 (ROTATE_270); 450 becomes 90. Any angle not a
	 * multiple of 90, such as 45, falls to ORIENTATION_NORMAL.
	 */
	private static int toExifOrientation(int orientation) {
		orientation %= 360;
		if (orientation < 0) {
			orientation += 360;
		}
		
		switch(orientation){
			case 0:   return ExifInterface.ORIENTATION_NORMAL;
			case 90:  return ExifInterface.ORIENTATION_ROTATE_90;
			case 180: return ExifInterface.ORIENTATION_ROTATE_180;
			case 270: return ExifInterface.ORIENTATION_ROTATE_270;
			default:  return ExifInterface.ORIENTATION_NORMAL;
		}
	}

	/**
	 * A null path returns an ExifInfo holding only its defaults; so does any read failure, which
	 * is logged.
	 */
	public static ExifInfo readExifInfoFromFile(final String filePath) {
		ExifInfo exifInfo = new ExifInfo();
		
		if (filePath == null) return exifInfo;

		Metadata metadata;
		Directory directory;
		
		FileInputStream inputStream = null;
		BufferedInputStream bisInputStream = null;
		
		TimeLogger perf = new TimeLogger(LOG);
		try {
			inputStream = new FileInputStream(filePath); 
			bisInputStream = new BufferedInputStream(inputStream);
			metadata = ImageMetadataReader.readMetadata(bisInputStream);

			// Closing right after parsing frees the file early; the closes in finally cover the
			// case where readMetadata throws first.
			inputStream.close();
			bisInputStream.close();
			
			for (Iterator<Directory> it = metadata.getDirectories().iterator(); it.hasNext();) {
				directory = it.next();

				if (directory instanceof ExifIFD0Directory) {
					// Each tag is parsed in its own try, so one unparseable tag (for example a
					// non-numeric orientation) skips only that tag.
					for (Iterator<Tag> tagIt = directory.getTags().iterator(); tagIt.hasNext();) {
						Tag tag = tagIt.next();
						try {
							parseExifIfd0Tag(tag, exifInfo);
						} catch (Exception e) {
							// skip tags that cannot be parsed
						}
					}
				}
				else if (directory instanceof ExifSubIFDDirectory) {
					for (Iterator<Tag> tagIt = directory.getTags().iterator(); tagIt.hasNext();) {
						Tag tag = tagIt.next();
						try {
							parseExifSubIfdTag(tag, exifInfo);
						} catch (Exception e) {
							// skip tags that cannot be parsed
						}
					}
				}
				else if (directory instanceof GpsDirectory) {
					GpsDirectory gpsDirectory = (GpsDirectory) directory;
					GeoLocation geoLocation = gpsDirectory.getGeoLocation();
					// A GPS directory that yields no GeoLocation is skipped and leaves gpsLocation
					// unchanged.
					if (geoLocation == null) continue;

					// A later GPS directory replaces gpsLocation; altitude stays null because the
					// GeoLocation constructor passes 0.
					exifInfo.gpsLocation = new ExifLocation(geoLocation);

					// Location is created only once, so the first GPS directory with a GeoLocation
					// decides it.
					if (exifInfo.location == null) {
						exifInfo.location = new Location(LocationManager.GPS_PROVIDER);
						exifInfo.location.setLatitude(geoLocation.getLatitude());
						exifInfo.location.setLongitude(geoLocation.getLongitude());
					}					
				}
			}
			
		}catch(Exception e){
			LOG.warn(e);			
		}finally {
			// Elapsed time is logged on the failure path as well.
			perf.logElapsed( "getExifInfoFromFile");
			CloseUtils.closeQuietly(inputStream);
			CloseUtils.closeQuietly(bisInputStream);
		}
		return exifInfo;
	}

	/**
	 * A null array returns defaults. Unlike the file reader this one never sets location, and it
	 * fills GPS fields from raw tag text.
	 */
	public static ExifInfo readExifInfoFromBytes(final byte[] data){
		ExifInfo result = new ExifInfo();
		
		if (data == null) return result;
		
		Metadata metadata;
		Directory directory;

		
		TimeLogger perf = new TimeLogger(LOG);
		ByteArrayInputStream bytesInputStream = new ByteArrayInputStream(data); 
		BufferedInputStream bisInputStream = new BufferedInputStream(bytesInputStream);
		try {
			metadata = ImageMetadataReader.readMetadata(bisInputStream);
			
			bytesInputStream.close();
			bisInputStream.close();
			
			for (Iterator<Directory> it = metadata.getDirectories().iterator(); it.hasNext();) {
				directory = it.next();
				Iterator<Tag> tagList = directory.getTags().iterator();
				while(tagList.hasNext()){
					Tag tag = tagList.next();
					// Per-tag failures skip to the next tag instead of abandoning the directory.
					try{
						if (directory instanceof ExifIFD0Directory) {
							parseExifIfd0Tag(tag, result);
						}// for exif sub ifd
						else if (directory instanceof ExifSubIFDDirectory) {
							parseExifSubIfdTag(tag, result);  
						}
						
						if (directory instanceof GpsDirectory) { // for gps tag
							// gpsLocation is created on the first tag of any GPS directory, so a
							// GPS directory holding none of the listed tags still leaves a
							// non-null gpsLocation with all fields null.
							if (result.gpsLocation == null ) {
								result.gpsLocation = new ExifLocation(); 
							}
							
							// Descriptions are stored verbatim, not converted to the
							// degree/minute/second rationals that ExifLocation's setters build.
							switch(tag.getTagType())
							{								
								case 1:		// GPS latitude ref
									result.gpsLocation.latitudeRef = tag.getDescription();
									break;
								case 2:		// GPS latitude
									result.gpsLocation.latitude = tag.getDescription();
									break;
								case 3:		// GPS longitude ref
									result.gpsLocation.longitudeRef = tag.getDescription();
									break;
								case 4:		// GPS longitude
									result.gpsLocation.longitude = tag.getDescription();
									break;
								case 7:		// GPS time stamp
									result.gpsLocation.timeStamp = tag.getDescription();
									break;
								case 29:	// GPS date stamp
									result.gpsLocation.dateStamp = tag.getDescription();
									break;
								case 27:	// GPS processing method
									result.gpsLocation.processingMethod = tag.getDescription();
									break;
								case 5:		// GPS altitude ref
									result.gpsLocation.altitudeRef = tag.getDescription();
									break;
								case 6:		// GPS altitude
									result.gpsLocation.altitude = tag.getDescription();
									break;
							}
						}
					}catch(Exception e){
						continue;
					}
				}
			}
			
		}catch(Exception e){
			LOG.warn(e);			
		}finally {
			perf.logElapsed( "getExifInfoFromImageData");
			CloseUtils.closeQuietly(bytesInputStream);
			CloseUtils.closeQuietly(bisInputStream);
		}
		return result;
	}
	
	/**
	 * Only orientation, make and model are taken from IFD0; other tags are ignored, and exceptions
	 * propagate to the calling loop, which skips the tag.
	 */
	private static void parseExifIfd0Tag(Tag tag, ExifInfo result) throws Exception {
		
		switch (tag.getTagType())
		{
			case ExifIFD0Directory.TAG_ORIENTATION:
			{
				// Integer.valueOf throws NumberFormatException on non-numeric text; the caller
				// then skips the tag and the orientation keeps its earlier value.
				int orientation = Integer.valueOf( tag.getDescription() ); 
				result.setOrientation(toExifOrientation(orientation));
			}break;				
				
			case ExifIFD0Directory.TAG_MAKE:
			{				
				result.make = tag.getDescription();
			}break;
				
			case ExifIFD0Directory.TAG_MODEL:
			{
				result.model = tag.getDescription();
			}break;
		}
	}
	
	private static void parseExifSubIfdTag(Tag tag, ExifInfo result) throws Exception {
		
		switch (tag.getTagType())
		{
			case ExifSubIFDDirectory.TAG_APERTURE:
			{				
				// Every "F" is removed, e.g. "F2.2" becomes "2.2", the bare number saveExifInfo
				// writes to TAG_F_NUMBER.
				result.aperture = tag.getDescription().replace("F", "");
			}break;
				
			case ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL:
			{
				result.dateTime = tag.getDescription();
			}break;
				
			case ExifSubIFDDirectory.TAG_EXPOSURE_TIME:
			{
				result.exposureTime = tag.getDescription();
			}break;
				
			case ExifSubIFDDirectory.TAG_FLASH:
			{
				// Only the exact text "Flash did not fire" gives 0; any other description,
				// including null, gives 1.
				result.flash = "Flash did not fire".equals(tag.getDescription()) ? 0 : 1;
				
			}break;
				
			case ExifSubIFDDirectory.TAG_FOCAL_LENGTH:
			{
				result.focalLength = parseFocalLength(tag);
			}break;

			case ExifSubIFDDirectory.TAG_EXIF_IMAGE_WIDTH:
			{
				result.imageWidth = parsePixelCount(tag);
			}break;

			case ExifSubIFDDirectory.TAG_EXIF_IMAGE_HEIGHT:
			{
				result.imageHeight = parsePixelCount(tag);
			}break;
			
			case ExifSubIFDDirectory.TAG_ISO_EQUIVALENT:
			{
				result.iso = tag.getDescription();
			}break;
				
			case ExifSubIFDDirectory.TAG_WHITE_BALANCE_MODE:
			{
				// Same rule as flash: only the exact text "Auto white balance" gives 0, anything
				// else gives 1.
				result.whiteBalance = "Auto white balance".equals(tag.getDescription()) ? 0 : 1;
			}break;
			
		}
	}
	
	/**
	 * E.g. "4.2 mm" becomes "4.2 ", and parseFloat ignores the trailing space, giving 4.2f.
	 * Unparseable text logs a warning and returns 0. A null description throws before the try and
	 * is skipped by the caller.
	 */
	private static float parseFocalLength(Tag tag){
		float focalLength = 0;
		final String milimeter = " mm";			 
		String temp = tag.getDescription().replace(milimeter, " ");
		try{
			focalLength = Float.parseFloat(temp);
		}catch(Exception e){
			LOG.warn(e);
		}
		return focalLength;
	}
	
	/**
	 * E.g. "4032 pixels" becomes "4032", giving 4032; anything unparseable logs a warning and
	 * returns 0.
	 */
	private static int parsePixelCount(Tag tag){
		int pixcelSize = 0;
		final String pixcelString = " pixels";			 
		String temp = tag.getDescription().replace(pixcelString, "");
		try{
			pixcelSize = Integer.parseInt(temp);
		}catch(Exception e){
			LOG.warn(e);
		}
		return pixcelSize;
	}
}
