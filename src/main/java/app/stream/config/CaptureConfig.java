/*
 * Holds capture width and height in a Bundle, built from explicit sizes, from SharedPreferences or
 * from a Parcel, and copies the sizes that are set into a PrefsMap.
 */
package app.stream.config;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;

import app.core.PrefsMap;

public class CaptureConfig extends BaseConfig {
    private final Bundle bundle;
    static final String WIDTH_KEY = "CAPTURE_width";
    static final String HEIGHT_KEY = "CAPTURE_height";

    /**
     * Passing UNSET_VALUE for either size leaves that key absent, so its getter returns null and
     * writeParams skips it.
     */
    public CaptureConfig(int w, int h){
        bundle = new Bundle();
        setWidth(w);
        setHeight(h);
    }

    @Override
    public void writeParams(PrefsMap o) {
        putIfNotNull(o, WIDTH_KEY, getWidth());
        putIfNotNull(o, HEIGHT_KEY, getHeight());
    }

    public Integer getHeight() {
        return getIntOrNull(bundle, HEIGHT_KEY);
    }

    public Integer getWidth() {
        return getIntOrNull(bundle, WIDTH_KEY);
    }

    /**
     * Unlike EncodingProfile's setters, UNSET_VALUE here removes an earlier value instead of
     * leaving it in place.
     */
    public void setHeight(int _height) {
        if (_height == UNSET_VALUE) bundle.remove(HEIGHT_KEY);
        else bundle.putInt(HEIGHT_KEY, _height);
    }

    public void setWidth(int _width) {
        if (_width == UNSET_VALUE) bundle.remove(WIDTH_KEY);
        else bundle.putInt(WIDTH_KEY, _width);
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public static final Creator<CaptureConfig> CREATOR = new Creator<CaptureConfig>() {
        public CaptureConfig createFromParcel(Parcel in) {
            return new CaptureConfig(in);
        }

        public CaptureConfig[] newArray(int size) {
            return new CaptureConfig[size];
        }
    };

    public CaptureConfig(SharedPreferences prefs) {
        this.bundle = new Bundle();
        // Absent keys fall back to width 1270 and height 720, but a stored UNSET_VALUE still
        // leaves that size unset.
        this.setWidth(prefs.getInt(WIDTH_KEY, 1270));
        this.setHeight(prefs.getInt(HEIGHT_KEY, 720));
    }

    protected CaptureConfig(Parcel in) {
        bundle = in.readBundle();
    }
}
