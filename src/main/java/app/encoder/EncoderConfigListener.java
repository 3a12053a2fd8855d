package app.encoder;

import com.lorrevel.edgevisencodersdk.BandwidthConfig;
import com.lorrevel.edgevisencodersdk.StreamConfig;

import app.stream.config.EncodingProfile;

/**
 * Notified of configuration changes. Registered through Encoder.setRemoteConfigListener and
 * removed through unregisterRemoteConfigListener.
 */
public interface EncoderConfigListener
{
    void onRecordingChanged(boolean enabled);

    void onGpsChanged(boolean enabled);

    void onAudioEnabledChanged(boolean enabled);

    void onBandwidthChanged(BandwidthConfig config);

    void onStreamConfigChanged(StreamConfig config);

    void onProfileChanged(EncodingProfile currentProfile);

    void onAlertChanged(boolean enabled);

    void onStateChanged(int params);

    void onStreamingChanged(boolean value, int enabled);
}
