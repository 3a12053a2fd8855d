/*
 * Runs the logcat command as a child process and feeds each output line to a listener on a
 * background thread. start clears the log buffer, maps the requested level to a logcat filter,
 * launches the process and spawns the reader thread. stop clears the running flag and destroys the
 * process, which ends the stream, so the reader thread closes its readers and exits. The process
 * and the flag are static, so every caller shares one reader.
 */
package app.logcat;

import app.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Logcat reader: reads log lines from logcat and passes them to a listener.
 */
public class LogcatReader {


   private static Process process;
    private static AtomicBoolean running = new AtomicBoolean(false);

	public static void clearLog() {
		// Command = delete the logs
		String cmd[] = { "logcat", "-c" };
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    public static void start(final LogLineListener listener, Logger.LogLevel filterLevel) {
		clearLog();
        running.set(true);
		String levelString = "";
		// Each filter applies to every tag: for example LOG_WARNING gives "*:W", which shows
		// warnings and errors, and LOG_OFF gives "*:S", which silences all output.
		switch(filterLevel) {
		case LOG_INFO:
			levelString = "*:I";
			break;
		case LOG_DEBUG:
			levelString = "*:D";
			break;
		case LOG_WARNING:
			levelString = "*:W";
			break;
		case LOG_ERROR:
			levelString = "*:E";
			break;
		case LOG_VERBOSE:
			levelString = "*:V";
			break;
		case LOG_OFF:
			levelString = "*:S";
			break;
		}
        try {
            String[] command = { "logcat", "-v", "time", levelString };
            // If exec throws, the exception is swallowed below, no thread is started and the
            // listener never hears anything.
            process = Runtime.getRuntime().exec(command);
            final InputStreamReader inputReader = new InputStreamReader(process.getInputStream());
            final BufferedReader bufferedReader = new BufferedReader(inputReader);
            new Thread(() -> {
                String line;
                // Read until end of stream, then close the readers
                while (running.get()) {
                    try {
                        // readLine blocks until a line arrives and returns null only at end of
                        // stream, such as after stop destroys the process.
                        while ((line = bufferedReader.readLine()) != null) {
                            listener.onLine(line);
                        }
                    } catch (IOException ignored) {
                    }
                    try {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (inputReader != null) {
                            inputReader.close();
                        }
                    } catch (IOException ignored) {
                    }
                    // The outer loop therefore runs at most once.
                    break;
                }
            }).start();
        } catch (Exception e) {
        }
    }


    public static void stop() {
        running.set(false);
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
