/*
 * Shows an end-user agreement, read from an app asset, in a dialog the user cannot cancel, and
 * records acceptance in private preferences named "eula". The host activity supplies the context
 * and also receives the result through its EulaListener methods. It is held weakly, so each step
 * does nothing once the activity is gone. Callers set the asset name and agreement version before
 * show(). Accepting stores the flag, that version and the app's versionName, which isAccepted,
 * isAcceptedFor and getAcceptedAppVersion later read back.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * The bound lets one weakly held object supply the Context for assets, preferences and the dialog,
 * and also receive the accept or decline callback.
 */
public class Eula<T extends Activity & EulaListener> {
    private static final String PREFS_NAME = "eula",
            KEY_ACCEPTED = "eula_accepted",
            KEY_VERSION = "eula_version",
            KEY_APP_VERSION = "eula_app_version",
            DEFAULT_ASSET = "eula.txt";

    private WeakReference<T> activityRef = null ;

    private SharedPreferences prefs = null ;

    private int version = 0 ;

    private String assetName = DEFAULT_ASSET ;

    /**
     * Non-null only from show() until dismissDialog(); show() checks it to refuse a second dialog
     * while one is open.
     */
    private AlertDialog dialog = null ;
    public Eula(T activity) {
        activityRef = new WeakReference<>(activity) ;
        prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void onAccepted() {
        T activity = activityRef.get() ;
        if (null == activity) { return ; }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_ACCEPTED, true) ;
        editor.putInt(KEY_VERSION, version) ;
        editor.putString(KEY_APP_VERSION, getAppVersion()) ;
        // commit() writes synchronously, so the stored state can already be read when the
        // activity's onAccepted runs below.
        editor.commit() ;

        dismissDialog() ;

        activity.onAccepted() ;
    }

    private void onDeclined() {
        T activity = activityRef.get() ;
        if (null == activity) { return ; }

        dismissDialog() ;

        activity.onDeclined() ;
    }

    private String getAppVersion() {
        T activity = activityRef.get() ;
        if (null == activity) { return null ; }

        String ver = null ;
        try {
            ver = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA).versionName ;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ver ;
    }

    private void onAcceptClicked(DialogInterface dialog, int which) {
        onAccepted() ;
    }

    private void onDeclineClicked(DialogInterface dialog, int which) {
        onDeclined() ;
    }

    public void dismissDialog() {
        if (null != dialog) {
            dialog.dismiss() ;
            dialog = null ;
        }
    }

    public String getAcceptedAppVersion() {
        // Returns "" both when the agreement is not accepted and when no app version key was
        // stored.
        return (isAccepted() && prefs.contains(KEY_APP_VERSION)) ? prefs.getString(KEY_APP_VERSION,"") : "" ;
    }

    public AlertDialog getDialog() {
        return dialog ;
    }

    public int getVersion() {
        return this.version ;
    }

    public boolean isAccepted() {
        return prefs.contains(KEY_ACCEPTED) && prefs.getBoolean(KEY_ACCEPTED, false) ;
    }

    public boolean isAcceptedFor(int version) {
        // Matches only the exact version stored at acceptance: accepting after setVersion(3) makes
        // isAcceptedFor(3) true and isAcceptedFor(4) false, so raising the version asks the user
        // again.
        return prefs.contains(KEY_VERSION) && (prefs.getInt(KEY_VERSION, 0) == version)
                && isAccepted() ;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName ;
    }

    /**
     * Must be set before the user accepts, because onAccepted stores whatever value is current at
     * that moment; it defaults to 0.
     */
    public void setVersion(int version) {
        this.version = version ;
    }

    public void show() {

        T activity = activityRef.get() ;
        if (null == activity) { return ; }

        // Prevent overlapping instances:
        if (null != dialog) {
            return ;
        }

        AlertDialog.Builder builder = null ;

        String assetText = null ;
        AssetManager assets = activity.getAssets() ;
        try {
            InputStream assetStream = assets.open(assetName);
            int size = assetStream.available() ;
            byte[] buffer = new byte[size] ;
            assetStream.read(buffer) ;
            assetStream.close() ;
            // The bytes are decoded with the platform default charset.
            assetText = new String(buffer) ;
        } catch (IOException e) {
            e.printStackTrace() ;
            // On a read failure no dialog is shown and the dialog field stays null, so show() can
            // be called again.
            return ;
        }

        builder = new AlertDialog.Builder(activity, R.style.EULA_DIALOG) ;
        builder.setMessage(assetText) ;
        // Back press and outside touches cannot close it; only the two buttons end it, and each
        // dismisses the dialog before notifying the activity.
        builder.setCancelable(false) ;
        builder.setPositiveButton(R.string.EULA_ACCEPT, (dialog1, which) -> onAcceptClicked(dialog1, which));
        builder.setNegativeButton(R.string.EULA_DECLINE, (dialog2, which) -> onDeclineClicked(dialog2, which));

        dialog = builder.create() ;

        Window window = dialog.getWindow() ;
        Objects.requireNonNull(window) ;
        // requestFeature must run before the dialog's content is installed, so it comes after
        // create() but before show().
        window.requestFeature(Window.FEATURE_NO_TITLE) ;

        dialog.show() ;
    }
}
