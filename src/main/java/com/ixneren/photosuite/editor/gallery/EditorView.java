/*
 * Contract for a view that binds an editor fragment and an overlay tool, shows itself and reacts
 * to view destruction.
 */
package com.ixneren.photosuite.editor.gallery;

import com.ixneren.photosuite.editor.EditorFragment;
import com.ixneren.photosuite.editor.plugins.PhotoTool;

public interface EditorView {
    void bindEditor(EditorFragment ed);

    void show();

    void onDestroyView();

    void bindOverlay(PhotoTool overlay);
}
