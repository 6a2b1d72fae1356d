package com.cyleno.common.android;

import android.os.Environment;

public class DeviceId {
    /**
     * Stores our id for this device.
     * It is similar to a "session id", though it lasts as long as data on sdcard is kept.
     */
    private static String cachedId;

    /**
     * Reads the id once per process and caches it. If the file cannot be read, it creates a new id
     * and writes it in the background, so the first call returns before the file exists.
     */
    public static String getId() {
        if (cachedId == null) {
            String sid = null;
            try {
                sid = FileUtils.readText(getIdFilePath());
            } catch (Throwable throwable) {
                Logger.logError("Failed reading sid: ", throwable);
                sid = createId();
            }

            cachedId = sid;
            Logger.debug("Acmeapps id: " + cachedId);
        }
        return cachedId;
    }

    private static String createId() {
        // Ten alphanumeric characters.
        String sid = RandomStringGenerator.randomString(RandomStringGenerator.CharacterSet.ALPHANUMERIC, 10);
        new SidWriter("write-sid", sid).start();
        return sid;
    }

    static String getIdFilePath() {
        // The id lives on external storage, so it lasts only as long as that storage is kept.
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        return FileUtils.joinPath(baseDir, "piq_id");
    }
}
