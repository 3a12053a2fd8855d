package app.thumbnail;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a cached thumbnail into its ImageView (ThumbnailManager.setBitmapLoader).
 */
public interface BitmapLoader {
    void display(Bitmap bitmap, ImageView imageView);
}
