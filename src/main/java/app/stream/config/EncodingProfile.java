/*
 * Keeps one stream encoding profile as typed entries in a Bundle, filled by null- or
 * sentinel-checked setters, from SharedPreferences with caller defaults, or from a Parcel. Getters
 * return null for absent entries, and writeParams copies every present one into a PrefsMap under
 * the same keys the SharedPreferences constructor reads. Static helpers turn stored codes into
 * display text: an ordered table of audio bandwidth codes, a mapping from dims index to a fixed
 * value, a resolution label for either form, and a frame rate computed from a step.
 */
package app.stream.config;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.core.PrefsMap;
import app.device2.DeviceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class EncodingProfile extends BaseConfig implements Parcelable {
    /**
     * Sole store of the profile. Parcel round-trips write and read this Bundle whole, so any new
     * setting must live here to survive parceling.
     */
    private final Bundle bundle;
    static final String KEY_PROFILE_NAME = "profile_name";
    static final String KEY_BW_MODIFIER = "bw_modifier";
    static final String KEY_MAX_LATENCY = "max_latency";
    static final String KEY_OPTIMAL_PACKET_SIZE = "optimal_packet_size";
    static final String KEY_MAX_PACKET_DELAY = "max_packet_delay";
    static final String KEY_MAX_BANDWIDTH = "max_bandwidth";
    static final String KEY_MIN_BANDWIDTH = "min_bandwidth";
    static final String KEY_CHANNEL_BANDWIDTH = "channel_bandwidth";
    static final String KEY_BANDWIDTH_RAMP = "bandwidth_ramp";
    static final String KEY_DIMS = "dims";
    static final String KEY_FRAME_STEP = "frame_step";
    static final String KEY_USE_AUDIO = "use_audio";
    static final String KEY_AUDIO_CODEC_MODE = "audio_codec_mode";
    static final String KEY_BANDWIDTH_SAVER = "bandwidth_saver";
    public static final String NETWORK_LAN = "LAN";
    public static final String NETWORK_WLAN = "WLAN";
    public static final String NETWORK_GPRS = "GPRS";
    public static final String NETWORK_EDGE = "EDGE";
    public static final String NETWORK_3G_UMTS = "3G/UMTS";
    public static final String NETWORK_HSPA = "HSPA";
    public static final String NETWORK_HSDPA = "HSDPA";
    public static final String NETWORK_HSUPA = "HSUPA";
    public static final String NETWORK_1XRTT = "1XRTT";
    public static final String NETWORK_EVDO_REV0 = "EVDOREV0";
    public static final String NETWORK_EVDO_REVA = "EVDOREVA";
    public static final String NETWORK_WIMAX = "WIMAX";
    public static final String NETWORK_LTE = "LTE";
    /**
     * Insertion-ordered, so getSupportedBandwidths lists codes in the order they are added below;
     * each value is the display label for its code.
     */
    private static final LinkedHashMap<String, String> BANDWIDTH_PROFILES = new LinkedHashMap<>();

    static {
        BANDWIDTH_PROFILES.put("0-1", "4 kbps (Narrowband)");
        BANDWIDTH_PROFILES.put("0-2", "6 kbps (Narrowband)");
        BANDWIDTH_PROFILES.put("0-3", "8 kbps (Narrowband)");
        BANDWIDTH_PROFILES.put("0-5", "11.2 kbps (Narrowband)");
        BANDWIDTH_PROFILES.put("1-4", "12.8 kbps (Wideband)");
        BANDWIDTH_PROFILES.put("1-5", "16.8 kbps (Wideband)");
        BANDWIDTH_PROFILES.put("1-6", "20.8 kbps (Wideband)");
        BANDWIDTH_PROFILES.put("1-7", "24 kbps (Wideband)");
        BANDWIDTH_PROFILES.put("1-8", "28 kbps (Wideband)");
        BANDWIDTH_PROFILES.put("1-9", "34.4 kbps (Wideband)");
        BANDWIDTH_PROFILES.put("1-10", "42.4 kbps (Wideband)");
    }

    /**
     * Each setting is read from prefs under its key, falling back to the matching argument. The
     * setters then drop a null string or an int equal to UNSET_VALUE, so such a default leaves the
     * key absent. use_audio is always stored.
     */
    private EncodingProfile(
          SharedPreferences prefs,
          String profileNameDefault,
          int bwModifierDefault,
          int maxLatencyDefault,
          int optimalPacketSize,
          int maxPacketDelay,
          int maxBandwidthDefault,
          int minBandwidthDefault,
          int channelBandwidth,
          int bandwidthRampDefault,
          int dimsDefault,
          int frameStepDefault,
          boolean useAudioDefault,
          String unusedDefault,
          String audioCodecMode,
          int bandwidthSaver) {
        this.bundle = new Bundle();
        String profileName = prefs.getString(KEY_PROFILE_NAME, profileNameDefault);
        int bwModifier = prefs.getInt(KEY_BW_MODIFIER, bwModifierDefault);
        int latency = prefs.getInt(KEY_MAX_LATENCY, maxLatencyDefault);
        int packetSize = prefs.getInt(KEY_OPTIMAL_PACKET_SIZE, optimalPacketSize);
        int packetDelay = prefs.getInt(KEY_MAX_PACKET_DELAY, maxPacketDelay);
        int bandwidth = prefs.getInt(KEY_MAX_BANDWIDTH, maxBandwidthDefault);
        int minBandwidth = prefs.getInt(KEY_MIN_BANDWIDTH, minBandwidthDefault);
        int channelBw = prefs.getInt(KEY_CHANNEL_BANDWIDTH, channelBandwidth);
        int bandwidthRamp = prefs.getInt(KEY_BANDWIDTH_RAMP, bandwidthRampDefault);
        int dims = prefs.getInt(KEY_DIMS, dimsDefault);
        int frameStep = prefs.getInt(KEY_FRAME_STEP, frameStepDefault);
        boolean useAudio = prefs.getBoolean(KEY_USE_AUDIO, useAudioDefault);
        String audioCodec = prefs.getString(KEY_AUDIO_CODEC_MODE, audioCodecMode);
        int bwSaver = prefs.getInt(KEY_BANDWIDTH_SAVER, bandwidthSaver);
        setProfileName(profileName);
        setBwModifier(bwModifier);
        setMaxLatency(latency);
        setOptimalPacketSize(packetSize);
        setMaxPacketDelay(packetDelay);
        setMaxBandwidth(bandwidth);
        setMinBandwidth(minBandwidth);
        setChannelBandwidth(channelBw);
        setBandwidthRamp(bandwidthRamp);
        setDims(dims);
        setFrameStep(frameStep);
        setUseAudio(useAudio);
        setAudioCodecMode(audioCodec);
        setBandwidthSaver(bwSaver);
    }

    /**
     * Returns a new list, so callers may change it without touching the table.
     */
    public static ArrayList<String> getSupportedBandwidths() {
        return new ArrayList<>(BANDWIDTH_PROFILES.keySet());
    }

    /**
     * Starts with an empty Bundle, so isEmpty is true and every nullable getter returns null until
     * a setter runs.
     */
    public static EncodingProfile createDefault() {
        return new EncodingProfile();
    }

    /**
     * Returns null for a code not in the table, including null.
     */
    public static String describeBandwidth(String code) {
        return BANDWIDTH_PROFILES.get(code);
    }

    public String getProfileName() {
        return bundle.getString(KEY_PROFILE_NAME);
    }

    /**
     * An absent entry reads as false, so writeParams always emits use_audio.
     */
    public boolean isUseAudio() {
        Boolean b = getBooleanOrNull(bundle, KEY_USE_AUDIO);
        return b != null ? b : false;
    }

    /**
     * Maps a dims index from 1 to 5 onto a fixed value, and any other index, 0 included, onto the
     * default. getResolutionLabel gives each returned value the same label as its index: 3 maps to
     * a value labelled "576p", and 3 itself is also labelled "576p". A null argument throws
     * NullPointerException when the switch unboxes it.
     */
    public static int getBitrateForDims(Integer dims) {
        switch (dims) {
            case 1:
                return 35651872;
            case 2:
                return 58720736;
            case 3:
                return 69206592;
            case 4:
                return 83886784;
            case 5:
                return 125830176;
            default:
                return 20971680;
        }
    }

    /**
     * Index 5, which getResolutionLabel shows as "1080p".
     */
    public static int getDefaultDims() {
        return 5;
    }

    /**
     * True until some setter stores a value; createDefault gives such a profile.
     */
    public boolean isEmpty() {
        return bundle.isEmpty();
    }

    /**
     * Accepts either a dims index from 0 to 5 or one of the values getBitrateForDims returns, with
     * matching labels for both forms. Any other value is read by its low 16 bits. A null argument
     * throws NullPointerException.
     */
    public static String getResolutionLabel(Integer dims) {
        switch (dims) {
            case 0:
                return "160p";
            case 1:
                return "288p";
            case 2:
                return "480p";
            case 3:
                return "576p";
            case 4:
                return "720p";
            case 5:
                return "1080p";
            case 20971680:
                return "160p";
            case 35651872:
                return "288p";
            case 58720736:
                return "480p";
            case 69206592:
                return "576p";
            case 83886784:
                return "720p";
            case 125830176:
                return "1080p";
            default:
                // the low 16 bits hold the height
                int r = dims & '\uffff';
                // Two heights get fixed labels and any other prints as is: low bits 704 give
                // "720p", 1056 give "1080p", and 360 give "360p".
                if (r == 1056) {
                    return "1080p";
                } else {
                    return r == 704 ? "720p" : Integer.toString(r) + "p";
                }
        }
    }

    /**
     * Divides 30 by the step and prints up to two decimals: step 1 gives "30fps", 4 gives "7.5fps"
     * and 7 gives "4.29fps". A null step throws NullPointerException on unboxing, while 0 gives an
     * infinite rate rather than an exception.
     */
    public static String formatFrameRate(Integer frameStep) {
        float factor = 30.00F;
        double frameRate = factor / frameStep;
        DecimalFormat df = new DecimalFormat("0.##");
        String formatedRate = df.format(frameRate);
        return formatedRate + "fps";
    }

    /**
     * A null mode is ignored and keeps any earlier value.
     */
    public void setAudioCodecMode(String _audioCodecMode) {
        if (_audioCodecMode != null) {
            bundle.putString(KEY_AUDIO_CODEC_MODE, _audioCodecMode);
        }
    }

    /**
     * UNSET_VALUE is ignored and leaves any earlier value in place, unlike CaptureConfig, where it
     * removes the entry. The other int setters in this class behave the same way.
     */
    public void setBwModifier(int _bwModifier) {
        if (_bwModifier != UNSET_VALUE) {
            bundle.putInt(KEY_BW_MODIFIER, _bwModifier);
        }
    }

    public void setBandwidthRamp(int _bandwidthRamp) {
        if (_bandwidthRamp != UNSET_VALUE) {
            bundle.putInt(KEY_BANDWIDTH_RAMP, _bandwidthRamp);
        }
    }

    public void setBandwidthSaver(int _bandwidthSaver) {
        if (_bandwidthSaver != UNSET_VALUE) {
            bundle.putInt(KEY_BANDWIDTH_SAVER, _bandwidthSaver);
        }
    }

    public void setChannelBandwidth(int _channelBandwidth) {
        if (_channelBandwidth != UNSET_VALUE) {
            bundle.putInt(KEY_CHANNEL_BANDWIDTH, _channelBandwidth);
        }
    }

    /**
     * Accepts either a dims index or one of getBitrateForDims' values, since getResolutionLabel
     * labels both.
     */
    public void setDims(int _dims) {
        if (_dims != UNSET_VALUE) {
            bundle.putInt(KEY_DIMS, _dims);
        }
    }

    /**
     * A step of 0 is stored as is, and getFrameRateText would then show an infinite rate.
     */
    public void setFrameStep(int _frameStep) {
        if (_frameStep != UNSET_VALUE) {
            bundle.putInt(KEY_FRAME_STEP, _frameStep);
        }
    }

    public void setMaxBandwidth(int _maxBandwidth) {
        if (_maxBandwidth != UNSET_VALUE) {
            bundle.putInt(KEY_MAX_BANDWIDTH, _maxBandwidth);
        }
    }

    public void setMaxLatency(int _maxLatency) {
        if (_maxLatency != UNSET_VALUE) {
            bundle.putInt(KEY_MAX_LATENCY, _maxLatency);
        }
    }

    public void setMaxPacketDelay(int _maxPacketDelay) {
        if (_maxPacketDelay != UNSET_VALUE) {
            bundle.putInt(KEY_MAX_PACKET_DELAY, _maxPacketDelay);
        }
    }

    public void setMinBandwidth(int _minBandwidth) {
        if (_minBandwidth != UNSET_VALUE) {
            bundle.putInt(KEY_MIN_BANDWIDTH, _minBandwidth);
        }
    }

    public void setOptimalPacketSize(int _optimalPacketSize) {
        if (_optimalPacketSize != UNSET_VALUE) {
            bundle.putInt(KEY_OPTIMAL_PACKET_SIZE, _optimalPacketSize);
        }
    }

    public void setProfileName(String _profileName) {
        if (_profileName != null) {
            bundle.putString(KEY_PROFILE_NAME, _profileName);
        }
    }

    /**
     * Always stores the flag, so once called there is no unset state for it.
     */
    public void setUseAudio(boolean _useAudio) {
        bundle.putBoolean(KEY_USE_AUDIO, _useAudio);
    }

    /**
     * Copies each present entry under its key. putIfNotNull skips null getters, while use_audio is
     * always written because isUseAudio never returns null. Nothing is written when o is null.
     */
    @Override
    public void writeParams(PrefsMap o) {
        putIfNotNull(o, KEY_PROFILE_NAME, getProfileName());
        putIfNotNull(o, KEY_BW_MODIFIER, getBwModifier());
        putIfNotNull(o, KEY_MAX_LATENCY, getMaxLatency());
        putIfNotNull(o, KEY_OPTIMAL_PACKET_SIZE, getOptimalPacketSize());
        putIfNotNull(o, KEY_MAX_PACKET_DELAY, getMaxPacketDelay());
        putIfNotNull(o, KEY_MAX_BANDWIDTH, getMaxBandwidth());
        putIfNotNull(o, KEY_MIN_BANDWIDTH, getMinBandwidth());
        putIfNotNull(o, KEY_CHANNEL_BANDWIDTH, getChannelBandwidth());
        putIfNotNull(o, KEY_BANDWIDTH_RAMP, getBandwidthRamp());
        putIfNotNull(o, KEY_DIMS, getDims());
        putIfNotNull(o, KEY_FRAME_STEP, getFrameStep());
        putIfNotNull(o, KEY_USE_AUDIO, isUseAudio());
        putIfNotNull(o, KEY_AUDIO_CODEC_MODE, getAudioCodecMode());
        putIfNotNull(o, KEY_BANDWIDTH_SAVER, getBandwidthSaver());
    }

    public String getAudioCodecMode() {
        return bundle.getString(KEY_AUDIO_CODEC_MODE);
    }

    /**
     * Looks up the stored audio codec mode as a code in the bandwidth table, and returns null when
     * the mode is unset or is not one of those codes.
     */
    public String getAudioCodecDescription() {
        return describeBandwidth(getAudioCodecMode());
    }

    public Integer getBwModifier() {
        return getIntOrNull(bundle, KEY_BW_MODIFIER);
    }

    public Integer getBandwidthRamp() {
        return getIntOrNull(bundle, KEY_BANDWIDTH_RAMP);
    }

    public Integer getBandwidthSaver() {
        return getIntOrNull(bundle, KEY_BANDWIDTH_SAVER);
    }

    public Integer getChannelBandwidth() {
        return getIntOrNull(bundle, KEY_CHANNEL_BANDWIDTH);
    }

    /**
     * Throws NullPointerException when no dims is stored, since getResolutionLabel unboxes its
     * argument.
     */
    public String getResolutionText() {
        return getResolutionLabel(getDims());
    }

    public Integer getDims() {
        return getIntOrNull(bundle, KEY_DIMS);
    }

    public Integer getFrameStep() {
        return getIntOrNull(bundle, KEY_FRAME_STEP);
    }

    /**
     * Throws NullPointerException when no frame step is stored; otherwise a step of 2, for
     * example, gives "15fps".
     */
    public String getFrameRateText() {
        return formatFrameRate(getFrameStep());
    }

    public Integer getMaxBandwidth() {
        return getIntOrNull(bundle, KEY_MAX_BANDWIDTH);
    }

    /**
     * Passes null on to DeviceUtils.formatCount when no maximum bandwidth is stored.
     */
    public String getMaxBandwidthText() {
        return DeviceUtils.formatCount(getMaxBandwidth());
    }

    public Integer getMaxLatency() {
        return getIntOrNull(bundle, KEY_MAX_LATENCY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the Bundle, so the Parcel constructor restores the same entries that are present
     * here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    /**
     * Rebuilds profiles through the Parcel constructor, which reads back the single Bundle that
     * writeToParcel wrote.
     */
    public static final Creator<EncodingProfile> CREATOR = new Creator<EncodingProfile>() {
        public EncodingProfile createFromParcel(Parcel in) {
            return new EncodingProfile(in);
        }

        public EncodingProfile[] newArray(int size) {
            return new EncodingProfile[size];
        }
    };

    public Integer getMaxPacketDelay() {
        return getIntOrNull(bundle, KEY_MAX_PACKET_DELAY);
    }

    public Integer getMinBandwidth() {
        return getIntOrNull(bundle, KEY_MIN_BANDWIDTH);
    }

    public Integer getOptimalPacketSize() {
        return getIntOrNull(bundle, KEY_OPTIMAL_PACKET_SIZE);
    }

    /**
     * Must read exactly what writeToParcel wrote, which is one Bundle.
     */
    protected EncodingProfile(Parcel in) {
        bundle = in.readBundle();
    }

    /**
     * Used by createDefault; leaves every entry absent.
     */
    protected EncodingProfile() {
        bundle = new Bundle();
    }
}
