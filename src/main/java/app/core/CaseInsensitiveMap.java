/*
 * Concurrent map whose put and get lowercase String keys, so "Key" and "KEY" share one entry;
 * other methods use keys unchanged.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public class CaseInsensitiveMap<V> extends ConcurrentHashMap<String, V> {

	@Override
	public V put(String key, V value) {
		return super.put(key.toLowerCase(), value);
	}

	@Override
	public V get(Object key) {
		// null and non-String keys give null.
		if (key instanceof String) return super.get(((String) key).toLowerCase());
		return null;
	}
}
