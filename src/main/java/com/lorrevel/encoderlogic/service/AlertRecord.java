/*
 * Parcelable value holder for an alert's int kind, long timestamp and two strings, so it can be
 * passed inside a Parcel; it has getters only, so its values are fixed once it is built.
 */
package com.lorrevel.encoderlogic.service;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertRecord implements Parcelable {

    private int kind = 0;
    private long timestamp = 0;
    private String description;
    private String source;

    public AlertRecord(int kind, long timestamp, String description, String source) {
        this.kind = kind;
        this.timestamp = timestamp;
        this.description = description;
        this.source = source;
    }

    /**
     * Leaves kind and timestamp at 0 and both strings null.
     */
    public AlertRecord() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (int, long, string, string);
     * changing one side without the other corrupts every field after the change.
     */
    public AlertRecord(Parcel parcel) {
        this.kind = parcel.readInt();
        this.timestamp = parcel.readLong();
        this.description = parcel.readString();
        this.source = parcel.readString();
    }

    public String getSource() {
        return source;
    }

    public int getKind() {
        return kind;
    }

    public String getDescription() {
        return description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(kind);
        parcel.writeLong(timestamp);
        parcel.writeString(description);
        parcel.writeString(source);
    }

    public static final Creator<AlertRecord> CREATOR = new Creator<AlertRecord>() {
        @Override
        public AlertRecord createFromParcel(Parcel parcel) {
            return new AlertRecord(parcel);
        }

        @Override
        public AlertRecord[] newArray(int size) {
            return new AlertRecord[size];
        }
    };
}
