/*
 * Describes one streaming profile (name, id, preset flag, codec mode, frame step and dimension) in
 * a form that can cross a Parcel. The SDK constructor copies each part of a StreamingProfile into
 * its parcelable counterpart, writeToParcel flattens all of them into one Parcel, and the Parcel
 * constructor reads them back in the same fixed sequence. The nested objects are written inline
 * rather than as tagged Parcelables, so no class names are stored and the field order is the only
 * thing tying writer and reader together.
 */
package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrevel.edgevisencodersdk.StreamingProfile;

public class StreamProfile implements Parcelable {

    private String name;
    private String profileId;
    private CodecMode codecMode;
    private boolean preset;
    private FrameStep frameStep;
    private StreamingDimensionParcel dimension;

    /**
     * Leaves codecMode, frameStep and dimension null, so writeToParcel can only be called once
     * those have been set.
     */
    public StreamProfile() {
        preset = false;
    }

    public CodecMode getCodecMode() {
        return codecMode;
    }

    public StreamingDimensionParcel getDimension() {
        return dimension;
    }

    public FrameStep getFrameStep() {
        return frameStep;
    }

    public String getName() {
        return name;
    }

    public String getProfileId() {
        return profileId;
    }

    public boolean isPreset() {
        return preset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.name);
        dest.writeString(this.profileId);
        // Nested objects write their fields straight into the same Parcel; the reader rebuilds
        // them with their Parcel constructors at the matching positions.
        this.codecMode.writeToParcel(dest, flags);
        // The boolean is stored as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte)(this.preset ? 1 : 0));
        this.frameStep.writeToParcel(dest, flags);
        this.dimension.writeToParcel(dest, flags);
    }

    public StreamProfile(StreamingProfile profile) {
        this.frameStep= new FrameStep(profile.FrameStep ());
        this.dimension = new StreamingDimensionParcel(profile.Dimension());
        this.name = profile.Name();
        this.profileId=profile.ProfileID();

        codecMode = new CodecMode(profile.CodecMode());
        preset=profile.IsPreset();
    }

    /**
     * Must read exactly the sequence writeToParcel writes: name, profileId, codec mode, preset
     * byte, frame step, dimension.
     */
    public StreamProfile(Parcel in) {
        this.name = in.readString();
        this.profileId = in.readString();
        this.codecMode = new CodecMode(in);
        this.preset = in.readByte() != 0;
        this.frameStep = new  FrameStep(in);
        this.dimension = new StreamingDimensionParcel(in);
    }

    public static final Parcelable.Creator<StreamProfile> CREATOR = new Parcelable.Creator<StreamProfile>() {
        public StreamProfile createFromParcel(Parcel in) {
            return new StreamProfile(in);
        }

        public StreamProfile[] newArray(int size) {
            return new StreamProfile[size];
        }
    };
}
