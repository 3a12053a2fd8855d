/*
 * Null-tolerant equality for objects and arrays, plus helpers that fold values into a hash.
 */
package app.util;

public final class HashUtil {

    public static boolean equalsNullSafe(Object o1, Object o2) {
        // Two nulls are equal; a null and a non-null never are.
        if (o1 == null) return o2 == null;
        else return o1.equals(o2);
    }

    public static boolean arraysEqual(Object[] a1, Object[] a2) {
        if (a1 == null) return a2 == null;
        // Arrays must match in length and element by element; two null arrays are equal.
        if (a2 == null || a1.length != a2.length) return false;
        for (int i=0; i < a1.length; i++) {
            if (!equalsNullSafe(a1[i], a2[i])) return false;
        }
        return true;
    }

    public static int hashWith(int hash, Object next) {
        // A null value contributes 0; chain calls such as hashWith(hashWith(17, a), b) to fold
        // several fields.
        int nextValue = next == null ? 0 : next.hashCode();
        return combineHashes(hash, nextValue);
    }

    public static int combineHashes(int hash1, int hash2) {
        // Multiplies by 37 and adds, wrapping on int overflow; e.g. (2, 5) gives 79.
        return hash1 * 37 + hash2;
    }
}
