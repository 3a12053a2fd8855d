/*
 * Carries a codec mode's name and mode strings across Android process or component boundaries,
 * filled either from an SDK TVICodecMode or from a Parcel, and rebuilt through CREATOR.
 */
package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrevel.edgevisencodersdk.TVICodecMode;

public class CodecMode implements Parcelable {

    private String name;
    private String mode;

    public CodecMode() {
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name then mode; the Parcel constructor reads them back in that same order, so both
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.mode);
    }

    /**
     * Copies the SDK object's Name() and Mode() values into plain strings.
     */
    public CodecMode(TVICodecMode mode) {
        this.name = mode.Name();
        this.mode = mode.Mode();
    }

    public CodecMode(Parcel in) {
        this.name = in.readString();
        this.mode = in.readString();
    }

    public static final Parcelable.Creator<CodecMode> CREATOR = new Parcelable.Creator<CodecMode>() {
        public CodecMode createFromParcel(Parcel in) {
            return new CodecMode(in);
        }

        public CodecMode[] newArray(int size) {
            return new CodecMode[size];
        }
    };
}
