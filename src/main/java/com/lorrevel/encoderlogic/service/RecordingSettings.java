package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Defaults are a bitRate of 10000000, one stream and a 60 second duration. Setters accept any int
 * without checks.
 */
public class RecordingSettings implements Parcelable {
    private int bitRate = 10000000;
    private int streamCount = 1;
    private int durationSeconds = 60;

    public RecordingSettings() {
    }

    /**
     * Reads bitRate, streamCount and durationSeconds in the order writeToParcel writes them,
     * overwriting the field defaults.
     */
    public RecordingSettings(Parcel parcel) {
        this.bitRate = parcel.readInt();
        this.streamCount = parcel.readInt();
        this.durationSeconds = parcel.readInt();
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getStreamCount() {
        return streamCount;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setStreamCount(int streamCount) {
        this.streamCount = streamCount;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(bitRate);
        parcel.writeInt(streamCount);
        parcel.writeInt(durationSeconds);
    }

    public static final Creator<RecordingSettings> CREATOR = new Creator<RecordingSettings>() {
        @Override
        public RecordingSettings createFromParcel(Parcel parcel) {
            return new RecordingSettings(parcel);
        }

        @Override
        public RecordingSettings[] newArray(int size) {
            return new RecordingSettings[size];
        }
    };
}
