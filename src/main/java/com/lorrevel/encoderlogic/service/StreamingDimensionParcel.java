/*
 * Carries one streaming dimension across a Parcel: its name, width, height and frame steps. An
 * instance is built from the SDK's StreamingDimension, from given values, or from a Parcel. The
 * SDK constructor converts each StreamingFrameStep to a FrameStep. writeToParcel and the Parcel
 * constructor keep the same field order.
 */
package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrevel.edgevisencodersdk.StreamingDimension;
import com.lorrevel.edgevisencodersdk.StreamingFrameStep;

import java.util.ArrayList;
import java.util.List;

public class StreamingDimensionParcel implements Parcelable
{
    private String name;
    private int width;
    private int height;

    private List<FrameStep> frameSteps;

    public StreamingDimensionParcel()
    {

    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the internal list itself, so changes made by the caller show up in this object.
     */
    public List<FrameStep> getFrameSteps() { return frameSteps; }

    public int getHeight()
    {
        return height;
    }

    public String getName() { return name; }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(name);
        parcel.writeInt(width);
        parcel.writeInt(height);
        // writeList writes each FrameStep as a generic value, so FrameStep must be a type that
        // Parcel can write, such as a Parcelable.
        parcel.writeList(frameSteps);
    }

    public StreamingDimensionParcel(String name, int width, int height, List<FrameStep> frameSteps)
    {
        this.name = name;
        this.width = width;
        this.height = height;
        // The list is stored as given, not copied.
        this.frameSteps = frameSteps;
    }

    public StreamingDimensionParcel(Parcel parcel)
    {
        name = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();

        // The list is created first, because readList appends into an existing list instead of
        // returning a new one.
        frameSteps = new ArrayList<>();
        parcel.readList(frameSteps, FrameStep.class.getClassLoader());
    }

    public StreamingDimensionParcel(StreamingDimension dimension)
    {
        name = dimension.Name();
        width = dimension.Width();
        height = dimension.Height();

        frameSteps = new ArrayList<>();
        // Each SDK frame step is wrapped in a FrameStep, in the order FrameSteps returns them.
        for (StreamingFrameStep frameStep : dimension.FrameSteps())
        {
            frameSteps.add(new FrameStep(frameStep));
        }
    }

    public static final Creator<StreamingDimensionParcel> CREATOR = new Creator<StreamingDimensionParcel>()
    {
        @Override
        public StreamingDimensionParcel createFromParcel(Parcel parcel)
        {
            return new StreamingDimensionParcel(parcel);
        }

        @Override
        public StreamingDimensionParcel[] newArray(int i)
        {
            return new StreamingDimensionParcel[i];
        }
    };
}
