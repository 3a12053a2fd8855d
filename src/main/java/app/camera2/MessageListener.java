/*
 * Receives informational and warning messages as plain strings.
 */
package app.camera2;

public interface MessageListener{

    void onInfo(String msg);
    void onWarning(String msg);
}
