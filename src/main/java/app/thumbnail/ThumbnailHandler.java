package app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.core.BaseApplication;
import app.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

/**
 * Runs on ThumbnailManagerThread, one message at a time, so disk work happens in the order
 * requests were queued.
 */
class ThumbnailHandler extends Handler {

    private static final int MSG_SAVE = 1;
    
    private static final int MSG_LOAD = 2;

    private static final int MSG_DELETE = 3;

    private static final int MSG_CLEAR = 4;
    
    private static final String TIMESTAMP_EXTRA_KEY = "EXTRA_TIMESTAMP";
    
    private static final String IS_16_BY_9_EXTRA_KEY = "EXTRA_IS_16_BY_9";
    
    ThumbnailHandler(Looper looper) {
        super(looper);
    }
    
    /**
     * Checks if the given key exists in the memory cache
     * @param key the cache key (folder + file)
     * @return true if the key exists in the bitmapCache map
     */
    private boolean hasCachedBitmap(String key) {
        // Presence alone is enough, because only non-null bitmaps are ever put.
        return ThumbnailManager.bitmapCache.containsKey(key);
    }

    /**
     * Clear all saved bitmaps in the bitmapCache map and remove all references
     */
    private void clearBitmaps() {

        if ( ThumbnailManager.bitmapCache == null ) {
            return;
        }

        // Recycling frees the pixel memory now instead of waiting for garbage collection.
        Iterator<String> it = ThumbnailManager.bitmapCache.keySet().iterator();

        while ( it.hasNext() ) {

            String key = it.next();

            if ( ThumbnailManager.bitmapCache.get(key) != null ) {
                ThumbnailManager.bitmapCache.get(key).recycle();
            }
        }

        ThumbnailManager.bitmapCache.clear();
    }

    /**
     * Delete the given folder in the internal folder
     */
    private void deleteFolder(String folder) {
        // getThumbnailFolder creates the directory if it is missing, so list() sees a directory.
        File thumbFolder = new File( getThumbnailFolder(folder) );

        String[] files = thumbFolder.list();

        for ( String file : files ) {
            File f = new File( thumbFolder.getPath(), file );
            f.delete();
        }

        // File.delete fails on a non-empty directory, so the files are removed first.
        thumbFolder.delete();
    }

    /**
     * Get the thumbnails folder for the given photo folder, create it if it doesn't exist yet
     * @param folder the folder where the photo is
     * @return the thumbnail path including the final '/'
     */
    private String getThumbnailFolder(String folder) {

        // Side effect: the folder is created on every call, including loads and deletes.
        Context context = BaseApplication.getContext();

        String root = context.getFilesDir().getAbsolutePath();
        // Example: folder "trip" gives <filesDir>/thumbnails/trip/ with a trailing separator.
        String path = root + File.separator + "thumbnails" + File.separator + folder + File.separator;
        File rootFile = new File(path);

        if ( !rootFile.isDirectory() ) {
            rootFile.mkdirs();
        }

        return path;
    }

    /**
     * Get the thumbnail path including the .jpg extension
     * @param folder thumbnail folder
     * @param file the thumbnail name without extension
     * @return the full thumbnail path
     */
    private String getThumbnailPath(String folder, String file) {
        // The folder already ends with a separator. For example, ".../thumbnails/trip/" with
        // "img1" gives ".../thumbnails/trip/img1.jpg".
        return folder + file + ".jpg";
    }

    /**
     * Read a file from the internal storage and load it into the memory cache
     */
    private void loadBitmapFromDisk(Context context, String folder, String file) {
        
        // if we can find the bitmap in the cache, we can return directly     
        if ( hasCachedBitmap(folder + file) ) {
            // A cached entry is never reread from disk. resizeAndSave removes the entry first to
            // force a reload.
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at full size. Saved thumbnails are already 320 pixels wide.
        options.inSampleSize = 1;

        Bitmap bitmap = null;
        
        String filePath = getThumbnailFolder(folder);
        
        try {
            bitmap = BitmapFactory.decodeFile( getThumbnailPath(filePath, file), options );

            // decodeFile returns null for a missing or undecodable file, and then nothing is
            // cached.
            if ( bitmap != null ) {
            	ThumbnailManager.bitmapCache.put(folder + file, bitmap);
            }

        } catch (OutOfMemoryError e) {

            // Catching the error keeps the handler thread alive. The load notification still
            // follows.
            Logger.error(getClass().getSimpleName(), "Cannot load thumbnail: " + e.getMessage());
        }
    }
    
    /**
     * Resize a bitmap and store it to the app's internal storage
     */
    private void resizeAndSave(Context context,
                               String folder,
                               String file,
                               long timestamp,
                               Bitmap bitmap, boolean _16_by_9) {

        String filePath = getThumbnailFolder(folder);
        String fileName = getThumbnailPath(filePath, file);
        
        // The output is always exactly 320x180 or 320x240, whatever the source shape. For example,
        // 1920x1080 with the 16:9 flag scales by 0.1667 on both axes, but 4000x3000 with it scales
        // by 0.08 and 0.06.
        float scaleX = 320f / (float)bitmap.getWidth();
        float scaleY;

        if ( _16_by_9 ) { // 16:9
            scaleY = 180f / (float) bitmap.getHeight();
        } else { // 4:3
            scaleY = 240f / (float) bitmap.getHeight();
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);

        // With filter set to false, no bilinear filtering is applied. The source is recycled just
        // below, so the caller's bitmap is unusable afterwards.
        Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

        // we can recycle the original bitmap to free some memory
        bitmap.recycle();
        
        // try to write the resized bitmap as a file, on our app filesystem
        try {

            FileOutputStream fos = new FileOutputStream(fileName);

            // JPEG at quality 90, matching the .jpg name from getThumbnailPath.
            resized.compress(Bitmap.CompressFormat.JPEG, 90, fos);

            // we can recycle the resized bitmap, we will reload later from disk
            resized.recycle();
            // Null tells the later check that the bitmap is already recycled.
            resized = null;

            fos.close();

        } catch (IOException e) {

            e.printStackTrace();
        }
        
        // ensure the resized bitmap is cleared
        if ( resized != null ) {
            // Reached with a live bitmap only when opening, compressing or closing the stream
            // threw.
            resized.recycle();
        }

        // Only a thumbnail that was already cached is reloaded. Otherwise the next load reads the
        // new file.
        Bitmap thumb = ThumbnailManager.bitmapCache.get(folder + file);

        // in case the thumbnail was already in the cache, it must be reloaded
        if ( thumb != null ) {
            ThumbnailManager.bitmapCache.remove(folder + file);

            loadBitmapFromDisk(context, folder, file);
        }
    }

    void requestClear() {

        Message action = this.obtainMessage();
        action.what = MSG_CLEAR;
        action.sendToTarget();
    }

    void requestDelete(String folderName) {

        Message action = this.obtainMessage();
        action.what = MSG_DELETE;

        Bundle data = new Bundle();
        data.putString(ThumbnailManager.FOLDER_EXTRA_KEY, folderName);
        action.setData(data);

        action.sendToTarget();
    }

    void requestLoad(int imageViewHash, String folderName, String fileName) {

        Message load = this.obtainMessage();
        load.what = MSG_LOAD;

        Bundle data = new Bundle();
        data.putString(ThumbnailManager.FOLDER_EXTRA_KEY, folderName);
        data.putString(ThumbnailManager.FILE_EXTRA_KEY, fileName);
        data.putInt(ThumbnailManager.IMAGE_VIEW_HASH_EXTRA_KEY, imageViewHash);
        load.setData(data);

        load.sendToTarget();
    }

    void requestPreload(String folderName, String fileName) {

        Message load = this.obtainMessage();
        load.what = MSG_LOAD;

        Bundle data = new Bundle();
        data.putString(ThumbnailManager.FOLDER_EXTRA_KEY, folderName);
        data.putString(ThumbnailManager.FILE_EXTRA_KEY, fileName);
        // the bitmap should not be set, we only want to load the bytes in memory
        load.setData(data);

        load.sendToTarget();
    }

    void requestSave(String folderName, String fileName, long timestamp, boolean _16_by_9) {

        Message save = this.obtainMessage();
        save.what = MSG_SAVE;

        Bundle data = new Bundle();
        data.putString(ThumbnailManager.FOLDER_EXTRA_KEY, folderName);
        data.putString(ThumbnailManager.FILE_EXTRA_KEY, fileName);
        data.putLong(TIMESTAMP_EXTRA_KEY, timestamp);
        data.putBoolean(IS_16_BY_9_EXTRA_KEY, _16_by_9);
        save.setData(data);

        save.sendToTarget();
    }
    
    @Override
    public void handleMessage(Message msg) {
        
        super.handleMessage(msg);

        int action = msg.what;
        Bundle data = msg.getData();

        String folder = data.getString(ThumbnailManager.FOLDER_EXTRA_KEY);
        String file = data.getString(ThumbnailManager.FILE_EXTRA_KEY);
        // 0 when the request carried no view hash.
        int hash = data.getInt(ThumbnailManager.IMAGE_VIEW_HASH_EXTRA_KEY, 0);

        if ( action == MSG_SAVE ) {
            
            long timestamp = data.getLong(TIMESTAMP_EXTRA_KEY, 0);

            // retrieve the reference to the original camera bitmap from the map
            Bitmap bitmap = ThumbnailManager.savingBitmaps.remove(folder + file);

            // Defaults to 16:9, but requestSave always sets the flag.
            boolean _16_by_9 = data.getBoolean(IS_16_BY_9_EXTRA_KEY, true);

            // No file is written when the bitmap was already taken or recycled, yet the saved
            // notification still goes out.
            if ( bitmap != null && !bitmap.isRecycled() ) {
                resizeAndSave(BaseApplication.getContext(), folder, file, timestamp, bitmap, _16_by_9);
            }
            
            // we notify the manager the thumbnail has been saved
            ThumbnailManager.getInstance().notifyThumbnailSaved(folder, file);
            
        } else if ( action == MSG_LOAD ) {

            loadBitmapFromDisk(BaseApplication.getContext(), folder, file);
            // Notifies even when the decode failed. Preloads pass a hash of 0.
            ThumbnailManager.getInstance().notifyThumbnailLoaded(folder, file, hash);
            
        } else if ( action == MSG_DELETE ) {

            deleteFolder(folder);
            ThumbnailManager.getInstance().notifyFolderDeleted(folder);
            
        } else if ( action == MSG_CLEAR ) {

            clearBitmaps();
            ThumbnailManager.getInstance().notifyCacheCleared();
        }
    }
}
