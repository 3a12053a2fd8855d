/*
 * Holds one captured image buffer with its width, height, row stride, pixel format code,
 * timestamp, key-frame flag, orientation and source. Subclasses either fix the format or add ways
 * to read the buffer. The constructor sets every field once. Only timestamp, orientation and
 * source are package-visible, so subclasses in this package can change them later.
 */
package app.camera.frame;

public abstract class Frame{

    // Member Variables
    private byte[] data;

    private int width;
    private int height;

    private int stride;
    private int format;
    long timestamp;

    private boolean keyFrame;
    short orientation;
    SourceType source = SourceType.UNKNOWN;

    public byte[] getData(){
        return data;
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    public int getStride(){
        return stride;
    }

    public int getFormat(){
        return format;
    }

    public long getTimestamp(){
        return timestamp;
    }

    public short getOrientation(){
        return orientation;
    }

    public boolean isKeyFrame(){
        return keyFrame;
    }

    public SourceType getSource(){
        return source;
    }

    public Frame(byte[] data, int width, int height, int format, int stride, long timestamp, boolean keyFrame, short orientation, SourceType source){

        this.data = data;

        this.width = width;
        this.height = height;

        this.format = format;
        this.stride = stride;
        this.timestamp = timestamp;

        this.keyFrame = keyFrame;
        this.orientation = orientation;
        this.source = source;
    }
}
