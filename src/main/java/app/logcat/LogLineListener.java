/*
 * Receives each line the logcat reader reads, one call per line.
 */
package app.logcat;

public interface LogLineListener {

    void onLine(String line);

}
