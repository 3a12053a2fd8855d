/*
 * Removes, in place, each element a predicate matches, from either a plain Collection or a
 * SortedList. A predicate may throw PredicateAbortException to stop the scan early; removals made
 * before the abort stay in place.
 */
package com.lorrevel.androidstudiocommon.ui;

import java.util.Collection;
import java.util.Iterator;

public final class FilterUtils<E> {
    public interface Predicate<E> {
        boolean matches(E element) throws PredicateAbortException;
    }

    // Provides an exception to deliberately abort a Predicate match
    public static class PredicateAbortException extends Exception {
    }

    public void removeMatchingElements(Collection<E> collection, Predicate<E> predicate) {
        Iterator<E> iterator = collection.iterator();

        while (iterator.hasNext()) {
            E element = iterator.next();

            try {
                if (predicate.matches(element)) iterator.remove();
            } catch (PredicateAbortException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    public void removeMatchingItems(androidx.recyclerview.widget.SortedList<E> list, Predicate<E> predicate) {
        int index = 0;

        // index only advances on a miss, because removeItemAt shifts later items down. With [a, b,
        // c] where a and b match, index stays 0 for two removals and then moves to 1 after c.
        while (index < list.size()) {
            E item = list.get(index);

            try {
                if (predicate.matches(item)) list.removeItemAt(index);
                else index++;
            } catch (PredicateAbortException e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
