/*
 * Static registry holding one ViewProvider; getView asks it for a view on each call and needs
 * setProvider first.
 */
package com.ixneren.photosuite.editor.gallery;

public class EditorViewHolder {
    private static ViewProvider provider;

    public static EditorView getView() {
        return provider.createView();
    }

    public static void setProvider(EditorViewHolder.ViewProvider p) {
        provider = p;
    }

    public interface ViewProvider {
        EditorView createView();
    }
}
