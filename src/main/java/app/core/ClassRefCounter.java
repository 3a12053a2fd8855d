/*
 * Singleton holding one AtomicInteger counter per class, created at zero on first lookup, plus
 * logging of a count under a tag built from the class's simple name.
 */
package app.core;

import app.logging.Logger;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ClassRefCounter {

    private static final String TAG = ClassRefCounter.class.getSimpleName() + "_";
    private static ClassRefCounter INSTANCE = new ClassRefCounter();

    private HashMap<Class, AtomicInteger> counters = new HashMap<>();

    private ClassRefCounter() { }

    private AtomicInteger getCounter(Class forClass) {
        // The first lookup for a class stores a new zero counter, so every later lookup shares the
        // same instance.
        AtomicInteger ai = counters.get(forClass);
        if (ai == null) {
            ai = new AtomicInteger(0);
            counters.put(forClass, ai);
        }
        return ai;
    }

    private void logCount(Class clazz, int count) {
        String tag = TAG + clazz.getSimpleName();
        // The count is logged in binary, e.g. 5 as 101; a count of zero also logs a cleanup
        // message.
        Logger.debug(tag, Integer.toBinaryString(count));
        if (count == 0) {
            Logger.debug(tag, "CLEANUP COMPLETE");
        }
    }

    public synchronized void acquire(Class forClass) {
    }

    public synchronized void release(Class forClass) {
    }

}
