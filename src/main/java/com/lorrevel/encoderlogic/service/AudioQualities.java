/*
 * Copies an SDK AudioQualityList into a plain list of AudioQualityEntry objects, one per entry in
 * iteration order, so that the list can be parcelled.
 */
package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrevel.edgevisencodersdk.AudioQuality;
import com.lorrevel.edgevisencodersdk.AudioQualityList;

import java.util.ArrayList;
import java.util.List;

public class AudioQualities implements Parcelable {

    private List<AudioQualityEntry> qualities;

    public AudioQualities(AudioQualityList list) {
        qualities = new ArrayList<>();
        for (AudioQuality entry : list) {
            qualities.add(new AudioQualityEntry(entry));
        }
    }

    public AudioQualities(Parcel parcel) {
        qualities = new ArrayList<>();
        // readList depends on writeList having tagged each element with its class, so this class
        // loader must be able to resolve AudioQualityEntry; an empty list comes back empty.
        parcel.readList(qualities, AudioQualityEntry.class.getClassLoader());
    }

    /**
     * Returns the internal list itself, so a caller's changes show up in this object and in what
     * it later writes.
     */
    public List<AudioQualityEntry> getQualities() {
        return qualities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(qualities);
    }

    public static final Creator<AudioQualities> CREATOR = new Creator<AudioQualities>() {
        @Override
        public AudioQualities createFromParcel(Parcel parcel) {
            return new AudioQualities(parcel);
        }

        @Override
        public AudioQualities[] newArray(int size) {
            return new AudioQualities[size];
        }
    };
}
