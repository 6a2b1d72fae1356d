/*
 * Read-only typed lookups by key, installed globally through PrefsProvider.
 */
package com.ixneren.common.android;

public interface KeyValueStore {
        boolean getBoolean(String key);
        long getLong(String key);
        int getInt(String key);
        float getFloat(String key);
        String getString(String key);
    }
