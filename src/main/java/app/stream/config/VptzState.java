/*
 * Holds a rectangle as fractions of a source frame (top, bottom, left, right) plus the source
 * size, all stored as floats in a Bundle that is parceled whole. setFromPixels divides pixel edges
 * by the source size. Unset edges read as the full frame, with top and left at 0 and bottom and
 * right at 1.
 */
package app.stream.config;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class VptzState implements Parcelable {
    protected static final String KEY_LEFT = "1";
    protected static final String KEY_BOTTOM = "2";
    protected static final String KEY_TOP = "3";
    protected static final String KEY_RIGHT = "4";
    protected static final String KEY_SOURCE_WIDTH = "5";
    protected static final String KEY_SOURCE_HEIGHT = "6";
    private Bundle bundle = new Bundle();

    /**
     * Forwards the edges to setFromPixels in that method's top, bottom, right, left order.
     */
    public VptzState(short top, short left, short right, short bottom, short sourceWidth, short sourceHeight) {
        this.setFromPixels(top, bottom, right, left, sourceWidth, sourceHeight);
    }

    /**
     * Stores the fractions directly, so the source size stays unset and reads as 0.
     */
    public VptzState(float top, float left, float right, float bottom, float sourceSizeMult) {
        this.setTop(top);
        this.setLeft(left);
        this.setRight(right);
        this.setBottom(bottom);
    }

    public VptzState() {
    }

    public float getBottom() {
        return bundle.getFloat(KEY_BOTTOM, 1.0F);
    }

    public float getTop() {
        return bundle.getFloat(KEY_TOP, 0.0F);
    }

    public float getRight() {
        return bundle.getFloat(KEY_RIGHT, 1.0F);
    }

    public float getLeft() {
        return bundle.getFloat(KEY_LEFT, 0.0F);
    }

    /**
     * Returns 0 when no source size was stored, as after the float constructor.
     */
    public float getSourceHeight() {
        return bundle.getFloat(KEY_SOURCE_HEIGHT);
    }

    public float getSourceWidth() {
        return bundle.getFloat(KEY_SOURCE_WIDTH);
    }

    /**
     * w and h hold the size as floats so the divisions are floating point; with ints, 180/720
     * would give 0. For example, a 1280 by 720 source with top 180, bottom 540, left 320 and right
     * 960 gives 0.25, 0.75, 0.25 and 0.75. A zero size gives infinite or NaN fractions rather than
     * an exception.
     */
    public void setFromPixels(int top, int bottom, int right, int left, int sourceWidth, int sourceHeight) {
        float w = sourceWidth;
        float h = sourceHeight;
        bundle.putFloat(KEY_SOURCE_WIDTH, w);
        bundle.putFloat(KEY_SOURCE_HEIGHT, h);
        this.setTop(top / h);
        this.setBottom(bottom / h);
        this.setRight(right / w);
        this.setLeft(left / w);
    }

    public void setBottom(float _bottom) {
        bundle.putFloat(KEY_BOTTOM, _bottom);
    }

    public void setTop(float _top) {
        bundle.putFloat(KEY_TOP, _top);
    }

    public void setRight(float _right) {
        bundle.putFloat(KEY_RIGHT, _right);
    }

    public void setLeft(float _left) {
        bundle.putFloat(KEY_LEFT, _left);
    }

    @Override
    public String toString() {
        return "VPTZ: " + this.getTop() + " | " + this.getLeft() + " | " + this.getRight() + " | " + this.getBottom();
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public static final Creator CREATOR = new Creator<VptzState>() {
        public VptzState createFromParcel(Parcel in) {
            return new VptzState(in);
        }

        public VptzState[] newArray(int size) {
            return new VptzState[size];
        }
    };

    public VptzState(Parcel in) {
        bundle = in.readBundle();
    }
}
