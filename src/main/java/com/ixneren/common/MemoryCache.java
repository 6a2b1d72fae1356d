package com.ixneren.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most maxEntries values in memory; adding one more drops the least recently used.
 */
public class MemoryCache<K, V> {
	private final Map<K, V> map;

	public MemoryCache(final int maxEntries) {
		// Access order true makes get count as a use, so eviction drops the least recently read or
		// written entry.
		map = new LinkedHashMap<K, V>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				// Checked after each put: with maxEntries 2, a third key removes the least
				// recently used one.
				return size() > maxEntries;
			}
		};
	}

	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized void put(K key, V value) {
		map.put(key, value);
	}

	public synchronized void clear() {
		map.clear();
	}
}
