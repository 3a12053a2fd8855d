package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import app.logging.Logger;

/**
 * Shows a dialog for each license result and blocks until it is closed. It then passes the result
 * to the delegate or, without one, finishes the host activity with resultCode. Because the wait
 * blocks the calling thread while the dialog runs on the UI thread, callbacks must come from a
 * thread other than the UI thread.
 */
public class LicenseChecker implements LicenseCallback {
    private static final String LOG_TAG = "Licensing Response";
    private static final String PREFS_NAME = "licence_prefs";
    private static final String SECOND_WARNING_SUFFIX = "second_warning";

    /** Optional delegate that receives the callbacks after the dialog has been shown
     */
    private LicenseCallback delegate = null;
    private int resultCode;
    private Activity hostActivity = null;
    private AlertDialog dialog = null;
    private Object dialogLock= new Object();

    public LicenseChecker(Activity activity, int resultCode) {
        this(activity, resultCode, null);
    }

    public LicenseChecker(Activity activity, int resultCode, LicenseCallback delegate) {
        hostActivity = activity;
        this.resultCode = resultCode;
        this.delegate = delegate;
    }

    /** Displays the licensed notification, then notifies the delegate or, without one,
     * finishes the host activity with the result code
     * @param source to indicate who initiated the license checking and who the callback is sent to
     */
    @Override
    public void showLicensed(String source) {
        showDialogAndWait(hostActivity.getString(AppResources.StringResources.license_dialog_title), hostActivity.getString(AppResources.StringResources.licensed_message));
        if (this.delegate != null){
            this.delegate.showLicensed(source);
        } else {
            hostActivity.setResult(this.resultCode);
            hostActivity.finish();
        }
    }

    /**
     * Displays the retry notification, then notifies the delegate or, without one,
     * finishes the host activity with the result code
     * @param source to indicate who initiated the license checking and who the callback is sent to
     */
    @Override
    public void showRetry(String source) {
        showDialogAndWait(hostActivity.getString(AppResources.StringResources.license_dialog_title), hostActivity.getString(AppResources.StringResources.retry_message));
        if (this.delegate != null){
            this.delegate.showRetry(source);
        } else {
            hostActivity.setResult(this.resultCode);
            hostActivity.finish();
        }
    }

    /**
     * Displays the unlicensed notification, then notifies the delegate or, without one,
     * finishes the host activity with the result code
     * @param source to indicate who initiated the license checking and who the callback is sent to
     */
    @Override
    public void showUnlicensed(String source) {
        showDialogAndWait(hostActivity.getString(AppResources.StringResources.license_dialog_title), hostActivity.getString(AppResources.StringResources.unlicensed_message));

        if (this.delegate != null) {
            this.delegate.showUnlicensed(source);
        } else {
            hostActivity.setResult(this.resultCode);
            hostActivity.finish();
        }
    }

    @Override
    public void cancel() {
        // Wakes a thread blocked in showDialogAndWait before dismissing, so closing the license UI
        // also releases the waiting caller.
        synchronized (dialogLock) {
            dialogLock.notify();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Clears the stored expiry warning flags
     * @param source key under which the warning flags are stored
     */
    @Override
    public void clearStoredLicense(String source) {
        // The first-warning flag is stored under source and the second under source +
        // "second_warning"; both are removed. commit writes synchronously.
        SharedPreferences settings = hostActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(source);
        editor.remove(source + SECOND_WARNING_SUFFIX);
        editor.commit();
    }    

    @Override
    public void recordLicenseExpiry(String licenseExpiryTime, String source) {
        boolean didFirstWarningIssue, didSecondWarningIssue;
        long expirySeconds;

        SharedPreferences prefs = hostActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // see if we've previously recorded that we need to warn about a shortly-running-out license
        didFirstWarningIssue = prefs.getBoolean(source, false);
        didSecondWarningIssue = prefs.getBoolean(source + SECOND_WARNING_SUFFIX, false);

        // defaulting to 48 hours
        final int defaultExpirySeconds = 86400 * 2; 
        // A non-numeric expiry time is logged and treated as 48 hours (172,800 seconds).
        try {
            expirySeconds= Long.parseLong(licenseExpiryTime);
        } catch (NumberFormatException nfe) {
            Logger.error(LOG_TAG, nfe.getMessage());
            expirySeconds = defaultExpirySeconds;
        }
        
        // Each warning shows at most once per source until clearStoredLicense resets the flags.
        // The first shows whatever time remains, for example 3,601 s shows 2 hours. The second
        // needs the first to have been shown and under 7,200 s remaining, for example 61 s shows 2
        // minutes.
        if (!didFirstWarningIssue) {
            // The first time we encounter an expiring license, display the message with
            // the whole number, rounded up, of hours until expiration
            showDialogAndWait(hostActivity.getString(AppResources.StringResources.license_dialog_title), hostActivity.getString(AppResources.StringResources.expiry_warning_message).replace("EXPIRE_HOURS", (expirySeconds + 3599) / 60 / 60 + ""));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(source, true);
            editor.commit();
        } else if (!didSecondWarningIssue && expirySeconds < 60 * 60 * 2) {
            // The second time we encounter an expiring license, with less than 2 hours
            // remaining, display the message with the whole number, rounded up, of minutes until expiration
            showDialogAndWait(hostActivity.getString(AppResources.StringResources.license_dialog_title), hostActivity.getString(AppResources.StringResources.expiry_soon_message) +" " + (expirySeconds + 59) / 60 + " " + hostActivity.getString(AppResources.StringResources.minutes_label));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(source + SECOND_WARNING_SUFFIX, true);
            editor.commit();
        }
    } 

    /**
     * Displays the expired notification, then notifies the delegate or, without one,
     * finishes the host activity with the result code
     * @param source to indicate who initiated the license checking and who the callback is sent to
     */
    @Override
    public void showExpired(String source) {
        showDialogAndWait(hostActivity.getString(AppResources.StringResources.license_dialog_title), hostActivity.getString(AppResources.StringResources.expired_message));
        if (this.delegate != null) {
            this.delegate.showExpired(source);
        } else {
            hostActivity.setResult(this.resultCode);
            hostActivity.finish();
        }
    }

    /**
     * Displays the invalid license notification, then notifies the delegate or, without one,
     * finishes the host activity with the result code
     */
    @Override
    public void showInvalidLicense() {
        showDialogAndWait(hostActivity.getString(AppResources.StringResources.license_dialog_title), hostActivity.getString(AppResources.StringResources.invalid_license_message));
        if (this.delegate != null) {
            this.delegate.showInvalidLicense();
        } else {
            hostActivity.setResult(this.resultCode);
            hostActivity.finish();
        }
    }


    /**
     * Both the OK button and cancel notify dialogLock, and notify wakes only one waiting thread.
     * An interrupt also ends the wait, without any message.
     */
    private void showDialogAndWait(final String title, final String message) {
        // Shows the dialog on the UI thread and blocks until it is confirmed or cancelled
        hostActivity.runOnUiThread (new Runnable()
        { 
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, AppResources.StyleResources.license_dialog_theme);
                builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        synchronized (dialogLock) {
                            dialogLock.notify();
                        }
                        dialogInterface.cancel();
                    }
                });
                // Only one dialog is kept: a new one dismisses any dialog still showing before
                // replacing it.
                if(dialog != null){
                    dialog.dismiss();
                }
                dialog = builder.create();
                dialog.show();
            }
        });

        synchronized (dialogLock) {
            try {
                dialogLock.wait();
            } catch (InterruptedException e) {
            }
        }
    }
}
