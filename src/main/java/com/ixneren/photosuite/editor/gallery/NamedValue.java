/*
 * Pairs a name with a value; only the value has a getter.
 */
package com.ixneren.photosuite.editor.gallery;

public class NamedValue {
    private String value;
    private String name;

    public NamedValue(String n, String v) {
        name = n;
        value = v;
    }

    public String getValue() {
        return value;
    }
}
