/*
 * Static slot for one NamedValue, null until setNamedValue runs; each set replaces it.
 */
package com.ixneren.photosuite.editor.gallery;

public class NamedValueHolder {
    private static NamedValue value;

    public static void setNamedValue(NamedValue nv) {
        value = nv;
    }

    public static NamedValue getNamedValue() {
        return value;
    }
}
