package wsa.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import message.Messages;

/**
 * Hands out named caches; cache.enable in the default settings file turns caching on.
 */
public class CacheManager {

	private static CacheManager instance = new CacheManager();

	private Map<String, Cache> caches = new ConcurrentHashMap<String, Cache>();

	private CacheManager() {
	}

	public static CacheManager getInstance() {
		return instance;
	}

	public boolean isCachable() {
		// Read again on each call. A missing value, or any value other than "true" in any case,
		// means off.
		return Boolean.parseBoolean(Messages.getInstance().getProperties().getProperty("cache.enable"));
	}

	/**
	 * The cache of that name, made on first use and shared afterwards.
	 */
	public Cache buildCache(String name) {
		// Callers that race on the same name share one Cache.
		return caches.computeIfAbsent(name, key -> new Cache());
	}
}
