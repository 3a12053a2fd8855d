/*
 * Mutable, parcelable copy of an SDK ConnectionProfile's name, maximum bandwidth, minimum
 * bandwidth percentage and channel capacity. BandwidthProfileList builds these from a
 * BandwidthConfig and matches them by name when replacing one, so the name serves as the profile's
 * identity.
 */
package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrevel.edgevisencodersdk.ConnectionProfile;

public class BandwidthProfile implements Parcelable {
    private String name;
    private int maxBandwidth;
    private int minBandwidthPercentage;
    private int channelCapacity;

    /**
     * All ints start at 0 and name stays null until set.
     */
    public BandwidthProfile() {
    }

    /**
     * Calls each of the four getters once; later edits through the setters change only this copy,
     * not the SDK profile.
     */
    public BandwidthProfile(ConnectionProfile profile) {
        this.name = profile.GetName();
        this.maxBandwidth = profile.GetMaxBandwidth();
        this.minBandwidthPercentage = profile.GetMinBandwidthPercentage();
        this.channelCapacity = profile.GetChannelCapacity();
    }

    /**
     * The field order must match writeToParcel: name, maxBandwidth, minBandwidthPercentage,
     * channelCapacity.
     */
    public BandwidthProfile(Parcel parcel) {
        this.name = parcel.readString();
        this.maxBandwidth = parcel.readInt();
        this.minBandwidthPercentage = parcel.readInt();
        this.channelCapacity = parcel.readInt();
    }

    public int getChannelCapacity() {
        return channelCapacity;
    }

    public int getMaxBandwidth() {
        return maxBandwidth;
    }

    public int getMinBandwidthPercentage() {
        return minBandwidthPercentage;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters store any int without range checks.
     */
    public void setChannelCapacity(int channelCapacity) {
        this.channelCapacity = channelCapacity;
    }

    public void setMaxBandwidth(int maxBandwidth) {
        this.maxBandwidth = maxBandwidth;
    }

    public void setMinBandwidthPercentage(int minBandwidthPercentage) {
        this.minBandwidthPercentage = minBandwidthPercentage;
    }

    /**
     * The name decides which list entry BandwidthProfileList.replaceProfile replaces with this
     * profile.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeInt(maxBandwidth);
        parcel.writeInt(minBandwidthPercentage);
        parcel.writeInt(channelCapacity);
    }

    public static final Creator<BandwidthProfile> CREATOR = new Creator<BandwidthProfile>() {
        @Override
        public BandwidthProfile createFromParcel(Parcel parcel) {
            return new BandwidthProfile(parcel);
        }

        @Override
        public BandwidthProfile[] newArray(int size) {
            return new BandwidthProfile[size];
        }
    };
}
