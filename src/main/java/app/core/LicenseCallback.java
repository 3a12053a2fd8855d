package app.core;

/** Callbacks for the results of a license check
 *
 */
public interface LicenseCallback {
    /** Called by the license checker upon a licensed response
     * @param source to indicate who initiated the license checking and who the callback is sent to
     */
    void showLicensed(String source);

    /**
     * Called by the license checker on a 'retry' response
     * @param source to indicate who initiated the license checking and who the callback is sent to
     */
    void showRetry(String source);

    /**
     * Called by the license checker if the app is unlicensed
     * @param source to indicate who initiated the license checking and who the callback is sent to
     */
    void showUnlicensed(String source);

    /**
     * Called to close the license UI
     */
    void cancel();

    /**
     * Called to clear the stored expiry warning state
     * @param source to indicate who initiated the license checking and who the callback is sent to
     */
    void clearStoredLicense(String source);

    /**
     * Called to record the expiry time so that a proper warning can be displayed
     * @param licenseExpiryTime  time in seconds remaining until the license is no longer valid
     * @param source to indicate who initiated the license checking and who the callback is sent to
     */
    void recordLicenseExpiry(String licenseExpiryTime, String source);

    /**
     * Called to indicate that the license check has yielded an "expired" answer
     * @param source to indicate who initiated the license checking and who the callback is sent to
     */
    void showExpired(String source);

    /**
     * Called when the license is not valid
     */
    void showInvalidLicense();
}
