package app.recording.state;

import b.g.l.e_2;

import java.util.List;

public class TimeRanges {
    private final List<e_2<Long, Long>> ranges;

    /**
     * Stores the caller's list as given, so later changes to it show here.
     */
    public TimeRanges(List<e_2<Long, Long>> ranges) {
        this.ranges = ranges;
    }

    public List<e_2<Long, Long>> getRanges() {
        return this.ranges;
    }
}
