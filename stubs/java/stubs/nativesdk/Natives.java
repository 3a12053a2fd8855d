package stubs.nativesdk;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native SDK libraries (encoder SDK, media store, frame converter): their C
 * stand-ins in stubs/native forward each native method that the app reaches to a static Java
 * method, passing the native's name first. find() picks that method: the one of the same name in
 * EncoderSdk, MediaStoreSdk, FrameConverterSdk or here, else one of the generic methods here. Native
 * objects are Java objects behind a handle (the SWIG proxy's pointer): plain value objects are maps
 * of their properties, read and written by the generic get and set methods under the name the
 * native gives them ("StreamConfig_GetAudioQuality" reads "AudioQuality"); vectors are lists.
 */
public final class Natives {

    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
    private static final AtomicLong next = new AtomicLong(1);

    public static Method find(Class<?> jni, String name) {
        for (Class<?> c : new Class<?>[] {EncoderSdk.class, MediaStoreSdk.class, FrameConverterSdk.class, Natives.class}) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name)) return m;
            }
        }
        Method n = null;
        for (Method m : jni.getDeclaredMethods()) {
            if (m.getName().equals(name)) n = m;
        }
        Class<?>[] p = n.getParameterTypes();
        String verb = n.getReturnType() == boolean.class ? "change" : "set";
        String generic = name.startsWith("delete_") ? "delete" : name.startsWith("new_") && p.length == 0 ? "create"
                : name.endsWith("_SWIGUpcast") ? "upcast" : name.endsWith("_director_connect") ? "connect"
                : name.endsWith("_doSize") ? "size" : name.endsWith("_doGet") ? "item" : name.endsWith("_doAdd__SWIG_0") ? "add"
                : p.length == 2 ? "get" + code(n.getReturnType())
                : p.length == 3 ? verb + code(p[2])
                : p.length == 4 && p[2] == long.class ? verb + "O" : "";
        for (Method m : Natives.class.getDeclaredMethods()) {
            if (m.getName().equals(generic)) return m;
        }
        return null;
    }

    private static String code(Class<?> type) {
        return type == String.class ? "T" : type == byte[].class ? "A" : type.isPrimitive() ? java.lang.reflect.Array.newInstance(type, 0).getClass().getName().substring(1) : "";
    }

    static long put(Object o) {
        long handle = next.getAndIncrement();
        objects.put(handle, o);
        return handle;
    }

    static Object at(long handle) {
        return objects.get(handle);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> bag(long handle) {
        return (Map<String, Object>) objects.get(handle);
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(long handle) {
        return (List<Object>) objects.get(handle);
    }

    /** A property map from name, value pairs. */
    static Map<String, Object> bag(Object... pairs) {
        Map<String, Object> bag = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) bag.put((String) pairs[i], pairs[i + 1]);
        return bag;
    }

    /** A deep copy, so that an object handed out or taken in is a value of its own. */
    @SuppressWarnings("unchecked")
    static Object copy(Object o) {
        if (o instanceof Map) {
            Map<String, Object> copy = new HashMap<>();
            ((Map<String, Object>) o).forEach((k, v) -> copy.put(k, copy(v)));
            return copy;
        }
        if (o instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object v : (List<Object>) o) copy.add(copy(v));
            return copy;
        }
        return o;
    }

    /** The property that a native's name reads or writes: "Encoder_SetAudioEnabled" gives "AudioEnabled". */
    static String key(String name) {
        return name.substring(name.indexOf('_') + 1).replaceAll("_[gs]et$", "").replaceAll("^(Get|Set|Is)", "");
    }

    private static Object value(String n, long h) {
        return bag(h).get(key(n));
    }

    private static Number number(String n, long h) {
        Object v = value(n, h);
        return v == null ? 0 : (Number) v;
    }

    static void store(String n, long h, Object v) {
        Map<String, Object> bag = bag(h);
        bag.put(key(n), v);
        if (bag instanceof EncoderSdk.Settings) ((EncoderSdk.Settings) bag).save();
    }

    static void swig_module_init(String n) { }
    static void delete(String n, long h) { objects.remove(h); }
    static long create(String n) { return put(n.endsWith("List__SWIG_0") ? new ArrayList<>() : new HashMap<>()); }
    static long upcast(String n, long h) { return h; }
    static void connect(String n, Object listener, long h, boolean own, boolean weak) { }
    static int size(String n, long h, Object self) { return list(h).size(); }
    static long item(String n, long h, Object self, int i) { return put(list(h).get(i)); }
    static void add(String n, long h, Object self, long e, Object element) { list(h).add(copy(at(e))); }

    static boolean getZ(String n, long h, Object self) { return Boolean.TRUE.equals(value(n, h)); }
    static byte getB(String n, long h, Object self) { return number(n, h).byteValue(); }
    static short getS(String n, long h, Object self) { return number(n, h).shortValue(); }
    static int getI(String n, long h, Object self) { return number(n, h).intValue(); }
    static double getD(String n, long h, Object self) { return number(n, h).doubleValue(); }
    static byte[] getA(String n, long h, Object self) { return (byte[]) value(n, h); }
    static String getT(String n, long h, Object self) { Object v = value(n, h); return v == null ? "" : (String) v; }
    static long getJ(String n, long h, Object self) {
        Object v = value(n, h);
        return v instanceof Map || v instanceof List ? put(copy(v)) : v == null ? 0 : ((Number) v).longValue();
    }

    static void setZ(String n, long h, Object self, boolean v) { store(n, h, v); }
    static void setB(String n, long h, Object self, byte v) { store(n, h, v); }
    static void setI(String n, long h, Object self, int v) { store(n, h, v); }
    static void setJ(String n, long h, Object self, long v) { store(n, h, v); }
    static void setD(String n, long h, Object self, double v) { store(n, h, v); }
    static void setT(String n, long h, Object self, String v) { store(n, h, v); }
    static void setO(String n, long h, Object self, long v, Object value) { store(n, h, copy(at(v))); }
    static boolean changeZ(String n, long h, Object self, boolean v) { store(n, h, v); return true; }
    static boolean changeI(String n, long h, Object self, int v) { store(n, h, v); return true; }
    static boolean changeT(String n, long h, Object self, String v) { store(n, h, v); return true; }
    static boolean changeO(String n, long h, Object self, long v, Object value) { store(n, h, copy(at(v))); return true; }
}
