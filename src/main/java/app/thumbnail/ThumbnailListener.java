/*
 * Called on the main thread once a thumbnail save request finishes.
 */
package app.thumbnail;

public interface ThumbnailListener {

    void onThumbnailSaved(String folder, String fileName);

}
