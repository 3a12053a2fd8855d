/*
 * Holds server identity data as strings in a Bundle: the id, key, key version and fingerprint. The
 * Bundle is filled by setters, from SharedPreferences or from a Parcel, and its values are copied
 * into a PrefsMap. Only the id getter falls back to an empty string; the other three return null
 * when absent, and writeParams skips those.
 */
package app.stream.config;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.core.PrefsMap;

public class ServerCredentials extends BaseConfig implements Parcelable {
    public static final String KEY_SERVER_ID = "param_server_id";
    public static final String KEY_SERVER_KEY = "param_server_key";
    public static final String KEY_SERVER_KEY_VERSION = "param_server_key_version";
    public static final String KEY_SERVER_FINGERPRINT = "param_server_fingerprint";
    private final Bundle bundle;

    /**
     * Null arguments are skipped, leaving that entry absent.
     */
    public ServerCredentials(String serverId, String serverKey, String serverKeyVersion, String serverFingerprint) {
        bundle = new Bundle();
        setServerId(serverId);
        setServerKey(serverKey);
        setServerKeyVersion(serverKeyVersion);
        setFingerprint(serverFingerprint);
    }

    /**
     * The id is always written because getServerId never returns null, while the key, key version
     * and fingerprint are written only when stored.
     */
    @Override
    public void writeParams(PrefsMap o) {
        putIfNotNull(o, KEY_SERVER_ID, getServerId());
        putIfNotNull(o, KEY_SERVER_KEY, getServerKey());
        putIfNotNull(o, KEY_SERVER_KEY_VERSION, getServerKeyVersion());
        putIfNotNull(o, KEY_SERVER_FINGERPRINT, getFingerprint());
    }

    public String getFingerprint() {
        return bundle.getString(KEY_SERVER_FINGERPRINT);
    }

    /**
     * Returns an empty string, not null, when no id is stored.
     */
    public String getServerId() {
        return bundle.getString(KEY_SERVER_ID, "");
    }

    /**
     * Returns null when no key is stored, unlike getServerId.
     */
    public String getServerKey() {
        return bundle.getString(KEY_SERVER_KEY);
    }

    public String getServerKeyVersion() {
        return bundle.getString(KEY_SERVER_KEY_VERSION);
    }

    /**
     * A null fingerprint is ignored and keeps any earlier one.
     */
    public void setFingerprint(String _fingerprint) {
        if (_fingerprint != null) {
            bundle.putString(KEY_SERVER_FINGERPRINT, _fingerprint);
        }
    }

    public void setServerId(String _serverId) {
        if (_serverId != null) {
            bundle.putString(KEY_SERVER_ID, _serverId);
        }
    }

    public void setServerKey(String _serverKey) {
        if (_serverKey != null) {
            bundle.putString(KEY_SERVER_KEY, _serverKey);
        }
    }

    public void setServerKeyVersion(String _serverKeyVersion) {
        if (_serverKeyVersion != null) {
            bundle.putString(KEY_SERVER_KEY_VERSION, _serverKeyVersion);
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the Bundle, which the Parcel constructor reads back as a whole.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public static final Creator<ServerCredentials> CREATOR = new Creator<ServerCredentials>() {
        public ServerCredentials createFromParcel(Parcel in) {
            return new ServerCredentials(in);
        }

        public ServerCredentials[] newArray(int size) {
            return new ServerCredentials[size];
        }
    };

    /**
     * Missing strings default to empty, except the key version, which defaults to "V2"; each value
     * that prefs returns non-null is stored.
     */
    public ServerCredentials(SharedPreferences prefs) {
        this.bundle = new Bundle();
        this.setServerId(prefs.getString(KEY_SERVER_ID, ""));
        this.setServerKey(prefs.getString(KEY_SERVER_KEY, ""));
        this.setServerKeyVersion(prefs.getString(KEY_SERVER_KEY_VERSION, "V2"));
        this.setFingerprint(prefs.getString(KEY_SERVER_FINGERPRINT, ""));
    }

    /**
     * Reads back the one Bundle that writeToParcel wrote.
     */
    protected ServerCredentials(Parcel in) {
        bundle = in.readBundle();
    }
}
