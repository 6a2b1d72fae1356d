/*
 * Treats null and "" as empty; a whitespace-only string is not empty.
 */
package com.cyleno.common.android;

public class StringUtils {
    public static boolean isNullOrEmpty(String string) {
        if (string == null) {
            return true;
        }
        return string.equals("");
    }

}
