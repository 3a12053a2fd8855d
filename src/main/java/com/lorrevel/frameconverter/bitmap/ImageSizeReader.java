/*
 * Reads an encoded image's width and height without decoding its pixels.
 */
package com.lorrevel.frameconverter.bitmap;

import android.graphics.BitmapFactory;
import android.util.Size;

public class ImageSizeReader {

    public static Size readImageSize(byte[] bytes, int length) {
        Size ret = new Size(0, 0);
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating a bitmap; for
            // data BitmapFactory cannot decode they are set to -1, so the result can be -1 by -1.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, length, o);
            int i = o.outHeight;
            int j = o.outWidth;
            ret = new Size(j, i);
        } catch (OutOfMemoryError e) {
            // Fall back to a zero size
        }
        return ret;
    }
}
