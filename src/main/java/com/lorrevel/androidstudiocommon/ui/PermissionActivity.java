/*
 * Base activity that runs a runtime-permission flow for a batch of PermissionRequest objects and
 * reports the outcome to its subclass. requestPermissions sorts each request into already granted,
 * to be asked of the system, or denied. The system's answer arrives in onRequestPermissionsResult,
 * which marks grants and collects denials. Denials are shown in a PermissionRequestFragment, whose
 * onRequestsProcessed callback either calls finishAffinity on a critical denial or completes the
 * flow. pendingRequests and the flag passed to onActivityResumed are saved and restored across
 * recreation.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.core.AppResources;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class PermissionActivity extends AppCompatActivity implements PermissionRequestFragment.OnRequestsProcessedListener {
    /**
     * Bundle keys for the saved pending map and the check flag, and the tag used to find the
     * rationale dialog.
     */
    private static final String DIALOG_PARAMS_KEY = "dialog_params";
    private static final String CHECK_PERMISSIONS_KEY = "SHOULD_CHECK_PERMISSIONS";
    private static final String FRAGMENT_TAG = "FRAG_TAG";
    /**
     * Request code passed with every system permission prompt.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Requests from the latest requestPermissions call, keyed by permission name; this is the map
     * handed to onPermissionFlowComplete.
     */
    private HashMap<String, PermissionRequest> pendingRequests = new HashMap<>();
    /**
     * Requests that were refused, or that are critical but cannot be asked for; they are shown in
     * the rationale dialog and subclasses can read them.
     */
    protected HashMap<String, PermissionRequest> deniedRequests = new HashMap<>();
    /**
     * Value passed to onActivityResumed; it starts true, so a freshly created activity checks
     * permissions.
     */
    private boolean shouldCheckPermissions = true;
    /**
     * True from starting a system prompt until its result is handled; saveState reads it.
     */
    private boolean awaitingPermissionResult = false;

    /**
     * Called from onResume() with whether the permissions should be checked.
     *
     * @param shouldCheckPermissions whether the permissions should be checked
     */
    protected abstract void onActivityResumed(boolean shouldCheckPermissions);

    /**
     * Receives the whole pendingRequests map, where each entry's isGranted reports its outcome. It
     * runs when nothing needs asking or showing, after a result with no denials, or after the
     * dialog when no denial is critical.
     */
    protected abstract void onPermissionFlowComplete(HashMap<String, PermissionRequest> requests);

    /**
     * Will show the permission rationale for denied permissions.
     */
    private void showPermissionRationale() {
        // Looking the dialog up by tag means one already attached, such as one the fragment
        // manager restored after recreation, is not shown a second time.
        PermissionRequestFragment dialog = (PermissionRequestFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);

        // Only show the dialog if it hasn't already been shown
        if (dialog == null && deniedRequests.size() > 0) {
            PermissionRequestFragment.newInstance(new ArrayList<>(deniedRequests.values())).show(getSupportFragmentManager(), FRAGMENT_TAG);
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        // Restores what saveState wrote; on a first launch the bundle is null and the field
        // defaults stay.
        if (savedInstanceState != null) {
            shouldCheckPermissions = savedInstanceState.getBoolean(CHECK_PERMISSIONS_KEY);
            pendingRequests = (HashMap<String, PermissionRequest>) savedInstanceState.getSerializable(DIALOG_PARAMS_KEY);
        }
    }

    private void saveState(Bundle outState) {
        boolean isChangingConfigurations = isChangingConfigurations();

        // While a system permission request is pending and the activity is not just changing
        // configuration, the permissions are not checked again afterwards.
        if (awaitingPermissionResult && !isChangingConfigurations) {
            shouldCheckPermissions = false;
        } else {
            // A rotation or other configuration change gives false; being saved for any other
            // reason with no prompt pending gives true.
            shouldCheckPermissions = !isChangingConfigurations;
        }

        outState.putBoolean(CHECK_PERMISSIONS_KEY, shouldCheckPermissions);
        outState.putSerializable(DIALOG_PARAMS_KEY, pendingRequests);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Mismatched arrays are ignored, so the index pairing below always lines up; both flags
        // then keep their values.
        if (grantResults.length != permissions.length) {
            return;
        }

        awaitingPermissionResult = false;
        // A handled result keeps the next onResume from asking the subclass to check again.
        shouldCheckPermissions = false;

        // permissions[i] and grantResults[i] describe the same permission, and each answer is
        // matched to its request in pendingRequests by name.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                pendingRequests.get(permissions[i]).granted = true;
            } else {
                PermissionRequest request = pendingRequests.get(permissions[i]);
                deniedRequests.put(request.permission, request);
            }
        }

        // Any denial, including critical unrequestable ones queued by requestPermissions, sends
        // the flow to the dialog instead of completing it.
        if (deniedRequests.size() > 0) {
            showPermissionRationale();
        } else {
            onPermissionFlowComplete(pendingRequests);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // onResume is final, so subclasses get the flag only through onActivityResumed. It is
        // false once a result has been handled.
        onActivityResumed(shouldCheckPermissions);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    public void onRequestsProcessed(final ArrayList<PermissionRequest> deniedPermissions) {
        boolean hasCriticalFailure = false;

        // One critical entry in the list the dialog hands back is enough to stop the flow.
        for (PermissionRequest request : deniedPermissions) {
            if (request.isCritical()) {
                hasCriticalFailure = true;
                break;
            }
        }

        if (hasCriticalFailure) {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);

            if (fragment != null) {
                ((PermissionRequestFragment) fragment).dismiss();
            }

            // finishAffinity finishes this activity and any activity below it in the task with the
            // same affinity.
            finishAffinity();
        } else {
            // Non-critical denials are accepted; the subclass sees them as requests whose
            // isGranted is false.
            onPermissionFlowComplete(pendingRequests);
        }
    }

    public boolean isPermissionGranted(final String permission) {
        // Asks the system directly, without regard to any PermissionRequest state.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs the given requests through the permission request flow: granted ones are marked, requestable ones
     * are asked for, and denied ones are shown in the rationale dialog.
     *
     * @param permissions requests to be processed through the permission request flow
     */
    public void requestPermissions(PermissionRequest... permissions) {
        // Each call starts from an empty pending map, so the previous batch is dropped.
        pendingRequests.clear();
        ArrayList<String> permissionString = new ArrayList<>();

        // A request that is non-critical and neither granted nor requestable matches no branch,
        // and stays pending with granted false.
        for (PermissionRequest permission : permissions) {

            // Stored first so that results can find it by name; a later request with the same name
            // replaces an earlier one in the map.
            pendingRequests.put(permission.permission, permission);

            // Check if permission has been granted

            if (isPermissionGranted(permission.permission)) {
                permission.granted = true;
            }

            // Requestable, push to list of ones to request

            else if (permission.requestable) {
                permissionString.add(permission.permission);
            }

            // Can't be requested, a critical one counts as denied

            else if (permission.isCritical()) {
                deniedRequests.put(permission.permission, permission);
            }
        }

        // Take A already granted, B requestable, and C critical but not requestable. A is marked,
        // B is asked for, and C is queued as denied. The system prompt comes first, and C is shown
        // with any refusals once the result arrives.
        if (permissionString.size() > 0) {
            awaitingPermissionResult = true;

            ActivityCompat.requestPermissions(this, permissionString.toArray(new String[permissionString.size()]), REQUEST_CODE);
        } else if (deniedRequests.size() > 0) {
            showPermissionRationale();
        } else {
            onPermissionFlowComplete(pendingRequests);
        }
    }

    /**
     * Describes one permission to ask for: its name, whether a denial is fatal, whether it may be
     * prompted for, the rationale message resource, and the granted outcome, which
     * PermissionActivity sets.
     */
    public static class PermissionRequest implements Parcelable {
        private final String permission;
        private final boolean critical;
        private final boolean requestable;
        private final int messageResId;
        private boolean granted;


        public PermissionRequest(String permission, boolean critical, boolean requestable) {
            this.granted = false;
            this.permission = permission;
            this.critical = critical;
            this.requestable = requestable;
            // Without an explicit message, the resource is chosen by whether the request is
            // critical.
            this.messageResId = critical ? AppResources.string.permission_message_critical : AppResources.string.permission_message_optional;
        }

        public PermissionRequest(String permission, boolean critical, boolean requestable, int messageResId) {
            this.granted = false;
            this.permission = permission;
            this.critical = critical;
            this.requestable = requestable;
            this.messageResId = messageResId;
        }

        public String getPermission() {
            return permission;
        }

        public int getMessageResId() {
            return messageResId;
        }

        public boolean isGranted() {
            return granted;
        }

        public boolean isCritical() {
            return critical;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the same order that the Parcel constructor below reads them
            // back; each boolean travels as one byte.
            dest.writeString(this.permission);
            dest.writeByte((byte) (this.critical ? 1 : 0));
            dest.writeByte((byte) (this.requestable ? 1 : 0));
            dest.writeInt(this.messageResId);
            dest.writeByte((byte) (this.granted ? 1 : 0));
        }

        protected PermissionRequest(Parcel in) {
            this.permission = in.readString();
            this.critical = in.readByte() != 0;
            this.requestable = in.readByte() != 0;
            this.messageResId = in.readInt();
            this.granted = in.readByte() != 0;
        }

        /**
         * Android's Parcelable contract requires this static factory to rebuild PermissionRequest
         * objects from a Parcel.
         */
        public static final Parcelable.Creator<PermissionRequest> CREATOR = new Parcelable.Creator<PermissionRequest>() {
            @Override
            public PermissionRequest createFromParcel(Parcel source) {
                return new PermissionRequest(source);
            }

            @Override
            public PermissionRequest[] newArray(int size) {
                return new PermissionRequest[size];
            }
        };
    }
}
