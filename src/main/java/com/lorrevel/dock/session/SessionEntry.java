/*
 * Immutable record of a session with a title, a label and start and end dates, passed between
 * Android components as a Parcelable. The dates are written as formatted strings and parsed back
 * in the same field order. A parse failure gives a placeholder entry instead of an exception.
 */
package com.lorrevel.dock.session;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SessionEntry implements Parcelable
{
    public static final Parcelable.Creator<SessionEntry> CREATOR = new Parcelable.Creator<SessionEntry>()
    {
        @Override
        public SessionEntry createFromParcel(Parcel in) {
            try {
                return new SessionEntry(in);
            }
            catch (ParseException e) {
                // The placeholder has an empty title and label, and both dates set to the moment
                // of unparcelling.
                return new SessionEntry("", "", new Date(), new Date());
            }
        }

        @Override
        public SessionEntry[] newArray(int size) {
            return new SessionEntry[size];
        }
    };

    private final String title;
    private final String label;
    private final Date startDate;
    private final Date endDate;

    public SessionEntry(String title, String label, Date startDate, Date endDate) {
        this.title = title;
        this.label = label;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getLabel() {
        return label;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Dates travel as text to the millisecond, with their zone offset.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS Z");
        // The field order here must match the Parcel constructor: title, label, start, end.
        dest.writeString(title);
        dest.writeString(label);
        dest.writeString(df.format(startDate));
        dest.writeString(df.format(endDate));
    }

    @SuppressLint("SimpleDateFormat")
    public SessionEntry(Parcel in) throws ParseException {
        // Uses the same pattern as writeToParcel. Because it keeps milliseconds and the zone
        // offset, the parsed Date is the same instant as the one written.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS Z");
        title = in.readString();
        label = in.readString();
        startDate = df.parse(in.readString());
        endDate = df.parse(in.readString());
    }
}
