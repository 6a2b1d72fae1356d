/*
 * Static slot for the editor model; getModel returns null until setModel runs, and the last set
 * wins.
 */
package com.ixneren.photosuite.editor.gallery;

public class EditorModelHolder {
    private static EditorModel model;

    public static EditorModel getModel() {
        return model;
    }

    public static void setModel(EditorModel model) {
        EditorModelHolder.model = model;
    }
}
