/*
 * Writes audit events as timestamped lines to per-session files under an Audit subdirectory, and
 * lists finished session files for download. setBaseDirectory must run first, because session
 * start, download paths and listing all read the shared directory it sets. The first log call
 * after start-up or after endSession opens a new session path and records the assigned operator,
 * if there is one. Each LogAction then becomes a fixed sentence, stamped with epoch seconds, date
 * and time, and appended as one line. getLogFiles lists the prefixed files in name order, pairs
 * each with an assignment config found from the seconds in its name, and leaves out the newest.
 */
package com.lorrevel.dock.logging;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.logging.Logger;
import app.settings.AppSettings;

import com.lorrevel.dock.download.AssignmentConfig;
import com.lorrevel.dock.download.DockFileHandler;
import com.lorrevel.dock.download.file.DownloadFile;
import com.lorrevel.dock.download.file.LogFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Event and audit logger. Do not use Logger to log Audit events, use this class instead.
 */
public class AuditLogger extends DockFileHandler {

	/**
	 * Used only as the tag for the Logger.debug calls in this class.
	 */
	private static final String TAG = "AuditLogger";

	/**
	 * Subdirectory name that setBaseDirectory appends to the given base path.
	 */
	public static final String AUDIT_LOGS_DIRECTORY = "Audit";
	/**
	 * Static, so it is shared by the single instance. It stays null until setBaseDirectory runs,
	 * and the methods that read it treat null or empty as not set up.
	 */
	private static String directoryPath;
	/**
	 * Path of the current session file. It is null before the first log call and "" after
	 * endSession, and either value makes the next log call start a new session.
	 */
	private String currentLogPath = null;

	/**
	 * Each session file name is this prefix, then "-", the start time in epoch seconds, then the
	 * extension. isAuditFile and getTimeStamp both rely on that layout.
	 */
	private static final String AUDIT_LOG_PREFIX = "PSS-event-log";
	/**
	 * Fixed ending of every session file name, which getTimeStamp strips again.
	 */
	private static final String AUDIT_LOG_FILE_EXTENSION = ".1";

	/**
	 * Line layout: epoch seconds, date, time, then the message, separated by single spaces.
	 */
	private static final String LOG_TEMPLATE = "%1$d %2$s %3$s %4$s";
	/**
	 * Filled with the operator name and the display name for OPERATOR_ASSIGNED.
	 */
	private static final String LOG_OPERATOR_TEMPLATE = "Current operator {\"name\":\"%s\",\"builtIn\":false,\"displayName\":\"%s\"}";

	/**
	 * Created eagerly when the class loads, so getInstance always returns this one object.
	 */
	private static final AuditLogger instance = new AuditLogger();

	private AuditLogger() {}

	public static AuditLogger getInstance(){
		return instance;
	}

	/**
	 * Appends text plus a line separator to the current session file, creating the file first if
	 * it is absent. Each call opens and closes its own writers, so every line is written out
	 * before the call returns. An IOException is printed and dropped, so a failed write loses that
	 * line without telling the caller. Requires currentLogPath to be set, which the public log
	 * method ensures.
	 */
	private void appendLine(final String text) {
		BufferedWriter bufferedWriter = null;
		FileWriter fileWriter = null;
		try {
			File f = new File(currentLogPath);
			if (!f.exists()) {
				f.createNewFile();
			}
			// The true argument opens the file in append mode, so earlier lines of the session
			// stay in place.
			fileWriter = new FileWriter(f.getAbsoluteFile(), true);
		    bufferedWriter = new BufferedWriter(fileWriter);

		    bufferedWriter.write(text);
		    bufferedWriter.newLine();
		    
        } catch ( IOException e) {
            e.printStackTrace();
        } finally {
		    // Closing the buffered writer flushes the text to the file. Each close is guarded
		    // because an exception may have come before that writer existed.
		    try {
				if (bufferedWriter != null)
					bufferedWriter.close();
				if (fileWriter != null)
					fileWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

    /**
     * Events that can be recorded. log(LogAction, String...) turns each handled constant into a
     * fixed sentence, some of them with values supplied by the caller.
     */
    public enum LogAction {
        OPERATOR_ASSIGNED,
        OPERATOR_PRESSED_SOS_START_BUTTON,
        OPERATOR_PRESSED_SOS_STOP_BUTTON,
        OPERATOR_TURNED_ON_SILENT_MODE,
        OPERATOR_TURNED_OFF_SILENT_MODE,
        OPERATOR_TURNED_ON_IR,
        OPERATOR_TURNED_OFF_IR,
        OPERATOR_START_RECORDING,
        OPERATOR_PRESSED_FACE_RECOGNITION_BUTTON,
        OPERATOR_PRESSED_SNAPSHOT_BUTTON,
        OPERATOR_STARTS_ARCHIVE_PLAYBACK,
        OPERATOR_STOPS_ARCHIVE_PLAYBACK,
        REMOTE_STARTS_ARCHIVE_PLAYBACK,
        REMOTE_STOPS_ARCHIVE_PLAYBACK,
        OPERATOR_END_RECORDING,
        OPERATOR_TRY_CLOSE_APPLICATION,
        FACE_RECOGNITION_RESULT_FACE_FOUND,
        FACE_RECOGNITION_RESULT_FACE_SENT,
        FACE_RECOGNITION_RESULT_FACE_NOT_FOUND,
        FACE_RECOGNITION_RESULT_ERROR,
        SOS_EVENT_SENT,
        DEVICE_TURNED_OFF,
        DEVICE_TURNED_ON,
        APPLICATION_STARTED,
        APPLICATION_CLOSED,
        STREAMING_START,
        STREAMING_STOP,
        SERVER_CONNECTED,
        SERVER_DISCONNECTED,
        RECORDING_ENABLED_REMOTELY,
        RECORDING_DISABLED_REMOTELY,
        RECORDING_ENABLED_BY_STREAMING,
        RECORDING_DISABLED_BY_STREAMING,
        SCREEN_ON,
        SCREEN_OFF,
        BATTERY,
        LOW_BATTERY,
        TRY_STOP_RECORDING_BY_OPERATOR_WHILE_STREAMING,
        TRY_STOP_RECORDING_BY_STREAMING_WHILE_STREAMING,
        TRY_STOP_RECORDING_REMOTELY_WHILE_STREAMING,
        TRY_STOP_RECORDING_BY_OPERATOR_WHILE_PRILANO_UNHOLSTERED,
        TRY_STOP_RECORDING_REMOTELY_WHILE_PRILANO_UNHOLSTERED,
        RECORDING_FILE_QUARANTINED,
        FACTORY_RESET_REQUESTED,
        FACTORY_RESET_COMPLETE,
        FACTORY_RESET_FAILED,

        OPERATOR_CREATE_BOOKMARK,

        PRILANO_ERROR,
        PRILANO_HOLSTERED,
        PRILANO_UNHOLSTERED,
        PRILANO_BATTERY,
        PRILANO_ALERT_START,
        PRILANO_START_RECORDING,

        OPERATOR_ENABLED_WEAPON_CHECK,
        OPERATOR_DISABLED_WEAPON_CHECK,

        BEACON_ACTIVATED,
        BEACON_DETECTED,
        BEACON_START_RECORDING,

        OPERATOR_OPENED_BLUETOOTH_SETTINGS,
        OPERATOR_OPENED_ENGINEERING_OPTIONS,
        OPERATOR_OPENED_ANDROID_SETTINGS,
        OPERATOR_LAUNCHED_FACTORY_TEST,

        OPERATOR_ENABLED_EIS,
        OPERATOR_DISABLED_EIS,

        OPERATOR_CONNECTED_UVC_CAMERA,
        OPERATOR_DISCONNECTED_UVC_CAMERA,

        FIPS_CAPABLE,
        FIPS_ENABLED
    }

	/**
	 * Stamps a message with the current time and appends it to the session file. The formatters
	 * use the device's default time zone and locale.
	 */
	@SuppressLint({"SimpleDateFormat", "DefaultLocale"})
	private void log(String message) {

		// One clock reading feeds all three time fields, so the seconds, date and time always
		// describe the same instant.
		long currentTimeMillis = System.currentTimeMillis();

		// Create a calendar object that will convert the date and time value in milliseconds to date. 
		 Calendar calendar = Calendar.getInstance();
		 calendar.setTimeInMillis(currentTimeMillis);
		 Date date = calendar.getTime();

		 SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy");
		 SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");

		 String strDate = sdfDate.format(date);
		 String strTime = sdfTime.format(date);
		
		// Integer division truncates to whole seconds, so 1234567890999 ms gives 1234567890, which
		// is followed by the date, the time and the message.
		String logMessage = String.format(LOG_TEMPLATE, currentTimeMillis / 1000L, strDate, strTime, message);
		
		appendLine(logMessage);
	}

	/**
	 * Entry point for audit events. If no session is open, it starts one before writing, and that
	 * throws IllegalStateException when setBaseDirectory has not been called. Callers must pass as
	 * many params as the action's message reads; too few throw ArrayIndexOutOfBoundsException, and
	 * extra ones are ignored.
	 */
	public void log(LogAction action, String... params) {

		// Both null (never started) and empty (after endSession) count as having no session.
		if (TextUtils.isEmpty(currentLogPath)) {
			startLoggingSession();
		}

		switch (action) {
            // operator actions, keystrokes, and button presses
            case OPERATOR_START_RECORDING:
                log("Recording started by operator");
                break;
            case OPERATOR_END_RECORDING:
                log("Recording stopped by operator");
                break;
            case OPERATOR_CREATE_BOOKMARK:
                log("Bookmark created by operator");
                break;
            case OPERATOR_TURNED_ON_SILENT_MODE:
                log("Silent mode turned on by operator");
                break;
            case OPERATOR_TURNED_OFF_SILENT_MODE:
                log("Silent mode turned off by operator");
                break;
            case STREAMING_START:
                log("Streaming started");
                break;
            case STREAMING_STOP:
                log("Streaming stopped");
                break;
            case OPERATOR_PRESSED_FACE_RECOGNITION_BUTTON:
                log("Face Rec initiated");
                break;
            case OPERATOR_PRESSED_SNAPSHOT_BUTTON:
                log("Snapshot captured");
                break;
            case OPERATOR_PRESSED_SOS_START_BUTTON:
                log("Alert Initiated");
                break;
            case OPERATOR_PRESSED_SOS_STOP_BUTTON:
                log("Alert Stopped");
                break;
            case OPERATOR_TURNED_ON_IR:
                log("IR enabled by operator");
                break;
            case OPERATOR_TURNED_OFF_IR:
                log("IR disabled by operator");
                break;
            case SERVER_CONNECTED:
                log("Connected to EV server");
                break;
            case SERVER_DISCONNECTED:
                log("Disconnect from EV server");
                break;
            case RECORDING_ENABLED_REMOTELY:
                log("Recording started remotely");
                break;
            case RECORDING_DISABLED_REMOTELY:
                log("Recording stopped remotely");
                break;

            case OPERATOR_STARTS_ARCHIVE_PLAYBACK:
                log("Archive playback started by operator");
                break;
            case OPERATOR_STOPS_ARCHIVE_PLAYBACK:
                log("Archive playback stopped by operator");
                break;
            case REMOTE_STARTS_ARCHIVE_PLAYBACK:
                log("Archive playback started remotely");
                break;
            case REMOTE_STOPS_ARCHIVE_PLAYBACK:
                log("Archive playback stopped remotely");
                break;

            case RECORDING_ENABLED_BY_STREAMING:
                log("Recording started by streaming");
                break;
            case RECORDING_DISABLED_BY_STREAMING:
                log("Recording stopped by streaming");
                break;
            case SCREEN_ON:
                log("Screen on");
                break;
            case SCREEN_OFF:
                log("Screen off");
                break;
            case BATTERY:
                // Needs two params, printed with a space between them and a percent sign after the
                // second; for example, "A" and "80" give "Device battery level: A 80%".
                log("Device battery level: " + params[0] + " " + params[1] + "%");
                break;
            case LOW_BATTERY:
                log("Low power " + params[0] + " " + params[1] + "%");
                break;
            case TRY_STOP_RECORDING_BY_OPERATOR_WHILE_STREAMING:
                log("Recording stop attempted by operator but still recording");
                break;
            case TRY_STOP_RECORDING_BY_STREAMING_WHILE_STREAMING:
                log("Recording stop attempted by streaming but still recording");
                break;
            case TRY_STOP_RECORDING_REMOTELY_WHILE_STREAMING:
                log("Recording stop attempted remotely but still recording");
                break;
            case TRY_STOP_RECORDING_BY_OPERATOR_WHILE_PRILANO_UNHOLSTERED:
                log("Recording stop attempted by operator but still recording due to Prilano unholstered");
                break;
            case TRY_STOP_RECORDING_REMOTELY_WHILE_PRILANO_UNHOLSTERED:
                log("Recording stop attempted remotely but still recording due to Prilano unholstered");
                break;
            case OPERATOR_ASSIGNED:
                // params[0] fills the name and params[1] the display name; startLoggingSession
                // passes an empty display name.
                log(String.format(LOG_OPERATOR_TEMPLATE, params[0], params[1]));
                break;

            case OPERATOR_TRY_CLOSE_APPLICATION:
                log("Operator tried to close the application");
                break;

            case DEVICE_TURNED_OFF:
                log("Device turned off");
                break;
            case DEVICE_TURNED_ON:
                log("Device turned on");
                break;
            case APPLICATION_STARTED:
                log("Application started");
                break;
            case APPLICATION_CLOSED:
                log("Application stopped");
                break;

            case FACE_RECOGNITION_RESULT_FACE_FOUND:
                log("Face rec result: face found");
                break;
            case FACE_RECOGNITION_RESULT_FACE_SENT:
                log("Face rec result: event sent");
                break;
            case FACE_RECOGNITION_RESULT_FACE_NOT_FOUND:
                log("Face rec result: face not found");
                break;
            case FACE_RECOGNITION_RESULT_ERROR:
                log("Face rec result: error");
                break;
            case RECORDING_FILE_QUARANTINED:
                // Needs one param, appended after the colon.
                log("Recording file quarantined: " + params[0]);
                break;

            case FACTORY_RESET_REQUESTED:
                log("Factory reset requested");
                break;
            case FACTORY_RESET_COMPLETE:
                log("Factory reset complete");
                break;
            case FACTORY_RESET_FAILED:
                log("Factory reset failed");
                break;

            // Each Prilano case with params needs a value, then a serial.
            case PRILANO_ERROR:
                log("Prilano: sensor error: " + params[0] + " (serial = " + params[1] + ")");
                break;
            case PRILANO_HOLSTERED:
                log("Prilano: weapon holstered: " + params[0] + " (serial = " + params[1] + ")");
                break;
            case PRILANO_UNHOLSTERED:
                log("Prilano: weapon unholstered: " + params[0] + " (serial = " + params[1] + ")");
                break;
            case PRILANO_BATTERY:
                // Needs three params: a value, the serial, then a number shown with a percent
                // sign.
                log("Prilano: battery level: " + params[0] + " (serial = " + params[1] + ") " + params[2] + "%");
                break;
            case PRILANO_ALERT_START:
                log("Alert Initiated by Prilano");
                break;
            case PRILANO_START_RECORDING:
                log("Recording started by Prilano");
                break;

            case OPERATOR_ENABLED_WEAPON_CHECK:
                log("Weapon check mode enabled by operator");
                break;
            case OPERATOR_DISABLED_WEAPON_CHECK:
                log("Weapon check mode disabled by operator");
                break;

            case BEACON_ACTIVATED:
                // Needs one param, the broadcast reason.
                log("Nearby camera activation initiated: reason for broadcast = " + params[0]);
                break;
            case BEACON_DETECTED:
                // Needs two params: the detected camera, then the broadcast reason.
                log("Nearby camera detected: " + params[0] + ", reason for broadcast = " + params[1]);
                break;
            case BEACON_START_RECORDING:
                log("Recording started by nearby camera");
                break;

            case OPERATOR_OPENED_BLUETOOTH_SETTINGS:
                log("Operator opened Bluetooth settings");
                break;
            case OPERATOR_OPENED_ENGINEERING_OPTIONS:
                log("Operator opened engineering options");
                break;
            case OPERATOR_OPENED_ANDROID_SETTINGS:
                log("Operator opened Android settings");
                break;
            case OPERATOR_LAUNCHED_FACTORY_TEST:
                log("Operator launched factory test app");
                break;

            case OPERATOR_ENABLED_EIS:
                log("Operator enabled camera EIS");
                break;
            case OPERATOR_DISABLED_EIS:
                log("Operator disabled camera EIS");
                break;

            case OPERATOR_CONNECTED_UVC_CAMERA:
                log("Operator connected UVC camera");
                break;
            case OPERATOR_DISCONNECTED_UVC_CAMERA:
                log("Operator disconnected UVC camera");
                break;

            case FIPS_CAPABLE:
                // Needs one param, written as given after the colon; FIPS_ENABLED below works the
                // same way.
                log("FIPS mode capable: " + params[0]);
                break;
            case FIPS_ENABLED:
                log("FIPS mode enabled: " + params[0]);
                break;
		}
	}

	/**
	 * Joins the audit directory and the name, and returns null before setBaseDirectory has set the
	 * directory. The name is not checked against the files that actually exist.
	 */
	@Override
	public String getDownloadPath(String filename) {
		if (TextUtils.isEmpty(directoryPath))
			return null;
		return directoryPath + File.separatorChar + filename;
	}

	/**
	 * A name counts as an audit file by its prefix alone; the extension is not checked.
	 */
	public static boolean isAuditFile(String f) {
		return f.startsWith(AUDIT_LOG_PREFIX);
	}

	/**
	 * Recovers the session start time in milliseconds from a file name by removing the extension,
	 * the prefix and the dashes, then parsing what is left. For example,
	 * PSS-event-log-1234567890.1 becomes 1234567890, which gives 1234567890000. A name with other
	 * characters left over throws NumberFormatException, which getLogFiles catches.
	 */
	private static long getTimeStamp(String filename) {
		return Long.parseLong(filename.replace(AUDIT_LOG_FILE_EXTENSION, "").replace(AUDIT_LOG_PREFIX, "").replace("-", "")) * 1000L;
	}
	
	/**
	 * Lists audit session files for download, each with its size and the assignment config matched
	 * to its start time. Returns an empty list when the directory is unset, cannot be listed, or
	 * holds no audit files. Apart from a lone file, the newest session is left out.
	 */
	public List<DownloadFile> getLogFiles() {
		if (TextUtils.isEmpty(directoryPath))
			return new ArrayList<>(0);

		List<DownloadFile> ret = new ArrayList<>();
		File dir = new File(directoryPath);
		
		Logger.debug(TAG, "getLogFiles() in dir " + directoryPath);
		// listFiles returns null when the path is not a directory that can be listed.
		File[] files = dir.listFiles();
		
		if (files == null) {
			Logger.debug(TAG, "getLogFiles() didn't find any audit log files");
			return ret;
		}

		// Sorting by path puts sessions in start order as long as their second counts have the
		// same number of digits. Dropping the last entry below depends on that order.
		Arrays.sort(files);
		for (File f : files) {
			String filename = f.getName();

			if (isAuditFile(filename)) {

				String s = "";
				try {
					// Only a positive time is looked up; zero, a negative value or a parse failure
					// leaves the config string empty.
					long ts = getTimeStamp(filename);
					if (ts > 0) {
						s = AssignmentConfig.findAssignmentConfig(ts);
					}
				} catch (Exception e) {
					// no assignment config for this file
				} finally {
					// Runs in finally, so a file is still listed with an empty config when parsing
					// or the lookup throws.
					ret.add(new LogFile(filename, s, f.length()));
				}
			}
		}
		
		// Drops the final entry in name order, the newest session, when two or more were found; a
		// single file is kept.
		if (ret.size() > 1) { // leave out the last file in the list
			ret.remove(ret.size() - 1);
		}

		Logger.debug(TAG, "Removing empty files from list of " + ret.size() + " files");
		ret = removeEmptyFiles(ret);

		Logger.debug(TAG, "Reporting list of " + ret.size() + " files");

		return ret;
	}		

	/**
	 * Sets the shared directory to basePath plus the Audit subdirectory, and creates that
	 * directory if it is missing. This must be called before the first log call. mkdir creates
	 * only the final level, so basePath must already exist for the directory to be created.
	 */
	public void setBaseDirectory(String basePath) {
		directoryPath = basePath;
		directoryPath += File.separatorChar + AUDIT_LOGS_DIRECTORY;
		File dir = new File(directoryPath);
		if(!dir.exists()) {
			dir.mkdir();
		}
	}
	
	/**
	 * Names a new session file after the current epoch seconds. When an operator is assigned, it
	 * writes that operator as the session's first line.
	 */
	private void startLoggingSession() {
		if (TextUtils.isEmpty(directoryPath)) {
			throw new IllegalStateException("directoryPath is empty");
		}
		// currentLogPath is set before the OPERATOR_ASSIGNED call below, so that call sees an open
		// session and does not start another. The file itself is created on the first write by
		// appendLine.
		currentLogPath = directoryPath + File.separatorChar + AUDIT_LOG_PREFIX + "-" + System.currentTimeMillis() / 1000 + AUDIT_LOG_FILE_EXTENSION;

		if (!TextUtils.isEmpty(AppSettings.getAssignedOperatorName())) {
			final String operatorName = AppSettings.getAssignedOperatorName();
			log(LogAction.OPERATOR_ASSIGNED, operatorName, "");
		}
	}
	
	/**
	 * Clears the session path to the empty string, so the next log call begins a fresh file with a
	 * new time-based name. Two sessions started in the same second get the same name and append to
	 * one file.
	 */
	public void endSession() {
		currentLogPath = "";
	}
}
