/*
 * Records process memory figures as key-value entries in the shared log sink. The values are
 * formatted with StringUtils.formatBytes.
 */
package com.ixneren.photosuite.editor;

import com.ixneren.common.StringUtils;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.LogSink;

public class MemoryLogger {

    /**
     * Records the maximum heap, the size of the given bitmap and the available memory.
     */
    public static void logMemoryWithBitmap(int memorySizeInBytes) {
        LogSink logger = LogRegistry.getLogger();
        logger.logSet("maxProcMemory", StringUtils.formatBytes(Runtime.getRuntime().maxMemory()));
        logger.logSet("bitmapMemorySizeInBytes", StringUtils.formatBytes(memorySizeInBytes));
        logger.logSet("freeMemoryInBytes", StringUtils.formatBytes(AppUtils.getAvailableMemory()));
    }

    /**
     * Records the same maximum heap and available-memory figures without a bitmap size. The
     * available figure is stored under a different key here.
     */
    public static void logMemory() {
        LogSink logger = LogRegistry.getLogger();
        logger.logSet("maxProcMemory", StringUtils.formatBytes(Runtime.getRuntime().maxMemory()));
        logger.logSet("availableMemory", StringUtils.formatBytes(AppUtils.getAvailableMemory()));
    }
}
