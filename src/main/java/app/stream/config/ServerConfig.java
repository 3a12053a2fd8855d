/*
 * Holds a server connection entry in a Bundle: the address, the encoder name and password, and the
 * encryption flag. The Bundle is filled by setters, from SharedPreferences or from a Parcel.
 * String getters never return null and fall back to an empty string, so writeParams always copies
 * all four entries into a PrefsMap, and isBlank and toString build on those same getters.
 */
package app.stream.config;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.core.PrefsMap;

public class ServerConfig extends BaseConfig implements Parcelable {
    public static final String KEY_SERVER_ADDRESS = "param_server_address";
    public static final String KEY_ENCODER_NAME = "param_encoder_name";
    public static final String KEY_ENCODER_PASSWORD = "param_encoder_password";
    public static final String KEY_ENABLE_ENCRYPTION = "param_enable_encryption";
    private final Bundle bundle;

    public ServerConfig() {
        bundle = new Bundle();
    }

    /**
     * Null strings are skipped, leaving that entry absent so its getter returns an empty string.
     */
    public ServerConfig(String serverAddress, String encoderName, String password, boolean encEnabled) {
        bundle = new Bundle();
        setServerAddress(serverAddress);
        setEncoderName(encoderName);
        setEncoderPassword(password);
        setEncryptionEnabled(encEnabled);
    }

    /**
     * Every getter here is non-null, so all four keys are written even when empty, as long as o is
     * not null.
     */
    @Override
    public void writeParams(PrefsMap o) {
        putIfNotNull(o, KEY_SERVER_ADDRESS, getServerAddress());
        putIfNotNull(o, KEY_ENCODER_NAME, getEncoderName());
        putIfNotNull(o, KEY_ENCODER_PASSWORD, getEncoderPassword());
        putIfNotNull(o, KEY_ENABLE_ENCRYPTION, isEncryptionEnabled());
    }

    public String getEncoderName() {
        return bundle.getString(KEY_ENCODER_NAME, "");
    }

    public String getEncoderPassword() {
        return bundle.getString(KEY_ENCODER_PASSWORD, "");
    }

    public String getServerAddress() {
        return bundle.getString(KEY_SERVER_ADDRESS, "");
    }

    /**
     * False when the flag was never set.
     */
    public boolean isEncryptionEnabled() {
        return bundle.getBoolean(KEY_ENABLE_ENCRYPTION);
    }

    /**
     * && binds tighter than ||, so the entry is blank when the Bundle is empty or when all three
     * strings are empty. A Bundle holding only the encryption flag is therefore still blank.
     */
    public boolean isBlank() {
        return bundle.isEmpty() ||
                TextUtils.isEmpty(getServerAddress()) && TextUtils.isEmpty(getEncoderName()) && TextUtils.isEmpty(getEncoderPassword());
    }

    public void setEncoderName(String _encoderName) {
        if (_encoderName != null) {
            bundle.putString(KEY_ENCODER_NAME, _encoderName);
        }
    }

    public void setEncoderPassword(String _encoderPassword) {
        if (_encoderPassword != null) {
            bundle.putString(KEY_ENCODER_PASSWORD, _encoderPassword);
        }
    }

    public void setServerAddress(String _serverAddress) {
        if (_serverAddress != null) {
            bundle.putString(KEY_SERVER_ADDRESS, _serverAddress);
        }
    }

    public void setEncryptionEnabled(boolean _enableEncryption) {
        bundle.putBoolean(KEY_ENABLE_ENCRYPTION, _enableEncryption);
    }

    /**
     * Masks a non-empty password as four asterisks and leaves that slot empty otherwise, giving
     * for example "a : b : ****" or "a : b : ".
     */
    @Override
    public String toString() {
        return getServerAddress() + " : " + getEncoderName() + " : " + (TextUtils.isEmpty(getEncoderPassword()) ? "" : "****");
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public static final Creator<ServerConfig> CREATOR = new Creator<ServerConfig>() {
        public ServerConfig createFromParcel(Parcel in) {
            return new ServerConfig(in);
        }

        public ServerConfig[] newArray(int size) {
            return new ServerConfig[size];
        }
    };

    /**
     * Every key ends up present, with missing strings defaulting to empty and encryption to false.
     */
    public ServerConfig(SharedPreferences prefs) {
        this.bundle = new Bundle();
        this.setServerAddress(prefs.getString(KEY_SERVER_ADDRESS, ""));
        this.setEncoderName(prefs.getString(KEY_ENCODER_NAME, ""));
        this.setEncoderPassword(prefs.getString(KEY_ENCODER_PASSWORD, ""));
        this.setEncryptionEnabled(prefs.getBoolean(KEY_ENABLE_ENCRYPTION, false));
    }

    /**
     * Reads back the one Bundle that writeToParcel wrote.
     */
    protected ServerConfig(Parcel in) {
        bundle = in.readBundle();
    }
}
