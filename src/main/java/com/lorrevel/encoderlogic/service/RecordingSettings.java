package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Defaults are a bitRate of 10000000, a frame step of 1 and an I-frame interval of 60. Setters
 * accept any int without checks.
 */
public class RecordingSettings implements Parcelable {
    private int bitRate = 10000000;
    private int frameStep = 1;
    private int iFrameInterval = 60;

    public RecordingSettings() {
    }

    /**
     * Reads bitRate, frameStep and iFrameInterval in the order writeToParcel writes them,
     * overwriting the field defaults.
     */
    public RecordingSettings(Parcel parcel) {
        this.bitRate = parcel.readInt();
        this.frameStep = parcel.readInt();
        this.iFrameInterval = parcel.readInt();
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getFrameStep() {
        return frameStep;
    }

    public int getIFrameInterval() {
        return iFrameInterval;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setFrameStep(int frameStep) {
        this.frameStep = frameStep;
    }

    public void setIFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(bitRate);
        parcel.writeInt(frameStep);
        parcel.writeInt(iFrameInterval);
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
