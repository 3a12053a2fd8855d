/*
 * A frame whose format code is always NV21, so callers pass every field except the format.
 */
package app.camera.frame;

import android.graphics.ImageFormat;

public class RawFrame extends Frame{

    public RawFrame(byte[] data, int width, int height, int stride, long timeStamp, boolean keyFrame, short orientation, SourceType source){
        super(data, width, height, ImageFormat.NV21, stride, timeStamp, keyFrame, orientation, source);
    }
}
