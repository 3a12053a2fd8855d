/*
 * Stand-in for io.github.lizhangqu:coreprogress (not served by the registry), with only the members
 * the project calls: told after each block of an OkHttp body read or written.
 */
package io.github.lizhangqu.coreprogress;

public abstract class ProgressListener {
    private final long startMs = System.currentTimeMillis();

    /**
     * percent is a fraction (0..1, or -1 when the total is unknown); speed is in bytes a second.
     */
    public abstract void onProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    void report(long numBytes, long totalBytes) {
        long ms = Math.max(1, System.currentTimeMillis() - startMs);
        onProgressChanged(numBytes, totalBytes, totalBytes > 0 ? (float) numBytes / totalBytes : -1, numBytes * 1000f / ms);
    }
}
