/*
 * Keeps one static ItemProviderSource; getItemProvider calls its createItemProvider on each
 * lookup, so setProvider must be called first.
 */
package com.ixneren.photosuite.editor.gallery;

public class EditorItemProviderHolder {
    private static ItemProviderSource provider;

    public static void setProvider(ItemProviderSource p) {
        provider = p;
    }

    public static EditorItemProvider getItemProvider() {
        return provider.createItemProvider();
    }

    public interface ItemProviderSource {
        EditorItemProvider createItemProvider();
    }
}
