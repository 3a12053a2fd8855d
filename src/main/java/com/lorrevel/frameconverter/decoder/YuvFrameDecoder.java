/*
 * Turns a YV12 frame into I420 data through FrameConverter and wraps the result as a new
 * YUV_420_888 frame, returning null whenever the input or output is unusable.
 */
package com.lorrevel.frameconverter.decoder;

import android.graphics.ImageFormat;

import app.camera.frame.PlanarFrame;

import com.lorrevel.frameconverter.FrameConverter;

public class YuvFrameDecoder extends AsyncFrameDecoder {

    @Override
    public PlanarFrame decodeFrame(PlanarFrame frame) {

        // Returning null makes the worker skip the callback for this frame.
        if ((frame.getData() == null) || (frame.getData().length == 0)) {
            return null;

        }

        byte[] yuvData = FrameConverter.YV12toYUVI420(frame.getData(),frame.getData().length,frame.getWidth(),frame.getHeight(),frame.getStride());
        if (yuvData == null || yuvData.length == 0) {
            return null;
        }

        // A full 4:2:0 frame needs width*height*3/2 bytes; for 640x480 that is 460800, and any
        // shorter result is rejected.
        if (yuvData.length < (frame.getWidth() * frame.getHeight() * 3) / 2) {
            return null;
        }

        int format = ImageFormat.YUV_420_888;

        int stride = frame.getStride();
        // The conversion above turns the frame by the stride, so swap the width and height only
        // when the stride is a 90 or 270 degree turn.
        int width = (stride == 90 || stride == 270) ? frame.getHeight() : frame.getWidth();
        int height = (stride == 90 || stride == 270) ? frame.getWidth() : frame.getHeight();
        // Timestamp, orientation and source are carried over from the input frame unchanged.
        return new PlanarFrame(yuvData, width, height, format, 0, frame.getTimestamp(), false, frame.getOrientation(), frame.getSource());
    }
}
