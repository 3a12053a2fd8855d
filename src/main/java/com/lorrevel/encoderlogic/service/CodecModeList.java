/*
 * Wraps a list of CodecMode objects so that a whole set of SDK codec modes can travel in one
 * Parcel. One constructor converts each TVICodecMode from an SDK list; the other refills the list
 * from a Parcel written by writeToParcel.
 */
package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrevel.edgevisencodersdk.TVICodecMode;
import com.lorrevel.edgevisencodersdk.TVICodecModeList;

import java.util.ArrayList;
import java.util.List;

public class CodecModeList implements Parcelable {

    private List<CodecMode> modes;

    public List<CodecMode> getModes() {
        return modes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList records each element's class name along with its data, which is why the
        // reading side must supply a class loader that can find CodecMode.
        dest.writeList(this.modes);
    }

    public CodecModeList(TVICodecModeList tviCodecModes) {
        modes = new ArrayList<>();
        // Order is kept; an empty SDK list gives an empty, non-null list.
        for (TVICodecMode tviCodecMode : tviCodecModes) {
            modes.add(new CodecMode(tviCodecMode));
        }
    }

    public CodecModeList(Parcel in) {
        modes = new ArrayList<CodecMode>();
        // Reads into the fresh list; the class loader lets Parcel locate CodecMode.CREATOR for
        // each element.
        in.readList(this.modes, CodecMode.class.getClassLoader());
    }

    public static final Parcelable.Creator<CodecModeList> CREATOR = new Parcelable.Creator<CodecModeList>() {
        public CodecModeList createFromParcel(Parcel in) {
            return new CodecModeList(in);
        }

        public CodecModeList[] newArray(int size) {
            return new CodecModeList[size];
        }
    };
}
