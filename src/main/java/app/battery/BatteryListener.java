/*
 * Callbacks that BatteryMonitor fires when a battery field differs from its cached value; each
 * call carries the new value.
 */
package app.battery;

public interface BatteryListener
{
	public void onHealthChanged(int health);
	public void onStatusChanged(int status);
	/**
	 * bval is true when value, the plugged code, is above zero.
	 */
	public void onPluggedChanged(boolean bval, int value);
	public void onBatteryAbsent();
	public void onBatteryPresent();
	public void onScaleChanged(int scale);
	public void onLevelChanged(int level, int percent);
	public void onTemperatureChanged(int temperature);
	public void onVoltageChanged(int voltage);
}
