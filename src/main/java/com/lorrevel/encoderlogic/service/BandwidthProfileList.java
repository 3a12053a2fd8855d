/*
 * Holds BandwidthProfile copies of a BandwidthConfig's connection profiles and parcels them as a
 * list; replaceProfile swaps one entry by name.
 */
package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrevel.edgevisencodersdk.BandwidthConfig;
import com.lorrevel.edgevisencodersdk.ConnectionProfile;
import com.lorrevel.edgevisencodersdk.ConnectionProfileList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BandwidthProfileList implements Parcelable {

    private List<BandwidthProfile> profiles;

    public BandwidthProfileList(BandwidthConfig config) {
        profiles = new ArrayList<>();

        // GetConnectionProfiles fills the list it is given rather than returning one, so an empty
        // list is created first and then iterated.
        ConnectionProfileList connectionProfiles = new ConnectionProfileList();
        config.GetConnectionProfiles(connectionProfiles);
        for(ConnectionProfile entry : connectionProfiles) {
            profiles.add(new BandwidthProfile(entry));
        }
    }

    public BandwidthProfileList(Parcel parcel) {
        profiles = new ArrayList<>();
        parcel.readList(profiles, BandwidthProfile.class.getClassLoader());
    }

    public List<BandwidthProfile> getProfiles() {
        return profiles;
    }

    /**
     * Replaces the first entry whose name equals the given profile's name by removing that entry
     * and appending the new profile at the end; for [A, B, C] and a new B the result is [A, C, B].
     * With no match the list is unchanged.
     */
    public void replaceProfile(BandwidthProfile profile) {
        List<BandwidthProfile> newProfiles = new ArrayList<>();
        Iterator<BandwidthProfile> iterator = profiles.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getName().equals(profile.getName())) {
                // Removing through the iterator and adding only after the loop avoids the
                // ConcurrentModificationException that changing the list during iteration would
                // cause.
                iterator.remove();
                newProfiles.add(profile);
                break;
            }
        }
        profiles.addAll(newProfiles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(profiles);
    }

    public static final Creator<BandwidthProfileList> CREATOR = new Creator<BandwidthProfileList>() {
        @Override
        public BandwidthProfileList createFromParcel(Parcel parcel) {
            return new BandwidthProfileList(parcel);
        }

        @Override
        public BandwidthProfileList[] newArray(int size) {
            return new BandwidthProfileList[size];
        }
    };
}
