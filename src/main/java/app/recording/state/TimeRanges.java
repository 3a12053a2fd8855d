/*
 * Wraps a list of Long pairs. The constructor keeps the given list reference and getRanges returns
 * that same list, so a change made through either is seen by both.
 */
package app.recording.state;

import androidx.core.util.Pair;

import java.util.List;

public class TimeRanges {
    private final List<Pair<Long, Long>> ranges;

    public TimeRanges(List<Pair<Long, Long>> ranges) {
        this.ranges = ranges;
    }

    public List<Pair<Long, Long>> getRanges() {
        return this.ranges;
    }
}
