/*
 * Holds stream input settings in a Bundle: the video input index, the audio flags and channel
 * count, GPS, and the aoi flag, region and parameters. The Bundle is filled by setters, from
 * SharedPreferences defaults or from a Parcel. writeParams copies each present entry into a
 * PrefsMap under the keys that the SharedPreferences constructor reads.
 */
package app.stream.config;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;

import app.core.PrefsMap;

public class InputConfig extends BaseConfig {
    private final Bundle bundle;
    static final String KEY_VIDEO_INPUT = "video_input";
    static final String KEY_ENCODING_AUDIO = "encoding_audio";
    static final String KEY_AUDIO_CHANNELS = "audio_channels";
    static final String KEY_USE_GPS = "use_gps";
    static final String KEY_AUDIO_ONLY = "audio_only";
    static final String KEY_AOI_ENABLE = "aoi_enable";
    static final String KEY_AOI_REGION = "aoi_region";
    static final String KEY_AOI_PARAMS = "aoi_params";

    /**
     * Starts with an empty Bundle, so every getter returns null and writeParams writes nothing
     * until setters run.
     */
    public InputConfig() {
        bundle = new Bundle();
    }

    /**
     * Unlike EncodingProfile, the boolean getters here return null when absent, so unset flags are
     * skipped rather than written as false.
     */
    @Override
    public void writeParams(PrefsMap o) {
        putIfNotNull(o, KEY_VIDEO_INPUT, getVideoInput());
        putIfNotNull(o, KEY_ENCODING_AUDIO, isEncodingAudio());
        putIfNotNull(o, KEY_AUDIO_CHANNELS, getAudioChannels());
        putIfNotNull(o, KEY_USE_GPS, isUseGps());
        putIfNotNull(o, KEY_AUDIO_ONLY, isAudioOnly());
        putIfNotNull(o, KEY_AOI_ENABLE, isAoiEnabled());
        putIfNotNull(o, KEY_AOI_REGION, getAoiRegion());
        putIfNotNull(o, KEY_AOI_PARAMS, getAoiParams());
    }

    public Boolean isAoiEnabled() {
        return getBooleanOrNull(bundle, KEY_AOI_ENABLE);
    }

    public String getAoiParams() {
        return bundle.getString(KEY_AOI_PARAMS);
    }

    public String getAoiRegion() {
        return bundle.getString(KEY_AOI_REGION);
    }

    public Integer getAudioChannels() {
        return getIntOrNull(bundle, KEY_AUDIO_CHANNELS);
    }

    public Boolean isAudioOnly() {
        return getBooleanOrNull(bundle, KEY_AUDIO_ONLY);
    }

    public Boolean isEncodingAudio() {
        return getBooleanOrNull(bundle, KEY_ENCODING_AUDIO);
    }

    public Boolean isUseGps() {
        return getBooleanOrNull(bundle, KEY_USE_GPS);
    }

    public Integer getVideoInput() {
        return getIntOrNull(bundle, KEY_VIDEO_INPUT);
    }

    public void setAoiEnabled(boolean _aoiEnabled) {
        bundle.putBoolean(KEY_AOI_ENABLE, _aoiEnabled);
    }

    /**
     * Stores even a null string. The key then exists with a null value, so getAoiParams returns
     * null and writeParams skips it.
     */
    public void setAoiParams(String _aoiParams) {
        bundle.putString(KEY_AOI_PARAMS, _aoiParams);
    }

    public void setAoiRegion(String _aoiRegion) {
        bundle.putString(KEY_AOI_REGION, _aoiRegion);
    }

    /**
     * UNSET_VALUE is ignored and keeps any earlier count.
     */
    public void setAudioChannels(int _audioChannels) {
        if (_audioChannels != UNSET_VALUE) {
            bundle.putInt(KEY_AUDIO_CHANNELS, _audioChannels);
        }
    }

    public void setAudioOnly(boolean _audioOnly) {
        bundle.putBoolean(KEY_AUDIO_ONLY, _audioOnly);
    }

    public void setEncodingAudio(boolean _enableAudio) {
        bundle.putBoolean(KEY_ENCODING_AUDIO, _enableAudio);
    }

    public void setUseGps(boolean _useGps) {
        bundle.putBoolean(KEY_USE_GPS, _useGps);
    }

    /**
     * UNSET_VALUE is ignored and keeps any earlier input index.
     */
    public void setVideoInput(int _videoInput) {
        if (_videoInput != UNSET_VALUE) {
            bundle.putInt(KEY_VIDEO_INPUT, _videoInput);
        }
    }

    /**
     * Writes only the Bundle, which the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public static final Creator<InputConfig> CREATOR = new Creator<InputConfig>() {
        public InputConfig createFromParcel(Parcel in) {
            return new InputConfig(in);
        }

        public InputConfig[] newArray(int size) {
            return new InputConfig[size];
        }
    };

    /**
     * Fills every entry except audio channels, which stays absent and is skipped by writeParams;
     * video input is also left absent when prefs holds UNSET_VALUE. The defaults are video input
     * 0, GPS on, the other flags off, aoi params "0,0" and a fixed aoi region string.
     */
    public InputConfig(SharedPreferences prefs) {
        this.bundle = new Bundle();
        this.setVideoInput(prefs.getInt(KEY_VIDEO_INPUT, 0));
        this.setEncodingAudio(prefs.getBoolean(KEY_ENCODING_AUDIO, false));
        this.setUseGps(prefs.getBoolean(KEY_USE_GPS, true));
        this.setAudioOnly(prefs.getBoolean(KEY_AUDIO_ONLY, false));
        this.setAoiEnabled(prefs.getBoolean(KEY_AOI_ENABLE, false));
        this.setAoiRegion(prefs.getString(KEY_AOI_REGION, "9,11,////////////////Bw=="));
        this.setAoiParams(prefs.getString(KEY_AOI_PARAMS, "0,0"));
    }

    /**
     * Reads back the one Bundle that writeToParcel wrote.
     */
    protected InputConfig(Parcel in) {
        bundle = in.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
