/*
 * Parcelable list of session entries, rebuilt from a Parcel with SessionEntry's creator and
 * written back as a typed list in the same order.
 */
package com.lorrevel.dock.session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SessionList implements Parcelable
{
    public static final Creator<SessionList> CREATOR = new Creator<SessionList>()
    {
        @Override
        public SessionList createFromParcel(Parcel in) {
            return new SessionList(in);
        }

        @Override
        public SessionList[] newArray(int size) {
            return new SessionList[size];
        }
    };

    private final ArrayList<SessionEntry> entries;

    protected SessionList(Parcel in) {
        entries = in.createTypedArrayList(SessionEntry.CREATOR);
    }

    /**
     * Returns the last entry in list order. On an empty list this throws
     * IndexOutOfBoundsException.
     */
    public SessionEntry getLatest() {
        return entries.get(entries.size() - 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(entries);
    }
}
