/*
 * Passes camera frames into a background YV12 decoder and hands the decoded frames to a single
 * listener. handleFrame filters by format and enqueues, the decoder's worker thread calls back
 * onFrameDecoded, and that forwards to the listener.
 */
package com.lorrevel.frameconverter;

import android.graphics.ImageFormat;

import app.camera.frame.Frame;
import app.camera.frame.PlanarFrame;

import com.lorrevel.frameconverter.decoder.AsyncFrameDecoder;
import com.lorrevel.frameconverter.decoder.YuvFrameDecoder;

public class FrameConverterHost implements AsyncFrameDecoder.DecodedFrameCallback {

    private AsyncFrameDecoder decoder;
    private FrameListener listener;

    public interface FrameListener {
        void onFrame(int format, PlanarFrame frame);
    }

    public FrameConverterHost() {
        // Registering itself as the callback means onFrameDecoded, and so the listener, runs on
        // the decoder's worker thread rather than the caller's.
        decoder = new YuvFrameDecoder();
        decoder.setCallback(this);
    }

    // AsyncFrameDecoder.DecodedFrameCallback implementation
    @Override
    public void onFrameDecoded(PlanarFrame frame) {
        // With no listener set, decoded frames are simply discarded.
        if (listener == null) {
            return;
        }

        listener.onFrame(ImageFormat.YV12, frame);
    }

    public void handleFrame(Frame frame) {
        if (frame == null) {
            return;
        }

        /*
         * Pass the frame to the decoder pipeline if the camera frame is of a
         * supported type
         */
        switch (frame.getFormat()) {
            // Only YV12 frames are passed on; frames of any other format are ignored without
            // notice.
            case ImageFormat.YV12:
                decoder.enqueue((PlanarFrame) frame);
                break;
        }
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    public void stop() {
        // Only sets the stop flag; the worker ends within about one poll timeout, and a later
        // handleFrame call starts a new worker once the old thread has terminated.
        decoder.requestStop();
    }

    public void onPause() {

    }

    public void onResume() {

    }
}
