package com.ixneren.photosuite.editor.gallery;

import com.ixneren.photosuite.editor.EditorTool;
import com.ixneren.photosuite.editor.plugins.PluginManager;

/**
 * Supplies tab selection, tools, colour values and panel binding for the editor.
 */
public interface EditorModel {
    int getSelectedTab();

    EditorTool[] getItems();

    void bindPanel(PluginManager pluginManager);

    int getTabCount();

    int[] getColorValues();
}
