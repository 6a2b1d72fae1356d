/*
 * Static holder for one KeyValueStore; getProvider returns null until setProvider has been called.
 */
package com.ixneren.common.android;

public class PrefsProvider {
    private static KeyValueStore provider;

    public static KeyValueStore getProvider() {
        return provider;
    }

    public static void setProvider(KeyValueStore provider) {
        PrefsProvider.provider = provider;
    }
}
