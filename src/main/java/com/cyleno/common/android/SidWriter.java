/*
 * Background thread that writes a session id into the file given by DeviceId.getIdFilePath,
 * replacing the file's content; any failure is only logged at error level.
 */
package com.cyleno.common.android;

import android.os.Process;

final class SidWriter extends Thread {
    final String sid;

    SidWriter(String id, String sid) {
        super(id);
        this.sid = sid;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // Declared outside the try so the log can name the path; it stays null if the path lookup
        // itself failed.
        String path = null;
        try {
            path = DeviceId.getIdFilePath();
            FileUtils.writeFile(path, sid);
        } catch (Throwable e) { // this must not crash the app.
            Logger
                    .error("Can't write to path: " + path);
        }
    }
}
