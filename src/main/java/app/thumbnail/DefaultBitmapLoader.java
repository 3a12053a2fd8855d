package app.thumbnail;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The loader ThumbnailManager starts with: sets the bitmap on the view as it is.
 */
public enum DefaultBitmapLoader implements BitmapLoader {
    DEFAULT;

    @Override
    public void display(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}
