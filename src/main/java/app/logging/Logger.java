/*
 * A static logging front end. Each level method drops messages below the configured level, then
 * sends the rest either to the platform log or, stamped with a time, to the log file and the
 * remote session. configure must run first: level starts at LOG_OFF, and the file and remote
 * outputs are enabled only if configure reports them ready. With platform logs on, a logcat reader
 * feeds lines back through dispatch so they still reach the file and remote outputs.
 */
package app.logging;

import android.annotation.SuppressLint;
import android.util.Log;

import app.logcat.LogcatReader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class Logger {

    //
    // Member Variables
    //
    private static String fileTag = "";
    private static boolean initialized = false;
    private static boolean androidLog = false;

    // Thread Operations
    private static final AtomicBoolean remoteReady = new AtomicBoolean(false);
    private static final AtomicBoolean fileReady = new AtomicBoolean(false);

    //
    // Enumeration
    //
    public enum LogLevel {
        LOG_OFF,
        LOG_VERBOSE,
        LOG_DEBUG,
        LOG_INFO,
        LOG_WARNING,
        LOG_ERROR
    }

    /**
     * LOG_OFF suppresses every message until configure sets a level.
     */
    private static LogLevel level = LogLevel.LOG_OFF;

    //
    // Getter Methods
    //
    public static String getTextSuffix(){
        return ".txt";
    }

    public static String getLogSuffix(){
        return ".applog";
    }

    /**
     * Joins the arguments with no separator; null arguments appear as the text null.
     */
    private static String join(Object... args) {
        String result = "";
        for (Object arg : args)
            result += arg;
        return result;
    }

    //
    // Logging Methods
    //
    public static void debug(String tag, String msg) {

        // Levels compare by ordinal, lower meaning more verbose. With level LOG_INFO (3), debug
        // (2) is dropped while warning (4) and error (5) pass.
        if(level == LogLevel.LOG_OFF || LogLevel.LOG_DEBUG.ordinal() < level.ordinal()) {
            return;
        }

        if(androidLog){
            Log.d(tag, msg);
        } else {
            writeLine("d", tag, msg);
        }
    }

    public static void debugFormat(String tag, Object... params) {

        String msg = join(params);
        if (msg == null) {
            return;
        }
        debug(tag, msg);
    }

    public static void error(String tag, String msg) {

        if (level == LogLevel.LOG_OFF || LogLevel.LOG_ERROR.ordinal() < level.ordinal()) {
            return;
        }

        if (androidLog) {
            Log.e(tag, msg);
        } else {
            writeLine("e", tag, msg);
        }
    }

    public static void errorFormat(String tag, Object... params) {

        String msg = join(params);
        if (msg == null) {
            return;
        }
        error(tag, msg);
    }

    @SuppressLint("SimpleDateFormat")
    private static void writeLine(String type, String tag, String msg) {

        // Lines look like "MM-dd HH:mm:ss:SSS D/tag: msg". A new formatter is created on every
        // call.
        SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");

        String line = String.format("%s %s/%s: %s",
       f.format(new Date()), type.toUpperCase(), tag, msg);

       dispatch(line);
    }

    public static String getLogFilePath(String filename) {
        return LogFileWriter.getLogPath(filename);
    }

    public static List<File> listLogFiles(boolean ignoreCurrent) {

        List<File> files = LogFileWriter.listLogFiles(ignoreCurrent);
        // Sorting by name follows the creation timestamp in the file name, down to the second.
        Collections.sort(files, (f1, f2) -> f1.getName().compareTo(f2.getName()));
        return files;
    }

    private static String threadPrefix() {
        return "Thread{" + Thread.currentThread().getName() + ") : ";
    }

    public static void info(String tag, String msg) {

        if(level == LogLevel.LOG_OFF || LogLevel.LOG_INFO.ordinal() < level.ordinal()) {
            return;
        }

        if(androidLog) {
            Log.i(tag, msg);
        } else {
            writeLine("i", tag, msg);
        }
    }

    public static void infoFormat(String tag, Object... params) {

        String msg = join(params);
        if (msg == null) {
            return;
        }
        info(tag, msg);
    }

    private static void dispatch(String line) {

        // Each output is used only if configure reported it ready. File writes are queued, while
        // remote lines are sent directly.
        if (fileReady.get()) {
            LogFileWriter.writeAsync(line);
        }
        if (remoteReady.get()) {
            RemoteLogSession.send(line);
        }
    }

    //
    // Enable/Disable Methods
    //
    public static void configure(String folder, LogLevel level, boolean enablePlatformLogs) {

        // Safe to call again. connect returns early when already connected, selectFile keeps the
        // file for the same folder, and the logcat reader is stopped before it restarts so only
        // one runs.
        Logger.androidLog = enablePlatformLogs;
        fileTag = folder;
        Logger.level = level;

        remoteReady.set(RemoteLogSession.connect());
        fileReady.set(LogFileWriter.selectFile(fileTag));

        if (androidLog) {
            LogcatReader.stop();
            LogcatReader.start(Logger::dispatch, Logger.level);
        }
    }

    /**
     * Turns off all output and clears the file selection, so the next configure with the same
     * folder creates a new file.
     */
    public static void reset() {

        level = LogLevel.LOG_OFF;
        initialized = false;

        LogcatReader.stop();
        RemoteLogSession.disconnect();
        LogFileWriter.reset();
    }

    /**
     * The Thread variants put the current thread's name in front of the message, then pass it to
     * the matching level method.
     */
    public static void debugThread(String tag, Object... params){

        String msg = join(params);
        if(msg == null){
            return;
        }
        debug(tag, threadPrefix() + msg);
    }

    public static void errorThread(String tag, Object... params){

        String msg = join(params);
        if(msg == null){
            return;
        }
        error(tag, threadPrefix() + msg);
    }

    public static void infoThread(String tag, Object... params){

        String msg = join(params);
        if(msg == null){
            return;
        }
        info(tag, threadPrefix() + msg);
    }

    public static void verboseThread(String tag, Object... params){

        String msg = join(params);
        if(msg == null){
            return;
        }
        verbose(tag, threadPrefix() + msg);
    }

    public static void warningThread(String tag, Object... params){

        String msg = join(params);
        if(msg == null){
            return;
        }
        warning(tag, threadPrefix() + msg);
    }

    public static void verbose(String tag, String msg) {

        if(level == LogLevel.LOG_OFF || LogLevel.LOG_VERBOSE.ordinal() < level.ordinal()){
            return;
        }

        if(androidLog){
            Log.v(tag, msg);
        }else{
            writeLine("v", tag, msg);
        }
    }

    public static void warning(String tag, String msg) {

        if(level == LogLevel.LOG_OFF || LogLevel.LOG_WARNING.ordinal() < level.ordinal()){
            return;
        }

        if(androidLog){
            Log.w(tag, msg);
        }else{
            writeLine("w", tag, msg);
        }
    }

    public static void logMethod(String tag, Class c) {

        // Logs the class name with the method name found at index 3 of the current thread's stack
        // trace.
        String message = c.getName() + " - " + Thread.currentThread().getStackTrace()[3].getMethodName();
        debug(tag, message);
    }
}
