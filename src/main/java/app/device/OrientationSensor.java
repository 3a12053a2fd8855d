/*
 * Singleton that reads the rotation-vector sensor and turns each reading into azimuth, pitch and
 * roll in degrees, pushing them to weakly held OrientationCallbacks. The first addCallback into an
 * empty map registers the sensor listener, and removeCallback unregisters it once the map is
 * empty. Static helpers read and write the system auto-rotate setting, asking for write-settings
 * permission first on API 23 and later.
 */
package app.device;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

import app.core.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class OrientationSensor
{
	/**
	 * Created at class load; the constructor calls BaseApplication.getContext(), so that context
	 * must exist before this class is first touched.
	 */
	private static OrientationSensor instance = new OrientationSensor();

	private double azimuth;		// 0 to 360 degrees
	private double pitch;		// 0 to 360 degrees
	private double roll;		// 0 to 360 degrees

	/**
	 * Keyed by hashCode, so two callbacks with equal hash codes replace each other. Weak
	 * references let a callback be collected; cleared entries are skipped during dispatch.
	 */
	private ConcurrentHashMap<Integer, WeakReference<OrientationCallback>> callbacks = null;

	private SensorManager sensorManager = null;
    private Sensor rotationSensor = null;
	/**
	 * A 16-element array makes getRotationMatrixFromVector write a 4x4 matrix, which
	 * remapCoordinateSystem and getOrientation accept.
	 */
	private final float[] rotationMatrix = new float[16];


	private final SensorEventListener sensorListener = new SensorEventListener() {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}

		@Override
		public void onSensorChanged(SensorEvent event) {
			if(event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
				// Locks the outer instance while the angles are written and dispatched.
				synchronized(OrientationSensor.this) {
					SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
					float[] remappedR = new float[16];
					// Swapping the Y and Z axes gives angles for a device held upright rather than
					// lying flat.
					SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedR);
					float[] orientation = new float[3];
					SensorManager.getOrientation(remappedR, orientation);

					// getOrientation returns radians in -π..π; adding 360 and taking modulo 360
					// maps -90° to 270°. Roll is then mirrored: -30° becomes 330°, then 30°, and
					// 0° becomes 360°.
					azimuth = (java.lang.Math.toDegrees(orientation[0]) + 360) % 360;
					pitch = (java.lang.Math.toDegrees(orientation[1]) + 360) % 360;
					roll = 360 - (java.lang.Math.toDegrees(orientation[2]) + 360) % 360;

					// The ConcurrentHashMap iterator tolerates adds and removes during dispatch
					// without throwing.
					Iterator<WeakReference<OrientationCallback>> iter = callbacks.values().iterator();
					while(iter.hasNext()) {
						WeakReference<OrientationCallback> reference = iter.next();
						OrientationCallback cb = reference.get();
						if(cb != null)
							cb.onOrientationChanged(azimuth, pitch, roll);
						}
					}
				}
			}
		};


	private OrientationSensor() {
		callbacks = new ConcurrentHashMap<Integer, WeakReference<OrientationCallback>>();
		sensorManager = (SensorManager) BaseApplication.getContext().getSystemService(android.content.Context.SENSOR_SERVICE);
		}

	public static OrientationSensor getInstance() {
		return instance;
		}

	public static boolean isAutoRotateEnabled() {
		// A missing setting reads as 0, which counts as disabled.
		int orientationRotation = Settings.System.getInt(BaseApplication.getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		if(orientationRotation == 1)
			return true;
		else
			return false;
		}

	public static void setAutoRotate(boolean enable) {

		// From API 23 the user must grant permission to write system settings
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			// Without the permission this opens the settings screen and returns without changing
			// anything, so the caller must call again once it is granted.
			if(!Settings.System.canWrite(BaseApplication.getContext())) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + BaseApplication.getContext().getPackageName()));
				// NEW_TASK is required because the activity is started from the application
				// context, not from an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				BaseApplication.getContext().startActivity(intent);
				return;
				}
			}

		// Get current orientation to restore when returning to non-auto-rotate
		int rotation = ((WindowManager) BaseApplication.getContext().getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		if(!enable) {
			// Stores the current display rotation as the user rotation, so the screen stays at its
			// present orientation once auto-rotate is off.
			Settings.System.putString(BaseApplication.getContext().getContentResolver(), Settings.System.USER_ROTATION, Integer.toString(rotation));
			}

		int value = (enable) ? 1 : 0;
		Settings.System.putInt(BaseApplication.getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, value);
		}

	public void addCallback(OrientationCallback cb) {
		if(cb == null)
			return;     // ignore null reference

		// The sensor is registered only when the map is empty. Without a rotation-vector sensor,
		// callbacks are stored but never called.
		if(callbacks.isEmpty()) {
            // initial callback starts orientation-sensor tracking
            if(sensorManager.getSensorList(Sensor.TYPE_ROTATION_VECTOR).size() != 0) {
				rotationSensor = sensorManager.getSensorList(Sensor.TYPE_ROTATION_VECTOR).get(0);
				// These entries are seeded before registration; each event then overwrites the
				// whole matrix before it is read.
				rotationMatrix[0] = 1;
				rotationMatrix[4] = 1;
				rotationMatrix[8] = 1;
				rotationMatrix[12] = 1;
				sensorManager.registerListener(sensorListener, rotationSensor, SensorManager.SENSOR_DELAY_UI);
				}
			}

		// Adding the same object again replaces its entry rather than duplicating it.
		callbacks.put(cb.hashCode(), new WeakReference<OrientationCallback>(cb));
		}

	public double getAzimuth() { return azimuth; }

	public void setOrientation(double az, double pitch, double roll) {
		synchronized(this) {}
		}

	public double getPitch() { return pitch; }
	public double getRoll() { return roll; }

	public void removeCallback(OrientationCallback cb) {
		if(cb == null)
			return; // ignore null reference

		// Removes whichever entry shares this hashCode.
		callbacks.remove(cb.hashCode());

		if(callbacks.isEmpty())
			// Removed final callback: stop orientation-sensor tracking
			sensorManager.unregisterListener(sensorListener);
		}

}
