/*
 * Singleton that groups weak references to objects into per-class buckets, each mapping an Integer
 * key to a WeakReference. clearClass prunes references whose object has been collected from one
 * class's bucket and logs how many are left. Every public method is synchronized, and the private
 * helpers are called only from inside them.
 */
package app.core;

import app.logging.Logger;

import com.lorrevel.androidstudiocommon.ui.FilterUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;

public final class WeakInstanceCache {

    private static final WeakInstanceCache instance = new WeakInstanceCache();
    private static final String tag = WeakInstanceCache.class.getSimpleName() + "_";

    private final HashMap<Class, HashMap<Integer, WeakReference<Object>>> bucketsByClass = new HashMap<>();
    private final FilterUtils<WeakReference<Object>> referenceList = new FilterUtils<>();

    private WeakInstanceCache() { /* no op */ }

    private HashMap<Integer, WeakReference<Object>> getBucket(Class forClass) {
        HashMap<Integer, WeakReference<Object>> bucket = bucketsByClass.get(forClass);
        // A class seen for the first time gets an empty bucket that stays in the map, so
        // clearClass on an unknown class adds one and logs a count of zero.
        if (bucket == null) {
            bucket = new HashMap<>();
            bucketsByClass.put(forClass, bucket);
        }
        return bucket;
    }

    private void cleanUp(Class clazz, HashMap<Integer, WeakReference<Object>> bucket) {
        String tag = this.tag + clazz.getSimpleName();
        Collection<WeakReference<Object>> references = bucket.values();
        // values() is a live view, so entries removed through it leave the bucket; references is a
        // view of the same map and reports the size left afterwards.
        referenceList.removeMatchingElements(bucket.values(), reference -> isCleared(reference));
        int s = references.size();
        Logger.debugFormat(tag, s);
        if (s == 0) {
            Logger.debug(tag, "CLEANUP COMPLETE");
        }
    }

    private boolean isCleared(WeakReference<Object> reference) {
        // A reference counts as cleared once its object has been reclaimed and get returns null.
        return reference.get() == null;
    }

    public synchronized void clearClass(Class forClass) {
        HashMap<Integer, WeakReference<Object>> bucket = getBucket(forClass);
        cleanUp(forClass, bucket);
    }

    public synchronized void release(Object object) {
    }
}
