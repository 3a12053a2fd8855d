/*
 * Converts a list of SDK StreamingProfile objects into StreamProfile objects and carries them
 * through a Parcel as one list. The SDK constructor maps each entry in order; the Parcel
 * constructor refills the list from what writeToParcel wrote.
 */
package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrevel.edgevisencodersdk.StreamingProfile;

import java.util.ArrayList;
import java.util.List;

public class StreamProfileList implements Parcelable {

    private List<StreamProfile> profiles;

    public List<StreamProfile> getProfiles() {
        return profiles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written with its class name, so the reader needs a class loader that can
        // reach StreamProfile.
        dest.writeList(this.profiles);
    }

    public StreamProfileList(List<StreamingProfile> streamingProfiles) {
        profiles=new ArrayList<>();
        // One StreamProfile per input entry, in input order; an empty input gives an empty list.
        for (StreamingProfile profile:streamingProfiles)
            profiles.add(new StreamProfile(profile));
    }

    public StreamProfileList(Parcel in) {
        profiles = new ArrayList<StreamProfile>();
        // The class loader lets Parcel find StreamProfile.CREATOR for every stored element.
        in.readList(this.profiles, StreamProfile.class.getClassLoader());
    }



    public static final Parcelable.Creator<StreamProfileList> CREATOR = new Parcelable.Creator<StreamProfileList>() {
        public StreamProfileList createFromParcel(Parcel in) {
            return new StreamProfileList(in);
        }

        public StreamProfileList[] newArray(int size) {
            return new StreamProfileList[size];
        }
    };
}
