/*
 * Presents one SharedPreferences file as a raw java.util.Map. Each read works on a fresh snapshot
 * of getAll(), and each write is committed through an editor. getInstance keeps one instance per
 * preferences name and replaces it whenever the context returns a different SharedPreferences
 * object. Calls on one instance serialize on its private lock; put and remove read the old value
 * through get before taking the lock again to write. Only boolean, float, int, long and String
 * values, and lists starting with a String, are written.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings({"unchecked", "WeakerAccess"})
public class PrefsMap implements Map {

    private final SharedPreferences prefs ;

    private final String name ;

    // Held per instance, so it orders only the calls made through this map object.
    private final Object lock = new Object() ;

    // One instance per preferences name, replaced only when the context hands out another
    // SharedPreferences object for that name (a new Application, as in each Robolectric test).
    private static ConcurrentHashMap<String,PrefsMap> instances = new ConcurrentHashMap<>() ;

    private PrefsMap(SharedPreferences prefs, String name) {
        this.prefs = prefs ;
        this.name = name ;
    }

    // Returns null when context or name is null. The identity check on prefs replaces the cached
    // map when the context hands out a new SharedPreferences for the same name; otherwise every
    // caller gets the same object.
    public static PrefsMap getInstance(Context context, String name, int mode) {
        PrefsMap instance = null ;
        if (null != context && null != name) {
            SharedPreferences prefs = context.getSharedPreferences(name, mode) ;
            if (null == instances.get(name) || instances.get(name).prefs != prefs) {
                PrefsMap map = new PrefsMap(prefs, name) ;
                instances.put(name, map) ;
            }
            instance = instances.get(name) ;
        }
        return instance ;
    }

    /**
     * Find the key for a specified value.
     * NOTE: This calls must be synchronized.
     * @param value The value.
     * @return The key if it is found, else null.
     */
    private String findKey(Object value) {
        // Searches a copy of getAll() and returns the first key whose value has the same boxed
        // type and is equal. HashMap order decides which key wins when several match, and an
        // Integer 1 never matches a stored Long 1.
        HashMap<String,Object> map = new HashMap<>(prefs.getAll()) ;
        if (value instanceof Boolean) {
            for (Object key : map.keySet()) {
                Object val = map.get((String) key) ;
                if ((val instanceof Boolean) && ((Boolean) val).equals(value)) {
                    return (String)key ;
                }
            }
        } else if (value instanceof Float) {
            for (Object key : map.keySet()) {
                Object val = map.get((String) key) ;
                if ((val instanceof Float) && ((Float) val).equals(value)) {
                    return (String)key ;
                }
            }
        } else if (value instanceof Integer) {
            for (Object key : map.keySet()) {
                Object val = map.get((String) key) ;
                if ((val instanceof Integer) && ((Integer) val).equals(value)) {
                    return (String)key ;
                }
            }
        } else if (value instanceof Long) {
            for (Object key : map.keySet()) {
                Object val = map.get((String) key) ;
                if ((val instanceof Long) && ((Long) val).equals(value)) {
                    return (String)key ;
                }
            }
        } else if (value instanceof String) {
            for (Object key : map.keySet()) {
                Object val = map.get((String) key) ;
                if ((val instanceof String) && ((String) val).equals(value)) {
                    return (String)key ;
                }
            }
        } else if (value instanceof Set) {
            // String sets are not searched.
        }
        return null ;
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    @Override
    public void clear() {
        synchronized (lock) {
            // commit() writes synchronously, so the file is cleared before the lock is released.
            prefs.edit().clear().commit();
        }
    }

    @Override
    public boolean containsKey(Object key) {
        synchronized (lock) {
            // SharedPreferences keys are strings, so any other key, including null, is reported as
            // absent.
            if (!(key instanceof String)) {
                return false;
            }
            return prefs.contains((String) key);
        }
    }

    @Override
    public boolean containsValue(Object value) {
        synchronized (lock) {
            String key = findKey(value);
            if (null != key) {
                return true;
            }
            return false;
        }
    }

    @Override
    public Set<java.util.Map.Entry> entrySet() {
        synchronized (lock) {
            // The entries belong to a copied HashMap, so changing them writes nothing back to the
            // preferences.
            return new HashMap(prefs.getAll()).entrySet();
        }
    }

    @Override
    public Object get(Object key) {
        synchronized (lock) {
            // Taking a snapshot of getAll() lets get return any stored type, string sets included,
            // without knowing the type in advance.
            HashMap map = new HashMap(prefs.getAll()) ;
            return map.get(key) ;
        }
    }

    @Override
    public boolean isEmpty() {
        synchronized (lock) {
            return new HashMap(prefs.getAll()).isEmpty() ;
        }
    }

    @Override
    public Set keySet() {
        synchronized (lock) {
            return new HashMap(prefs.getAll()).keySet() ;
        }
    }

    @Override
    public Object put(Object key, Object value) {
        if ((null != key) && (key instanceof String)) {
            // The old value is fetched first so it can be returned, as Map.put requires; null
            // means the key was absent.
            Object oldValue = get(key) ;
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                if (value instanceof Boolean) {
                    editor.putBoolean((String) key, (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat((String) key, (Float) value);
                } else if (value instanceof Integer) {
                    editor.putInt((String) key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong((String) key, (Long) value);
                } else if (value instanceof String) {
                    editor.putString((String) key, (String) value);
                } else if (value instanceof ArrayList) {
                    ArrayList stringList = ((ArrayList) value) ;
                    // Only non-empty lists starting with a String are stored:
                    if ((stringList.size() == 0) || !(stringList.get(0) instanceof String)) {
                        return null ;
                    }
                    // Duplicates are dropped when the list becomes a set, so ["a","b","a"] is
                    // stored as {"a","b"}.
                    LinkedHashSet<String> hs = new LinkedHashSet<String>(stringList);
                    editor.putStringSet((String) key, hs);
                }
                // For a value of any other type the editor holds no change, so this commit writes
                // nothing, yet the old value is still returned.
                editor.commit();
            }
            return oldValue ;
        }
        return null ;
    }

    @Override
    public void putAll(Map map) {
        // Each entry goes through put, so each one is committed separately and unsupported values
        // are skipped one by one.
        for (Object key : map.keySet()) {
            put(key, map.get(key)) ;
        }
    }

    @Override
    public Object remove(Object key) {
        Object value = get(key) ;
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            // A missing or non-string key leaves the preferences unchanged and makes the method
            // return null, even though get was called above.
            if ((key instanceof String) && prefs.contains((String) key)) {
                editor.remove((String) key).commit() ;
            } else { // Key not found!
                value = null ;
            }
        }
        return value ;
    }

    @Override
    public int size() {
        synchronized (lock) {
            // Counts the getAll() result directly, without copying it into a HashMap.
            return prefs.getAll().size() ;
        }
    }

    @Override
    public Collection values() {
        synchronized (lock) {
            return prefs.getAll().values() ;
        }
    }
}
