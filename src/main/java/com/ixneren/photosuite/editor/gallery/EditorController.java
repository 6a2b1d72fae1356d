/*
 * Contract for a controller that attaches to the gallery fragment and can be shown, refreshed,
 * cleared, hidden and resumed.
 */
package com.ixneren.photosuite.editor.gallery;

import com.ixneren.photosuite.editor.GalleryFragment;

public interface EditorController {

    void attach(GalleryFragment mainEditor);

    boolean isActive();

    void show();

    void refresh();

    void clear();

    int getPlaceholderImageRes();

    void hide();

    void onResume();
}
