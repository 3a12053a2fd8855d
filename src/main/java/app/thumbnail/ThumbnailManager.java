package app.thumbnail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton that sends thumbnail work to a background looper and delivers the results on the main
 * looper. Every cache key is folder concatenated with file.
 */
public class ThumbnailManager {

    static final String FOLDER_EXTRA_KEY = "EXTRA_FOLDER";
    static final String FILE_EXTRA_KEY = "EXTRA_FILE";
    static final String IMAGE_VIEW_HASH_EXTRA_KEY = "EXTRA_IMAGE_VIEW_HASH";

    private static ThumbnailManager instance = null;

    /**
     * Bitmaps are put and cleared on the ThumbnailManagerThread and read by ManagerHandler on the
     * main thread. A key exists only with a non-null bitmap.
     */
    static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>() {
        @Override
        public synchronized Bitmap get(Object key) { return super.get(key); }
        @Override
        public synchronized Bitmap put(String key, Bitmap value) { return super.put(key, value); }
        @Override
        public synchronized Bitmap remove(Object key) { return super.remove(key); }
        @Override
        public synchronized boolean containsKey(Object key) { return super.containsKey(key); }
        @Override
        public synchronized void clear() { super.clear(); }
    };
    /**
     * Holds each bitmap from saveThumbnail until its save message removes it. A second save for
     * the same key before the first is handled replaces the bitmap, so the first message takes the
     * newer one and the second finds none.
     */
    static ConcurrentHashMap<String, Bitmap> savingBitmaps = new ConcurrentHashMap<String, Bitmap>();

    /**
     * Used by showBitmap to put a cached bitmap into an ImageView. setBitmapLoader keeps it
     * non-null.
     */
    private static BitmapLoader loader = DefaultBitmapLoader.DEFAULT;
    
    private ThumbnailHandler handlerThumb;
    private ManagerHandler handlerManager;
    
    /**
     * Keyed by the object's hashCode. The weak reference means registration does not keep a
     * listener or view alive.
     */
    private HashMap<Integer, WeakReference<ThumbnailListener>> listeners;
    /**
     * A later ImageView with the same hashCode replaces the earlier entry.
     */
    private HashMap<Integer, WeakReference<ImageView>> images;
    private final Object lockObject = new Object();

    private ThumbnailManager() {

        listeners = new HashMap<Integer, WeakReference<ThumbnailListener>>();
        images = new HashMap<Integer, WeakReference<ImageView>>();

        // we create 2 handlers
        // one is bound to the ThumbnailManagerThread and will perform all the tasks
        // the other one is bound to the MainLooper and will perform the UI actions for us

        HandlerThread handlerThread = new HandlerThread("ThumbnailManagerThread", Process.THREAD_PRIORITY_BACKGROUND); // run at background priority
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();
        handlerThumb = new ThumbnailHandler(handlerThread.getLooper());
        handlerManager = new ManagerHandler(Looper.getMainLooper());
    }
    
    /**
     * The background thread is started by the first call to this method.
     */
    public static ThumbnailManager getInstance() {
        
        if ( instance == null ) {
            instance = new ThumbnailManager();
        }
        
        return instance;
    }

    /**
     * Static, so the new loader applies to every later display, including loads already queued.
     */
    public static void setBitmapLoader(BitmapLoader bitmapLoader) {

        if ( bitmapLoader == null ) {
            throw new NullPointerException("BitmapLoader cannot be null");
        }

        loader = bitmapLoader;
    }
    
    public void clearCache() {
    	
    	handlerThumb.requestClear();
    }
    
    
    /**
     * Notify the manager the cache has been cleared (must run on a background thread)
     */
    void notifyCacheCleared() {
    	
        handlerManager.dispatchClearCache();
    }

    public void deleteFolderThumbnails(String folder) {

        handlerThumb.requestDelete(folder);
    }

    /**
     * Notify the manager the folder has been deleted (must run on a background thread)
     */
    void notifyFolderDeleted(String folder) {

        handlerManager.dispatchFolderDeleted(folder);
    }

    /**
     * The view's hashCode is its id for the whole round trip. The view is updated only if it is
     * still reachable and the file decoded into the cache.
     */
    public void loadThumbnail(ImageView image, String folder, String file) {

        if ( image == null ) {
            return;
        }
        
        // Registering before queueing guarantees the entry exists when the result is handled on
        // the main thread.
        images.put(image.hashCode(), new WeakReference<ImageView>(image));
        
        handlerThumb.requestLoad(image.hashCode(), folder, file);
    }

    /**
     * Load the given thumbnail (must run on the UI thread)
     */
    public void loadThumbnailWithPlaceholder(final ImageView image, final String folderName, final String thumbnailFileName, int placeholderId) {

        if ( image == null ) {
            return;
        }

        // The placeholder stays if the thumbnail cannot be decoded.
        image.setImageResource(placeholderId);
        // keep the aspect ratio of the placeholder
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        images.put(image.hashCode(), new WeakReference<ImageView>(image));

        handlerThumb.requestLoad(image.hashCode(), folderName, thumbnailFileName);
    }

    /**
     * Preload the bytes of the given thumbnail (can run on the UI thread)
     */
    public void preloadThumbnail(String folder, String file) {

        handlerThumb.requestPreload(folder, file);
    }

    /**
     * Notify the manager the thumbnail has been loaded (must run on a background thread)
     * @param imageId will be zero if the thumbnail was preloaded but not set to an ImageView
     */
    void notifyThumbnailLoaded(String folder, String file, Integer imageId) {

        // A zero id normally finds no view entry, so a preload only fills the cache.
        handlerManager.dispatchShowImage(folder, file, imageId);
    }

    /** Adds a listener for any events. */
    public void addListener(ThumbnailListener listener) {
        
        // Guarded by lockObject. A listener whose hashCode is already registered is not replaced.
        synchronized(lockObject) {
            
            if ( listener != null ) {
                if ( !listeners.containsKey( listener.hashCode() ) ) {
                    listeners.put(listener.hashCode(), new WeakReference<ThumbnailListener>(listener));
                }
            }
        }
    }
    
    public void saveThumbnail(String folder, String file, long timestamp, Bitmap bitmap, boolean by169) {

        // we add the bitmap to the savingBitmaps map and pass it to the ThumbnailHandler for resizing
        savingBitmaps.put(folder + file, bitmap);

        // The put must come first, because the background thread removes the bitmap when this
        // message runs. The bitmap is recycled there, so the caller must not use it afterwards.
        handlerThumb.requestSave(folder, file, timestamp, by169);
    }

    /**
     * Notify the manager the thumbnail has been saved (must run on a background thread)
     */
    void notifyThumbnailSaved(String folder, String file) {

        handlerManager.dispatchSaved(folder, file);
    }

    public void removeListener(ThumbnailListener listener) {
        
        synchronized(lockObject) {
            
            if ( listener != null ) {
                listeners.remove(listener.hashCode());
            }
        }
    }

    /**
     * Runs on the main looper and turns background results into view updates and listener
     * callbacks.
     */
    class ManagerHandler extends Handler {

        private static final int MSG_SAVED = 1;

        private static final int MSG_SHOW_IMAGE = 2;

        private static final int MSG_FOLDER_DELETED = 3;

        private static final int MSG_CLEARED = 4;
        
        ManagerHandler(Looper looper) {
            super(looper);
        }
        
        private void showBitmap(ImageView image, String folder, String file) {
        	
        	// Uses the same folder + file key as the cache writes.
        	Bitmap bitmap = bitmapCache.get(folder + file);

            if ( bitmap != null ) {
            	loader.display(bitmap, image);
            }
        }

        void dispatchClearCache() {

            Message message = handlerManager.obtainMessage();
            message.what = MSG_CLEARED;
            message.sendToTarget();
        }

        void dispatchFolderDeleted(String folder) {

            Message message = handlerManager.obtainMessage();
            message.what = MSG_FOLDER_DELETED;

            Bundle data = new Bundle();
            data.putString(FOLDER_EXTRA_KEY, folder);
            message.setData(data);

            message.sendToTarget();
        }

        void dispatchShowImage(String folder, String file, Integer imageId) {

            Message message = handlerManager.obtainMessage();
            message.what = MSG_SHOW_IMAGE;

            Bundle data = new Bundle();
            data.putString(FOLDER_EXTRA_KEY, folder);
            data.putString(FILE_EXTRA_KEY, file);
            data.putInt(IMAGE_VIEW_HASH_EXTRA_KEY, imageId);
            message.setData(data);

            message.sendToTarget();
        }

        void dispatchSaved(String folder, String file) {

            Message message = handlerManager.obtainMessage();
            message.what = MSG_SAVED;

            Bundle data = new Bundle();
            data.putString(FOLDER_EXTRA_KEY, folder);
            data.putString(FILE_EXTRA_KEY, file);
            message.setData(data);

            message.sendToTarget();
        }
        
        /**
         * Handles the message sent by ThumbnailHandler
         */
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            Bundle data = msg.getData();
            ImageView image;
            int hash;
            
            int action = msg.what;

            String folder = data.getString(FOLDER_EXTRA_KEY);
            String file = data.getString(FILE_EXTRA_KEY);
            // 0 is the default when no view hash was put, as for saves and preloads.
            hash = data.getInt(IMAGE_VIEW_HASH_EXTRA_KEY, 0);
            
            // MSG_SAVED arrives for every save request, even when there was no bitmap to write.
            if ( action == MSG_SAVED ) {
                
                // dispatch this event to all listeners
                Iterator<Integer> iterator = listeners.keySet().iterator();

                while ( iterator.hasNext() ) {

                    WeakReference<ThumbnailListener> reference = listeners.get( iterator.next() );
                    // Entries whose listener has been collected stay in the map and are skipped
                    // here.
                    ThumbnailListener listener = reference.get();

                    if ( listener != null ) {
                        listener.onThumbnailSaved(folder, file);
                    }
                }
                
            } else if ( action == MSG_SHOW_IMAGE ) {

                // retrieve the bitmap from the cache and display it
                WeakReference<ImageView> reference = images.get(hash);

                if ( reference != null ) {
                    image = reference.get();

                    // If the decode failed, showBitmap finds no bitmap and leaves the view
                    // unchanged.
                    if ( image != null && folder != null && file != null ) {
                        showBitmap(image, folder, file);
                    }
                }
            }
        }
    }
}
