/*
 * Static slot for the panel controller; getPanel returns null until setPanel is called.
 */
package com.ixneren.photosuite.editor.gallery;

public class PanelControllerHolder {
    private static PanelController panel;

    public static void setPanel(PanelController panel) {
        PanelControllerHolder.panel = panel;
    }

    public static PanelController getPanel() {
        return panel;
    }
}
