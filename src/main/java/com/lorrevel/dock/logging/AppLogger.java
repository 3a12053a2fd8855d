package com.lorrevel.dock.logging;

import app.logging.Logger;

import com.lorrevel.dock.download.DockFileHandler;
import com.lorrevel.dock.download.file.DownloadFile;
import com.lorrevel.dock.download.file.LogFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A {@link DockFileHandler} that deals with app log files for download
 */
public class AppLogger extends DockFileHandler {

    private static final String TAG = "AppLogger";

    private AppLogger() {}
    private static AppLogger sInstance;

    /**
     * Return the download path of the given log file.
     * @param logFileName the name of the log file
     * @return the path of the log file
     */
    @Override
    public String getDownloadPath(String logFileName) {
        return Logger.getLogFilePath(logFileName);
    }

    /**
     * Getter for the AppLogger instance
     * @return the instance
     */
    public static AppLogger getInstance() {
        // Created on the first call and reused on every later call.
        if (sInstance == null)
            sInstance = new AppLogger();
        return sInstance;
    }

    /**
     * Cuts at the last dot and appends getLogSuffix(), so the dot itself is dropped and the new
     * name is the stem plus that suffix. A failed rename is only logged, and the file keeps its
     * old name.
     */
    private void updateOldLogFileExtensions() {
        // update any extensions from the old format to the new format
        List<File> logFiles = Logger.listLogFiles(true);
        for (File logFile : logFiles) {
            String logFilePath = logFile.getAbsolutePath();
            if (logFilePath.endsWith(Logger.getTextSuffix())) {
                Logger.debug(TAG, "Found old log file extension - renaming " + logFilePath);

                String newLogFileLocation = logFilePath.substring(0, logFilePath.lastIndexOf("."))
                        + Logger.getLogSuffix();

                Logger.debug(TAG, "New log file name = " + newLogFileLocation);

                boolean fileRenamed = logFile.renameTo(new File(newLogFileLocation));
                if (fileRenamed) {
                    Logger.debug(TAG, "Successfully renamed file");
                } else {
                    Logger.error(TAG, "FAILED to rename file");
                }
            }
        }
    }

    /**
     * Get a list of the current download log files
     *
     * @return List of current download log files
     */
    public List<DownloadFile> getLogFiles() {
        // Runs first so the listing below already sees the renamed files.
        updateOldLogFileExtensions();

        List<File> logFiles = Logger.listLogFiles(true);
        List<DownloadFile> downloadFiles = new ArrayList<>();

        for (File logFile : logFiles) {
            // App logs always get an empty description.
            downloadFiles.add(new LogFile(logFile.getName(), "", logFile.length()));
        }

        Logger.debug(TAG, "Removing empty files from list of " + downloadFiles.size() + " files");
        downloadFiles = removeEmptyFiles(downloadFiles);

        Logger.debug(TAG, "Reporting list of " + downloadFiles.size() + " files");
        return downloadFiles;
    }

    /**
     * Files still ending in the old text suffix do not match.
     */
    public boolean isAppLogFile(String filename) {
        return filename.endsWith(Logger.getLogSuffix());
    }
}
