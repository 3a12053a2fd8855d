/*
 * Receives orientation angles in degrees from OrientationSensor for each rotation-vector reading.
 */
package app.device;

public interface OrientationCallback
	{ public void onOrientationChanged(double azimuth, double pitch, double roll); }
