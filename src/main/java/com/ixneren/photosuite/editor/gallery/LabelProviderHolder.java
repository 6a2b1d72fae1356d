/*
 * Static slot for the label provider, null until setProvider is called; the last set wins.
 */
package com.ixneren.photosuite.editor.gallery;

public class LabelProviderHolder {
    private static LabelProvider provider;

    public static void setProvider(LabelProvider p) {
        provider = p;
    }

    public static LabelProvider getProvider() {
        return provider;
    }
}
