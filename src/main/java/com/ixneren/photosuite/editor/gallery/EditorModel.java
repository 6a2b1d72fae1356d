package com.ixneren.photosuite.editor.gallery;

import com.ixneren.photosuite.editor.EditorTool;
import com.ixneren.photosuite.editor.plugins.PluginManager;

/**
 * Supplies the editor's icon tint, tools, colour values, click sound and plugin registration.
 */
public interface EditorModel {
    int getIconTint();

    EditorTool[] getItems();

    void registerPlugins(PluginManager pluginManager);

    int getClickSoundRes();

    int[] getColorValues();
}
