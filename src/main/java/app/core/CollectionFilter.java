/*
 * Removes, in place, each element of a collection that a caller-supplied matcher accepts; the rest
 * keep their iteration order.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionFilter<E> {

    public interface ElementMatcher<E> {
        /** Determines if a collection element should be removed */
        boolean matches(E obj);
    }

    public CollectionFilter() {
    }

    public void removeMatching(Collection<E> elements, ElementMatcher<E> matcher) {
        Iterator<E> iter = elements.iterator();
        while (iter.hasNext()) {
            E obj = iter.next();
            if (matcher.matches(obj)) {
                // Removal goes through the iterator so the ongoing walk stays valid.
                iter.remove();
            }
        }
    }
}
