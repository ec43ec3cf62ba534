/*
 * Holds key-value pairs in a concurrent map; the package-private constructor leaves creation to
 * this package, as CacheManager does.
 */
package wsa.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named in-memory cache.
 */
public class Cache {

	private Map<Object, Object> entries = new ConcurrentHashMap<Object, Object>();

	Cache() {
	}

	public Object get(Object key) {
		return entries.get(key);
	}

	public void put(Object key, Object value) {
		entries.put(key, value);
	}
}
