/*
 * Writes log lines to files in a logs folder on external storage, on one background thread.
 * selectFile creates a file named by timestamp the first time a folder name is given. writeAsync
 * queues lines that are appended to the current file, and a new file starts once the current one
 * grows past 10 MB. All state is static and is driven by Logger.
 */
package app.logging;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class LogFileWriter {

    private static String currentFile;
    private static String lastPath;

    /**
     * One worker thread with an unbounded queue, so lines are appended in the order writeAsync was
     * called and callers never block.
     */
    private static final Executor writerExecutor = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss_S");

    static {
        lastPath = "";
    }

    /**
     * Truncating integer division turns bytes into whole megabytes. Any exception, including one
     * from a null name, gives 0.
     */
    private static long fileSizeMb(String filename) {

        long size;

        try {
            File file = new File(filename);
            size = file.length();
            size = size / 1024; // Kb
            size = size / 1024; // Mb
        } catch (Exception e) {
            size = 0;
        }
        return size;
    }

    public static List<File> listLogFiles(boolean ignoreCurrent) {

        List<File> files = new ArrayList<>();
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "logs");
            File[] contents = dir.listFiles();

            if (contents == null) {
                return files;
            }

            String currentFile = getCurrentFile();
            for (File entry : contents) {

                // Empty files are skipped.
                if (entry.length() == 0) {
                    continue;
                }
                if (entry.getAbsolutePath().equals(currentFile) && ignoreCurrent) {
                    continue;
                }
                files.add(entry);
            }
        } catch (Exception e) {
        }
        return files;
    }

    private static String createLogFile() {

        String path = "";
        File file;

        try {
            File folder = new File(Environment.getExternalStorageDirectory(), "logs");

            // Creates the folder if it is missing. The new file is used only when createNewFile
            // reports it was newly made; otherwise the empty path is returned.
            if(!folder.exists() ? folder.mkdir(): true) {
                file = new File(folder, fileNameFormat.format(new Date()) + Logger.getLogSuffix());

                if(file.createNewFile()) {
                    path = file.getAbsolutePath();
                }
            }
        }catch(Exception e){
            path = "";
        }
        return path;
    }

    public static void reset() {

        lastPath = "";
        currentFile = "";
    }

    public static String getLogPath(String filename) {
        return new File(Environment.getExternalStorageDirectory(),
                "logs").getAbsolutePath() + File.separatorChar + filename;
    }

    public static boolean selectFile(String folder) {

        if (TextUtils.isEmpty(folder)) {
            return false;
        }
        // The same folder name keeps the current file and creates nothing new. The argument is
        // only compared and remembered, and files always go into the logs folder.
        if (lastPath.equals(folder)) {
            return true;
        }

        lastPath = folder;

        currentFile = createLogFile();

        return !TextUtils.isEmpty(currentFile);
    }

    public static String getCurrentFile() {
        return currentFile;
    }

    public static void writeAsync(final String line) {

        writerExecutor.execute(() -> {

            try {
                // Because megabytes are truncated, a file rotates only from 11 MB on: a 10.9 MB
                // file reports 10 and keeps receiving lines.
                if (fileSizeMb(currentFile) > 10) {
                    currentFile = createLogFile();
                }
                if (!TextUtils.isEmpty(currentFile)) {

                    appendLine(currentFile, line);
                }
            } catch (IOException e) {
            }
        });
    }

    /**
     * Opens in append mode, so each call adds one newline-terminated line, encoded with the
     * platform default charset.
     */
    private static void appendLine(String filename, String line) throws IOException {

        File file = new File(filename);

        FileOutputStream stream = new FileOutputStream(file, true);
        stream.write((line + "\n").getBytes());
        stream.flush();
        stream.close();
    }
}
