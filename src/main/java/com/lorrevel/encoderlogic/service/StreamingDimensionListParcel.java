/*
 * Wraps a list of streaming dimensions so that it crosses a Parcel in one piece. The SDK
 * constructor converts each StreamingDimension into a StreamingDimensionParcel. writeToParcel
 * writes that list, and the Parcel constructor reads it back into the same field.
 */
package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrevel.edgevisencodersdk.StreamingDimension;

import java.util.ArrayList;
import java.util.List;

public class StreamingDimensionListParcel implements Parcelable
{
    private List<StreamingDimensionParcel> dimensions = new ArrayList<>();

    public StreamingDimensionListParcel(List<StreamingDimension> streamingDimensions)
    {
        for (StreamingDimension streamingDimension : streamingDimensions)
        {
            StreamingDimensionParcel streamingDimensionParcel = new StreamingDimensionParcel(streamingDimension);
            dimensions.add(streamingDimensionParcel);
        }
    }

    public List<StreamingDimensionParcel> getDimensions()
    {
        // Returns a new list on each call, so callers can change it without touching the internal
        // one; the elements themselves are shared.
        return new ArrayList<>(dimensions);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeList(dimensions);
    }

    public StreamingDimensionListParcel(Parcel parcel)
    {
        // readList appends into the list created at field initialisation, and uses the element
        // class's loader to find StreamingDimensionParcel's CREATOR.
        parcel.readList(dimensions, StreamingDimensionParcel.class.getClassLoader());
    }

    public static final Parcelable.Creator<StreamingDimensionListParcel> CREATOR = new Parcelable.Creator<StreamingDimensionListParcel>()
    {
        @Override
        public StreamingDimensionListParcel createFromParcel(Parcel parcel)
        {
            return new StreamingDimensionListParcel(parcel);
        }

        @Override
        public StreamingDimensionListParcel[] newArray(int i)
        {
            return new StreamingDimensionListParcel[i];
        }
    };
}
