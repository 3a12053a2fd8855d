/*
 * Estimates CPU load by sampling each core's counters in /proc/stat twice, 200 ms apart, for every
 * core counted under /sys/devices/system/cpu, then averaging the per-core ratios. It also reads a
 * temperature value through a shell command. getAverageLoad and getLoadPercent build on
 * getCoreLoads, which samples cores one after another while holding the class lock, so a call
 * takes about 200 ms per core and blocks getTemperature meanwhile. File and command failures give
 * 0, or 1 for the core count.
 */
package app.core;

import app.logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

public class CpuInfo {
	private static final String TAG = "CPUInfo";

	public static float getAverageLoad() {
		int s;
		float load = 0;

		float[] loads = getCoreLoads();

		// No cores means no division by zero; the average is 0.
		if (loads.length == 0) {
			return 0;
		}
		for (s = 0; s < loads.length; s++) {
			load += loads[s];
		}

		// Mean of the per-core ratios, e.g. 0.2, 0.4 and 0.6 give 0.4.
		return load / ((float) loads.length);
	}

	public static int getLoadPercent() {
		float load;

		load = getAverageLoad();
		// Truncates toward zero: an average of 0.437 becomes 43.7 and then 43.
		load *= 100;
		load = (int) load;
		return (int) load;
	}

	public static synchronized float[] getCoreLoads() {
		int coreCount;
		float[] cores;
		byte s;

		coreCount = getCoreCount();
		// A core count of 0 gives an empty array, which getAverageLoad turns into 0.
		if (coreCount == 0) {
			return new float[0]; // just in case
		}
		cores = new float[coreCount];
		for (s = 0; s < coreCount; s++) {
			cores[s] = readCoreLoad(s);
		}
		return cores;
	}

	public static synchronized float getTemperature() {
		Process process;

		try {
			process = Runtime.getRuntime().exec("cat sys/class/thermal/thermal_zone0/temp");
			process.waitFor();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = reader.readLine();
			if (line == null) {
				return 0;
			}
			// The value is divided by 1000, so 45000 becomes 45.0; a non-numeric line throws and
			// is caught, giving 0.
			return Float.parseFloat(line) / 1000.0f;
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	private static int getCoreCount() {
		class CpuDirFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Matches entries such as cpu0 and cpu12 but not cpufreq or cpuidle.
				if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
					return true;
				}
				return false;
			}
		}
		try {
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuDirFilter());
			// If listFiles returns null, for example because the directory cannot be read, the
			// NullPointerException is caught and one core is assumed.
			return files.length;
		} catch (Exception ex) {
			return 1;
		}
	}

	private static float readCoreLoad(int core) {
		float load;
		String line;
		String[] pieces;
		long idle;
		long cpu;
		int s;

		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
			// Skips core + 1 lines, so core 0 reads the second line; the first line is the
			// aggregate of all cores.
			for (s = 0; s <= core; s++) {
				reader.readLine();
			}
			line = reader.readLine();
			// If the line reached is not a cpu line, for example because sysfs lists more cores
			// than /proc/stat has lines for, the load is 0.
			if (!line.contains("cpu")) {
				Logger.debug(TAG, "readCore cpu header not found");
				reader.close();
				return 0;
			}
			pieces = line.split(" ");
			// Keeps two sums from the line: one of its first three counters and one of its first
			// eight.
			idle = Long.parseLong(pieces[1]) + Long.parseLong(pieces[2]) + Long.parseLong(pieces[3]);
			cpu = Long.parseLong(pieces[1]) + Long.parseLong(pieces[2]) + Long.parseLong(pieces[3]) + Long.parseLong(pieces[4]) + Long.parseLong(pieces[5]) + Long.parseLong(pieces[6]) + Long.parseLong(pieces[7]) + Long.parseLong(pieces[8]);
			try {
				// The 200 ms pause is the sampling window; an interrupt only shortens it.
				Thread.sleep(200);
			} catch (Exception ex) { }
			// Rewinds to read the same line again for the second sample.
			reader.seek(0);
			for (s = 0; s <= core; s++) {
				reader.readLine();
			}
			line = reader.readLine();
			if (!line.contains("cpu")) {
				Logger.debug(TAG, "readCore cpu header not found 2");
				reader.close();
				return 0;
			}
			reader.close();
			pieces = line.split(" ");
			idle = Long.parseLong(pieces[1]) + Long.parseLong(pieces[2]) + Long.parseLong(pieces[3]) - idle;
			cpu = Long.parseLong(pieces[1]) + Long.parseLong(pieces[2]) + Long.parseLong(pieces[3]) + Long.parseLong(pieces[4]) + Long.parseLong(pieces[5]) + Long.parseLong(pieces[6]) + Long.parseLong(pieces[7]) + Long.parseLong(pieces[8]) - cpu;
			// Ratio of the two deltas, e.g. sums of 1000/4000 and then 1100/4400 give 100/400 =
			// 0.25; if the eight-counter total did not change, 0f/0f gives NaN.
			load = ((float) idle) / ((float) cpu);

			return load;
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			Logger.debug(TAG, "readCore file not found exception: " + ex.getMessage());
			return 0;
		} catch (IOException ex) {
			ex.printStackTrace();
			Logger.debug(TAG, "readCore io exception: " + ex.getMessage());
			return 0;
		}
	}
}
