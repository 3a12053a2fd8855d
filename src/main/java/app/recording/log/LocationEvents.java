/*
 * Forwards device locations to one shared LocationLogger.
 */
package app.recording.log;

import android.location.Location;

import app.settings.AppSettings;

import com.lorrevel.dock.logging.LocationLogger;

public class LocationEvents {

    /**
     * Built once when the class loads, so the archive location is read at that moment and later
     * setting changes do not affect it.
     */
    private static LocationLogger locationLogger = new LocationLogger(AppSettings.getArchiveLocation());

    public static void logLocation(Location location) {
        locationLogger.logLocation(location);
    }

}
