/*
 * Pairs a minute label with its playback start time. Entries are ordered by the label's integer
 * value, so "5" sorts before "10", and a label that is not a number makes the comparison throw.
 */
package com.lorrevel.androidencoder.archiveplayback;

public class MinuteEntry implements Comparable<MinuteEntry> {
    public final String label;
    public final long timeMillis;

    public MinuteEntry(String label, long timeMillis) {
        this.label = label;
        this.timeMillis = timeMillis;
    }

    @Override
    public int compareTo(MinuteEntry that) {
        return Integer.valueOf(this.label).compareTo(Integer.valueOf(that.label));
    }
}
