/*
 * Carries one stream's configuration between the app and the encoder service as a Parcelable. An
 * instance can be filled from the SDK's StreamConfig, copied from another instance, set field by
 * field, or rebuilt from a Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order and types. The audio source crosses the parcel as an int and is mapped back through
 * AudioSource.fromValue.
 */
package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrevel.edgevisencodersdk.StreamConfig;

public class StreamConfigParcel implements Parcelable
{
    private String profileId;
    private int frameHeight;
    private int frameStep;
    private String prioritisation;
    private int audioQuality;
    private AudioSource audioSource;
    private boolean enabled;

    public StreamConfigParcel()
    {

    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getAudioQuality() { return audioQuality; }

    public AudioSource getAudioSource() { return audioSource; }

    public String getProfileId()
    {
        return profileId;
    }

    public boolean isEnabled() {return enabled;}

    public String getPrioritisation()
    {
        return prioritisation;
    }

    public int getFrameHeight()
    {
        return frameHeight;
    }

    public int getFrameStep()
    {
        return frameStep;
    }

    public void setAudioQuality(int audioQuality) { this.audioQuality = audioQuality; }

    public void setAudioSource(AudioSource audioSource) { this.audioSource = audioSource; }

    public void setProfileId(String id)
    {
        profileId = id;
    }

    public void setPrioritisation(String prioritisation)
    {
        this.prioritisation = prioritisation;
    }

    public void setFrameHeight(int frameHeight)
    {
        this.frameHeight = frameHeight;
    }

    public void setFrameStep(int frameStep)
    {
        this.frameStep = frameStep;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // The fields are written in the order the Parcel constructor reads them: profile id,
        // height, step, prioritisation, quality, source value, then the enabled byte. audioSource
        // must be set, because its getValue is called here.
        parcel.writeString(profileId);
        parcel.writeInt(frameHeight);
        parcel.writeInt(frameStep);
        parcel.writeString(prioritisation);
        parcel.writeInt(audioQuality);
        parcel.writeInt(audioSource.getValue());
        // The boolean is stored as one byte, 1 or 0, and read back with any non-zero byte meaning
        // true.
        parcel.writeByte((byte) (enabled ? 1 : 0));
    }

    public StreamConfigParcel(StreamConfigParcel other)
    {
        profileId = other.profileId;
        frameHeight = other.frameHeight;
        frameStep = other.frameStep;
        prioritisation = other.prioritisation;
        audioQuality = other.audioQuality;
        // Enum constants are singletons and Strings are immutable, so sharing these references
        // leaves the two instances independent.
        audioSource = other.audioSource;
        enabled = other.enabled;
    }

    public StreamConfigParcel(Parcel parcel)
    {
        profileId = parcel.readString();
        frameHeight = parcel.readInt();
        frameStep = parcel.readInt();
        prioritisation = parcel.readString();
        audioQuality = parcel.readInt();
        // An int that matches no constant gives a null audioSource.
        audioSource = AudioSource.fromValue(parcel.readInt());
        enabled = parcel.readByte() != 0;
    }

    public StreamConfigParcel(StreamConfig config, boolean enabled)
    {
        profileId = config.GetStreamProfileID();
        frameHeight = config.GetTargetFrameHeight();
        frameStep = config.GetTargetFrameStep();
        prioritisation = config.GetStreamPrioritisation();
        audioQuality = config.GetAudioQuality();
        // The SDK enum's swigValue goes through fromValue, so it must use the same numbers 1 to 3
        // as AudioSource, or the field becomes null.
        audioSource = AudioSource.fromValue(config.GetAudioSource().swigValue());
        this.enabled = enabled;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator<StreamConfigParcel> CREATOR = new Creator<StreamConfigParcel>()
    {
        @Override
        public StreamConfigParcel createFromParcel(Parcel parcel)
        {
            return new StreamConfigParcel(parcel);
        }

        @Override
        public StreamConfigParcel[] newArray(int i)
        {
            return new StreamConfigParcel[i];
        }
    };

    public enum AudioSource
    {
        Off(1),
        Mono(2),
        Stereo(3);
        private final int value;

        private AudioSource(int i)
        {
            value = i;
        }

        /**
         * This is a linear search over the constants: for example, 2 returns Mono, and 0 returns
         * null.
         */
        public static AudioSource fromValue(int i)
        {
            for (AudioSource audioSource : values())
            {
                if (audioSource.getValue() == i)
                {
                    return audioSource;
                }
            }

            return null;
        }

        public int getValue()
        {
            return value;
        }
    }
}
