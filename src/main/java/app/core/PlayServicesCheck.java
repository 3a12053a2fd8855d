package app.core;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.device2.DeviceUtils;

public class PlayServicesCheck {
    private final static String NOT_SUPPORTED_MESSAGE = "Current version only supports devices with Google Play Services";

    /**
     * Checks if Google Play Services are available on the device. If they are not but the error
     * can be resolved by the user, it shows the Google Play Services error dialog; otherwise it
     * shows a message and finishes the activity
     * @param activity the calling activity
     * @param requestCode request code for the error dialog
     * @return true if Google Play Services are available, otherwise false
     */
    public static boolean checkAvailable(Activity activity, int requestCode) {
        // There are three outcomes. Available returns true. A user-resolvable error shows the
        // platform dialog, whose result comes back under requestCode. Anything else shows a toast
        // and finishes the activity. Both failure paths return false, so callers must not go on as
        // if the services exist.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int availability = apiAvailability.isGooglePlayServicesAvailable(activity);
        if (availability == ConnectionResult.SUCCESS) {
            return true;
        } else if (apiAvailability.isUserResolvableError(availability)) {
            Dialog dialog = apiAvailability.getErrorDialog(activity, availability, requestCode);
            dialog.show();
            return false;
        } else {
            PlayServicesCheck.showErrorAndExit(activity, NOT_SUPPORTED_MESSAGE);
            return false;
        }
    }

    private static void showErrorAndExit(Activity activity, String message) {
        DeviceUtils.showToast(message, activity);
        activity.finish();
    }
}
