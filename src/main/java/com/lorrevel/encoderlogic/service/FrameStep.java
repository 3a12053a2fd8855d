/*
 * Holds a named frame step (a string name plus an int step) that can be passed through a Parcel.
 * It is built directly, from an SDK StreamingFrameStep, or from a Parcel.
 */
package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrevel.edgevisencodersdk.StreamingFrameStep;

public class FrameStep implements Parcelable {
    private String name;
    private int step;

    public FrameStep() {
    }

    public String getName() {
        return name;
    }

    public int getStep() {
        return step;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written before step; the Parcel constructor must read in this same order.
        dest.writeString(this.name);
        dest.writeInt(this.step);
    }

    public FrameStep(String name, int step) {
        this.name = name;
        this.step = step;
    }

    /**
     * Reads name then step to match writeToParcel.
     */
    public FrameStep(Parcel in) {
        this.name = in.readString();
        this.step = in.readInt();
    }

    public FrameStep(StreamingFrameStep step) {
        this.name = step.Name();
        this.step = step.Step();
    }

    public static final Parcelable.Creator<FrameStep> CREATOR = new Parcelable.Creator<FrameStep>() {
        public FrameStep createFromParcel(Parcel in) {
            return new FrameStep(in);
        }

        public FrameStep[] newArray(int size) {
            return new FrameStep[size];
        }
    };
}
