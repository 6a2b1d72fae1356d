/*
 * Lowers the calling thread to Android's background priority.
 */
package com.cyleno.common.android;

import android.os.Process;

public class ThreadUtils {
    public static void setBackgroundPriority() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }
}
