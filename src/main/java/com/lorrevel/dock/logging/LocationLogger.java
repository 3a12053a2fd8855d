/*
 * Appends location fixes as CSV lines to a file named after the time the instance's first fix
 * arrived, in a "location" folder under the given data path. logLocation picks the file path
 * lazily and reuses it for the rest of the instance's life. getLogFiles turns each .fix file name
 * back into a timestamp and asks AssignmentConfig for the matching assignment name, falling back
 * to an empty name when parsing or lookup fails. The folder path and date formatter are static, so
 * every instance shares them.
 */
package com.lorrevel.dock.logging;

import android.location.Location;

import app.logging.Logger;

import com.lorrevel.dock.download.AssignmentConfig;
import com.lorrevel.dock.download.DockFileHandler;
import com.lorrevel.dock.download.file.DownloadFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationLogger extends DockFileHandler {
    public final static String LOCATION_DIRECTORY = "location";
    public static final String FIX_FILE_EXTENSION = ".fix";
    /**
     * Static, so the most recent constructor call sets the folder for every instance.
     */
    private static String directoryPath;
    private static SimpleDateFormat sdf;
    private final static String TAG = "LocationLogger";
    private String m_location_log_file = null;

    static {
        sdf = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss");
    }

    /**
     * Reverses the naming in logLocation: every ".fix" occurrence is removed and the rest must
     * match the formatter pattern, otherwise ParseException is thrown.
     */
    private static long getTimeStamp(String filePath) throws ParseException {
        String strippedFileName = filePath.replace(FIX_FILE_EXTENSION, "");
        Date date = sdf.parse(strippedFileName);
        return date.getTime();
    }

    public static boolean isLocationFile(String filePath) {
        return filePath.endsWith(FIX_FILE_EXTENSION);
    }

    public LocationLogger(String dataPath) {
        directoryPath = dataPath;
        directoryPath += File.separatorChar + LOCATION_DIRECTORY;
        File dir = new File(directoryPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    @Override
    public String getDownloadPath(String file) {
        return directoryPath + File.separatorChar + file;
    }

    public List<DownloadFile> getLogFiles() {
        List<DownloadFile> files = new ArrayList<>();
        File directory = new File(directoryPath);
        Logger.debug(TAG, "getLogFiles() in dir " + directoryPath);
        // The assignment history is fetched here only to log its timestamps.
        List<AssignmentConfig> prevAssignments = AssignmentConfig.getAssignmentHistory();
        Logger.debug(TAG, "getLogFiles() got " + prevAssignments.size() + " previous assignments");
        for(AssignmentConfig assign : prevAssignments) {
           Logger.debug(TAG, "getLogFiles() assignment ts = " + assign.getAssignmentTimestamp());
        }
        File[] fileList = directory.listFiles();
        if (fileList == null) {
            Logger.debug(TAG, "getLogFiles() didn't find any location files");
            return files;
        }
        Logger.debug(TAG, "getLogFiles() found " + fileList.length + " files");
        for (File file : fileList) {
            String fileName = file.getName();
            if (isLocationFile(fileName)) {
                com.lorrevel.dock.download.file.LogFile dockfile = null;
                try {
                    long timeStamp = getTimeStamp(fileName);
                    String assignmentName = "";
                    // A zero or negative timestamp leaves the assignment name empty.
                    if(timeStamp > 0) {
                        assignmentName = AssignmentConfig.findAssignmentConfig(timeStamp);
                    }
                    dockfile = new com.lorrevel.dock.download.file.LogFile(fileName, assignmentName, file.length());
                } catch (Exception ex) {
                    dockfile = new com.lorrevel.dock.download.file.LogFile(fileName, "", file.length());
                } finally {
                    if (dockfile == null) {
                        dockfile = new com.lorrevel.dock.download.file.LogFile(fileName, "", file.length());
                    }
                    files.add(dockfile);
                }
            }
        }

        Logger.debug(TAG, "Removing empty files from list of " + files.size() + " files");
        files = removeEmptyFiles(files);
        Logger.debug(TAG, "Reporting list of " + files.size() + " files");

        return files;
    }

    public void logLocation(Location location) {
        if (location == null) {
            return;
        }

        // The name is fixed at the first non-null fix; every later fix from this instance goes to
        // that same file.
        if (m_location_log_file == null) {
            Date date = new Date();
            String dateString = sdf.format(date);
            String filename = dateString + ".fix";
            m_location_log_file = directoryPath + File.separatorChar + filename;
        }

        long time = System.currentTimeMillis();
        long timeLocation = location.getTime();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        double accuracy = location.getAccuracy();
        double altitude = location.getAltitude();
        location.getProvider();
        // Columns are the current time in ms, fix time in ms, latitude, longitude, accuracy and
        // altitude; no header line is written.
        String line = "" + Long.toString(time) + "," + Long.toString(timeLocation) + "," + Double.toString(latitude)
                + "," + Double.toString(longitude) + "," + Double.toString(accuracy) + "," + Double.toString(altitude);

        BufferedWriter bw = null;
        FileWriter fw = null;

        try {
            File file = new File(m_location_log_file);

            if (!file.exists()) {
                file.createNewFile();
            }

            fw = new FileWriter(file.getAbsoluteFile(), true);
            bw = new BufferedWriter(fw);
            // Each line ends with its own newline, so a new file needs no separator before its
            // first row.
            bw.write(line);
            bw.newLine();
        } catch (IOException e) {
            // A failed write is only printed and that fix is dropped.
            e.printStackTrace();
        } finally {
            try {
                if (bw != null)
                    bw.close();
                if (fw != null)
                    fw.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
