/*
 * Holds one process-wide RemotePrefs set through setInstance; getInstance runs an assertion when
 * none is set and returns null if assertions are off.
 */
package com.cyleno.common.android;

public class RemotePrefsHolder {
    private static RemotePrefs instance;

    public static RemotePrefs getInstance() {
        Logger.assertTrueWithMessage(instance != null, "RemotePrefs not initialized.");
        return instance;
    }

    public static void setInstance(RemotePrefs instance) {
        RemotePrefsHolder.instance = instance;
    }
}
