package app.device2;

import androidx.exifinterface.media.ExifInterface;

import app.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * JPEG EXIF helpers. Dates are always written and read as UTC.
 */
public class ExifUtils {
    
    private static final String TAG = "ExifUtils";
    
    /**
     * Degrees and minutes are rationals with denominator 1, and seconds are in thousandths.
     */
    private static final String DEGREE_RATIONAL_SEPARATOR = "/1,";
    
    private static final String MINUTE_RATIONAL_SEPARATOR = "/1,";
    
    private static final String SECONDS_DENOMINATOR = "/1000";
    
    private static final String NORTH_REF = "N";
    
    private static final String SOUTH_REF = "S";
    
    private static final String EAST_REF = "E";
    
    private static final String WEST_REF = "W";

    /**
     * Get the timestamp of the creation time of the file
     * @param path the absolute path of the file
     * @return 0 if an error occurs, the timestamp otherwise
     */
    public static long getTimestamp(String path) {
        
        // Case-sensitive: a path ending in ".JPG" is rejected.
        if ( !path.endsWith(".jpg") && !path.endsWith(".jpeg") ) {
            Logger.info(TAG, "NOT A JPEG FILE " + path);
            return 0;
        }
        
        File imageFile = new File(path);
        long timeStamp = 0;
        
        try {
            
            ExifInterface exif = new ExifInterface(imageFile);

            String dateTimeStamp = exif.getAttribute("DateTime");

            // files without a date/time tag keep the default timestamp
            if ( dateTimeStamp == null ) {
                // A missing tag gives 0, the same as an error.
                return timeStamp;
            }

            // the date/time string from the exif contains a date and a time
            SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            
            // the timestamp is expressed in UTC time
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            
            // The tag carries no zone and is read as UTC, matching setTimestamp, so a round trip
            // is exact to the second.
            Date date = format.parse(dateTimeStamp);
            
            timeStamp = date.getTime();
            
        } catch (IOException | ParseException e) {

            Logger.warning("ExifInformation", "Exception getting timestamp info:\n" + e.toString());
        }
        
        return timeStamp;
    }

    /**
     * The GPS coordinates will be stored as degrees, minutes and seconds with millisecond precision
     * @param path the absolute path of the file
     * @param latitude in decimal degrees (i.e. 5.500)
     * @param longitude in decimal degrees (i.e. 4.500)
     * @return true If update was done correctly, false if an error occurred
     */
    public static boolean setGpsLocation(String path, double latitude, double longitude) {

        if ( !path.endsWith(".jpg") && !path.endsWith(".jpeg") ) {
            Logger.info(TAG, "NOT A JPEG FILE " + path);
            return false;
        }
        
        // 0,0 is treated as no fix and rejected.
        if ( latitude == 0 && longitude == 0 ) {
            Logger.info(TAG, "INVALID LOCATION");
            return false;
        }
        
        if ( latitude < -90 || latitude > 90 ) {
            Logger.info(TAG, "INVALID LATITUDE");
            return false;
        }
        
        if ( longitude < -180 || longitude > 180 ) {
            Logger.info(TAG, "INVALID LONGITUDE");
            return false;
        }
        
        File imageFile = new File(path);
        
        try {
            
            ExifInterface exif = new ExifInterface(imageFile);

            double latDegrees, latMinutes, latMilliseconds, absLatitude;

            absLatitude = Math.abs(latitude);

            // Example: 52.51 gives degrees 52, minutes 30 (30.6 floored) and seconds about 36000
            // thousandths. latMinutes/60f is float, so latMilliseconds carries small rounding noise.
            latDegrees = (int) Math.floor( (absLatitude) );
            latMinutes = (int) Math.floor( (absLatitude - latDegrees) * 60 );
            latMilliseconds = (absLatitude - (latDegrees + latMinutes / 60f)) * 3600000;

            // the latitude string will be stored in the format (degrees/1, minutes/1, milliseconds/1000)
            String latitudeString = "" + (int)latDegrees + DEGREE_RATIONAL_SEPARATOR + (int)latMinutes + MINUTE_RATIONAL_SEPARATOR + latMilliseconds + SECONDS_DENOMINATOR;

            // latMilliseconds is concatenated as a double, so the text has a decimal part, such as
            // "0.0/1000" for 5.5.
            double lonDegrees, lonMinutes, lonMilliseconds, absLongitude;

            absLongitude = Math.abs(longitude);

            lonDegrees = (int) Math.floor( (absLongitude) );
            lonMinutes = (int) Math.floor( (absLongitude - lonDegrees) * 60 );
            lonMilliseconds = (absLongitude - (lonDegrees + lonMinutes / 60f)) * 3600000;

            // the longitude string will be stored in the format (degrees/1, minutes/1, milliseconds/1000)
            String longitudeString = "" + (int)lonDegrees + DEGREE_RATIONAL_SEPARATOR + (int)lonMinutes + MINUTE_RATIONAL_SEPARATOR + lonMilliseconds + SECONDS_DENOMINATOR; 

            // update the exif object
            exif.setAttribute("GPSLatitude", latitudeString);
            exif.setAttribute("GPSLongitude", longitudeString);

            // An exact 0 latitude is written as S, and an exact 0 longitude below as W.
            if ( latitude > 0 ) {
                exif.setAttribute("GPSLatitudeRef", NORTH_REF);
            } else {
                exif.setAttribute("GPSLatitudeRef", SOUTH_REF);
            }

            if ( longitude > 0 ) {
                exif.setAttribute("GPSLongitudeRef", EAST_REF);
            } else {
                exif.setAttribute("GPSLongitudeRef", WEST_REF);
            }

            exif.saveAttributes();

            return true;

        } catch (IOException e) {

            Logger.warning("ExifInformation", "IO exception setting GPS info:\n" + e.toString());
        }

        return false;
    }

    /**
     * Store the given timestamp as the date/time of the file, in UTC
     * @return true If update was done correctly, false if an error occurred
     */
    public static boolean setTimestamp(String path, long timeStamp) {

        if ( !path.endsWith(".jpg") && !path.endsWith(".jpeg") ) {
            Logger.info(TAG, "NOT A JPEG FILE " + path);
            return false;
        }

        File imageFile = new File(path);

        try {

            ExifInterface exif = new ExifInterface(imageFile);

            Date date = new Date(timeStamp);

            // Same pattern and zone as getTimestamp. Milliseconds are dropped.
            SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

            // the timestamp is expressed in UTC time
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            String dateTimeString = format.format(date);

            exif.setAttribute("DateTime", dateTimeString);
            exif.setAttribute("DateTimeOriginal", dateTimeString);

            exif.saveAttributes();

            return true;

        } catch (IOException e) {

            Logger.warning("ExifInformation", "IO exception setting timestamp info:\n" + e.toString());
        }

        return false;
    }

    /**
     * Store the offset of the given time zone at the given timestamp in the file
     * @return true If update was done correctly, false if an error occurred
     */
    public static boolean setTimeZoneOffset(String path, String timeZoneId, long timeStamp) {

        if ( !path.endsWith(".jpg") && !path.endsWith(".jpeg") ) {
            Logger.info(TAG, "NOT A JPEG FILE " + path);
            return false;
        }

        File imageFile = new File(path);

        try {

            ExifInterface exif = new ExifInterface(imageFile);

            // The offset is in ms at that instant, so daylight time applies. An unknown id yields
            // GMT, giving "+00:00".
            int offset = TimeZone.getTimeZone(timeZoneId).getOffset(timeStamp);
            
            // Example: 19800000 ms gives 5 hours and 30 minutes, "+05:30". -9000000 gives
            // "-02:30".
            int offsetHours = Math.abs(offset) / 3600000;
            int offsetMinutes = (Math.abs(offset) - offsetHours * 60 * 60 * 1000) / 60000;
            
            String hours = String.format("%02d", offsetHours);
            String minutes = String.format("%02d", offsetMinutes);

            // the offset time string will be stored in the format (+|-)hh:mm\0
            String offsetTimeString = (offset < 0 ? "-" : "+") + hours + ":" + minutes + '\0';

            // Both tags receive the same NUL-terminated value.
            exif.setAttribute("OffsetTime", offsetTimeString);
            exif.setAttribute("OffsetTimeOriginal", offsetTimeString);

            exif.saveAttributes();

            return true;

        } catch (IOException e) {

            Logger.warning("ExifInformation", "IO exception setting timestamp offset info:\n" + e.toString());
        }

        return false;
    }
}
