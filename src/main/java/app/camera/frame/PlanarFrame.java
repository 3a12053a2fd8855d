/*
 * Splits a frame's single byte buffer into separate Y, U and V planes for planar 4:2:0 layouts,
 * and lets the timestamp and orientation be changed after construction.
 */
package app.camera.frame;

import android.graphics.ImageFormat;

import java.util.Arrays;

public class PlanarFrame extends Frame{

    public PlanarFrame(byte[] data, int width, int height, int format, int stride, long timestamp, boolean keyFrame, short orientation,
            SourceType source){
        super(data, width, height, format, stride, timestamp, keyFrame, orientation, source);
    }

    /**
     * Copies each plane into a new array and assumes tightly packed rows, since stride is never
     * used. Y takes width*height bytes and each chroma plane takes a quarter of that; for 640x480,
     * Y is bytes 0 to 307199 and each chroma plane is 76800 bytes. Any format not handled below
     * leaves planes[1] and planes[2] null.
     */
    public byte[][] getPlanes(){

        int offset = 0;
        int yPlaneLength = (getWidth() * getHeight());
        int uvPlaneLength = (getWidth() * getHeight()) / 4;

        byte[][] planes = new byte[3][];
        planes[0] = Arrays.copyOfRange(getData(), offset, offset + yPlaneLength);

        switch(getFormat()){

        case ImageFormat.YUV_420_888: {

            offset += yPlaneLength;
            planes[1] = Arrays.copyOfRange(getData(), offset, offset + uvPlaneLength);
            offset += uvPlaneLength;
            planes[2] = Arrays.copyOfRange(getData(), offset, offset + uvPlaneLength);
            break;
        }
        // YV12 stores V before U, so the first chroma block goes to index 2 and the second to
        // index 1, giving the same Y, U, V order as the case above.
        case ImageFormat.YV12: {

            offset += yPlaneLength;
            planes[2] = Arrays.copyOfRange(getData(), offset, offset + uvPlaneLength);
            offset += uvPlaneLength;
            planes[1] = Arrays.copyOfRange(getData(), offset, offset + uvPlaneLength);
            break;
        }
        }
        return planes;
    }

    // Frame Methods
    public void setOrientation(short orientation){
        this.orientation = orientation;
    }

    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }
}
