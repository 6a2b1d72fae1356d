/*
 * Static registry with one provider; getController asks it for a controller on every call, so
 * setProvider must run before the first lookup.
 */
package com.ixneren.photosuite.editor.gallery;

public class EditorControllerHolder {
    private static EditorControllerHolder.ControllerProvider provider;

    public static void setProvider(EditorControllerHolder.ControllerProvider p) {
        provider = p;
    }

    public static EditorController getController() {
        return provider.createController();
    }

    public interface ControllerProvider {
        EditorController createController();
    }
}
