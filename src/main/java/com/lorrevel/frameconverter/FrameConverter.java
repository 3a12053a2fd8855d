package com.lorrevel.frameconverter;

/**
 * Pixel-format conversions, crops and scaling done by the native frameconverter library.
 */
public class FrameConverter {

    static {
        System.loadLibrary("frameconverter");
    }

    /**
     * YV12 (Y, V, U planes) to I420 (Y, U, V planes), turned clockwise by rotation degrees (0, 90,
     * 180 or 270); width and height are swapped for 90 and 270.
     */
    public static native byte[] YV12toYUVI420(byte[] data, int length, int width, int height, int rotation);

    /**
     * I420 to NV21 (Y plane, then interleaved V and U), mirrored left to right when mirror is set.
     */
    public static native byte[] YUVI420toNV21(byte[] data, int length, int width, int height, boolean mirror);

    /**
     * Decodes a JPEG frame, turns it by rotation degrees, crops it to the given rectangle and
     * scales the crop to scaleWidth x scaleHeight; returns the result as JPEG, or null.
     */
    public static native byte[] ScaleAndCropMJPEG(byte[] data, int length, int width, int height, int rotation,
            int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight);

    /**
     * As ScaleAndCropMJPEG, but returns the result as NV21, or null.
     */
    public static native byte[] MJPEGtoNV21(byte[] data, int length, int width, int height, int rotation,
            int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight);
}
