/*
 * Name and int value pair copied from an SDK AudioQuality and parcelled as a string then an int;
 * AudioQualities stores and parcels a list of these.
 */
package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrevel.edgevisencodersdk.AudioQuality;

public class AudioQualityEntry implements Parcelable {
    private String name;
    private int value;

    /**
     * Leaves name null and value 0.
     */
    public AudioQualityEntry() {
    }

    public AudioQualityEntry(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Must read name before value to match the order in writeToParcel.
     */
    public AudioQualityEntry(Parcel parcel) {
        this.name = parcel.readString();
        this.value = parcel.readInt();
    }

    /**
     * Reads both values once at construction, so later changes to the SDK object are not seen
     * here.
     */
    public AudioQualityEntry(AudioQuality entry) {
        this.name = entry.Name();
        this.value = entry.Value();
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeInt(value);
    }

    public static final Creator<AudioQualityEntry> CREATOR = new Creator<AudioQualityEntry>() {
        @Override
        public AudioQualityEntry createFromParcel(Parcel parcel) {
            return new AudioQualityEntry(parcel);
        }

        @Override
        public AudioQualityEntry[] newArray(int size) {
            return new AudioQualityEntry[size];
        }
    };
}
