/*
 * Callbacks for setting changes reported by the encoder, each mirroring an Encoder setter, such as
 * onGpsEnabledChanged for setGpsEnabled; onBandwidthConfigChanged and onStreamConfigChanged pass
 * SDK config types instead of the parcels Encoder uses.
 */
package app.encoder;

import com.lorrevel.edgevisencodersdk.BandwidthConfig;
import com.lorrevel.edgevisencodersdk.StreamConfig;

import app.stream.config.EncodingProfile;

/**
 * Notified of configuration changes. Registered through Encoder.setConfigListener and
 * removed through unregisterRemoteConfigListener.
 */
public interface EncoderConfigListener
{
    void onRemoteRecordingRequest(boolean enabled);

    void onGpsEnabledChanged(boolean enabled);

    void onAudioEnabledChanged(boolean enabled);

    void onAudioOnlyEnabledChanged(boolean enabled);

    void onBandwidthConfigChanged(BandwidthConfig config);

    void onStreamConfigChanged(StreamConfig config);

    void onProfileChanged(EncodingProfile currentProfile);

    void onVideoInputChanged(int input);

    /**
     * Delivers the flag and the bias in one call.
     */
    void onAoiChanged(boolean enabled, int bias);
}
