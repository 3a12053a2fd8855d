/*
 * Supplies Gson instances from one shared static builder. It also offers an instance creator that
 * makes empty EnumMaps for a given key enum, so Gson can fill maps keyed by enums.
 */
package com.lorrevel.configuration.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;
import java.util.EnumMap;

public class ConfigGson {

    /**
     * Each getGson call builds a new Gson from this builder's settings at that moment, so anything
     * registered on it must be registered before the call to take effect.
     */
    static GsonBuilder gson = new GsonBuilder();

    public static Gson getGson() {
        return gson.create();
    }

    /**
     * EnumMap has no no-argument constructor and needs its key class, so this creator keeps the
     * class passed in and uses it for every instance Gson requests.
     */
    static public class EnumMapFactory<K extends Enum<K>, V> implements InstanceCreator<EnumMap<K, V>> {
    private final Class<K> keyClass;

        public EnumMapFactory(Class<K> keyClass) {
            this.keyClass = keyClass;
        }

        @Override
        public EnumMap<K, V> createInstance(Type type) {
            return new EnumMap<K, V>(keyClass);
        }
    }
}
