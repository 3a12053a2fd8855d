/*
 * Parcelable Wi-Fi camera state kept in a Bundle: an enabled flag, a discovery flag and the
 * hotspot state as text. BodywornStatusManager owns one instance, changes it through the
 * package-private setters and passes that same object to its listeners.
 */
package com.lorrevel.encoderlogic.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.network.WifiApManager;

public class WifiCameraState implements Parcelable {

    private final Bundle params;

    /**
     * A new state starts reset: disabled, hotspot DISABLED and discovery off.
     */
    WifiCameraState() {
        this.params = new Bundle();
        this.reset();
    }

    /**
     * Takes the whole Bundle written by writeToParcel, so all three keys arrive together.
     */
    protected WifiCameraState(Parcel parcel) {
        this.params = parcel.readBundle();
    }

    public boolean isEnabled() {
        // Returns false when the key is absent.
        return this.params.getBoolean("PARAM_boolean_ENABLED", false);
    }

    void reset() {
        this.setEnabled(false);
        this.setWifiState(WifiApManager.ApState.DISABLED);
        this.setDiscoveryEnabled(false);
    }

    void setDiscoveryEnabled(boolean enabled) {
        this.params.putBoolean("PARAM_boolean_DISCOVERY_ENABLED", enabled);
    }

    void setEnabled(boolean enabled) {
        this.params.putBoolean("PARAM_boolean_ENABLED", enabled);
    }

    void setWifiState(WifiApManager.ApState apState) {
        // Stores the enum's toString() text rather than the enum itself.
        this.params.putString("PARAM_WifiState", apState.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(this.params);
    }

    public static final Creator<WifiCameraState> CREATOR = new Creator<WifiCameraState>() {
        @Override
        public WifiCameraState createFromParcel(Parcel in) {
            return new WifiCameraState(in);
        }

        @Override
        public WifiCameraState[] newArray(int size) {
            return new WifiCameraState[size];
        }
    };
}
