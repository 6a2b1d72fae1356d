package com.ixneren.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A map kept in memory and saved to one file with Java serialization, so keys and values must be
 * Serializable. Nothing is read until load() is called.
 */
public class PersistentCache<K, V> {
	private String path;
	/**
	 * Must stay Serializable: save writes this map object itself, and load replaces it with
	 * whatever the file held.
	 */
	private Map<K, V> map = new HashMap<K, V>();
	private boolean loaded;
	private boolean open;

	public PersistentCache(String path) {
		this.path = path;
	}

	/**
	 * Every method locks the cache, so save never writes the map while put or remove is changing
	 * it.
	 */
	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized void put(K key, V value) {
		map.put(key, value);
	}

	public synchronized void remove(K key) {
		map.remove(key);
	}

	public synchronized boolean isLoaded() {
		return loaded;
	}

	/**
	 * True once the entries have been read from the file or written to it.
	 */
	public synchronized boolean isOpen() {
		return open;
	}

	/**
	 * Replaces the entries with the file's. Returns false, keeping the entries, when the file is
	 * missing or unreadable.
	 */
	@SuppressWarnings("unchecked")
	public synchronized boolean load() {
		try {
			ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(path)));
			try {
				// The cast checks only that the object is a Map. Key and value types are not
				// checked here, so a wrong entry type fails later, where the caller uses it.
				map = (Map<K, V>) in.readObject();
			} finally {
				in.close();
			}
			// The flags change only after a full read. On any failure, the earlier entries and
			// flags stay.
			loaded = true;
			open = true;
			return true;
		} catch (IOException e) {
			return false;
		} catch (ClassNotFoundException e) {
			return false;
		} catch (ClassCastException e) {
			return false;
		}
	}

	public synchronized void save() throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
		try {
			out.writeObject(map);
		} finally {
			out.close();
		}
		// Not reached when writing throws, so open keeps its earlier value.
		open = true;
	}
}
