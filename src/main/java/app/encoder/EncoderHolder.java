/*
 * Lazily creates a single SecureEncoder rooted at the app's files directory and returns that same
 * instance on later calls.
 */
package app.encoder;

import app.core.BaseApplication;

import com.lorrevel.edgevisencodersdk.SecureEncoder;

public final class EncoderHolder
{
    private static SecureEncoder sharedEncoder = null;

    public static SecureEncoder getSharedEncoder() {
        if (sharedEncoder == null) {
            sharedEncoder = new SecureEncoder(BaseApplication.getContext().getFilesDir().getAbsolutePath());
        }
        return sharedEncoder;
    }
}
