/*
 * Runs frame decoding on a lazily started worker thread fed by a small bounded queue. enqueue
 * starts the worker when none is alive and offers the frame; the worker polls, calls the
 * subclass's decodeFrame, and passes non-null results to the callback until a stop is requested.
 */
package com.lorrevel.frameconverter.decoder;

import android.graphics.ImageFormat;

import app.camera.frame.PlanarFrame;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class AsyncFrameDecoder {

    private Thread thread;
    private DecodedFrameCallback callback;
    private boolean stopRequested;
    private BlockingQueue<PlanarFrame> frameQueue;


    public interface DecodedFrameCallback {
        void onFrameDecoded(PlanarFrame frame);
    }

    AsyncFrameDecoder() {
        // Capacity 3: when three frames are waiting, further offers fail and those frames are
        // dropped instead of blocking the camera thread.
        frameQueue = new LinkedBlockingQueue<PlanarFrame>(3);
    }

    /**
     * Once frame is queued, starts thread if it hasn't.
     */
    public void enqueue(PlanarFrame frame) {
        // Frames not in YV12 format are ignored here as well.
        if(frame.getFormat() != ImageFormat.YV12) {
            return;
        }

        // Start thread if it isn't running
        boolean isRunning = thread != null && thread.getState() != Thread.State.TERMINATED;
        if (!isRunning) {
            startThread();
        }

        // If queue is full, the frame is dropped
        frameQueue.offer(frame);
    }

    public void setCallback(DecodedFrameCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts new thread to execute runnable.
     */
    public synchronized void startThread() {
        // Clears any earlier stop so the new worker runs.
        stopRequested = false;

        // Use thread to convert queued frames
        thread = new Thread(new Runnable() {
            public void run() {
                while (!stopRequested) {
                    try {
                        // The one-second timeout lets the loop recheck the stop flag even when no
                        // frames arrive.
                        PlanarFrame frame = frameQueue.poll(1000, TimeUnit.MILLISECONDS);
                        if (frame != null) {
                            PlanarFrame decodedFrame = decodeFrame(frame);
                            if (callback != null && decodedFrame != null) {
                                callback.onFrameDecoded(decodedFrame);
                            }
                        }
                    } catch (InterruptedException e) {
                        // Do nothing if we are interrupted
                    }
                }
                // Frames still waiting when the loop ends are discarded, so a restarted worker
                // does not process them.
                frameQueue.clear();
            }
        });

        thread.setName("frame_decoder_yv12");
        thread.start();
    }

    public void requestStop() {
        // Does not interrupt the worker; it exits after its current decode or poll timeout.
        stopRequested = true;
    }

    protected abstract PlanarFrame decodeFrame(PlanarFrame frame);
}
