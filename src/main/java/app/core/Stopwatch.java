package app.core;

public class Stopwatch {
    private Stopwatch() {

    }

    /**
     * Uses System.nanoTime, so changes to the wall clock do not shift the measured interval.
     */
    public static Stopwatch start() {
        Stopwatch stopwatch = new Stopwatch();
        stopwatch.startNanos = System.nanoTime();
        return stopwatch;
    }

    /**
     * Gets elapsed time since the stopwatch was started
     * @return elapsed whole seconds
     */
    public int elapsedSeconds() {
        long currentTimeNanos = System.nanoTime();
        // Integer division truncates: 2,999,999,999 elapsed nanoseconds gives 2 seconds.
        return (int)( (currentTimeNanos - startNanos) / 1000000000L); // nanos -> seconds
    }

    private long startNanos;
}
