/*
 * A frame built with the fixed format code 30 that also records mirroring, interlacing and a
 * location tag.
 */
package app.camera.frame;

public class TaggedFrame extends Frame{

    // Member Variables
    private boolean mirrored;
    private boolean interlaced;
    private String tag;

    public TaggedFrame(byte[] data, int width, int height, int stride, long timeStamp, boolean keyFrame, short orientation, boolean mirrored,
            String location, boolean interlaced, SourceType source){
        super(data, width, height, 30, stride, timeStamp, keyFrame, orientation, source);

        this.mirrored = mirrored;
        // A null location is stored as an empty tag, so the tag is never null.
        tag = (location == null)? "" : location;
        this.interlaced = interlaced;
    }
}
